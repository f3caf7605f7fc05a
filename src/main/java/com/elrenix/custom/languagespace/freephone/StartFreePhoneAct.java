/*
 * Shows the called number, then waits for two broadcasts: the connected action changes the state
 * text and the hung-up action closes the screen. The receiver exists only from onCreate to
 * onDestroy, so the screen reacts only while it is alive.
 */
package com.elrenix.custom.languagespace.freephone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;

/**
 * 免费电话呼叫中: shown once the server has accepted a call request (extras "phone", "people" and
 * "path"). It waits for the call back; PhoneReceiver relays the phone's state, and the screen ends
 * when the call is hung up.
 */
public class StartFreePhoneAct extends BaseNoTitleActivity {

    /**
     * Actions this screen listens for; senders must use exactly these strings.
     */
    public static final String ACTION_HUNGUP = "com.maimemg.freephone.hungup";
    public static final String ACTION_CONNECTED = "com.maimemg.freephone.connected";

    private TextView txtState;

    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only these two actions, so any broadcast that is not "connected"
            // is the hang-up.
            if (ACTION_CONNECTED.equals(intent.getAction())) {
                txtState.setText("通话中");
            } else {
                jumpBack();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_free_phone);

        // With no "people" extra only the number shows; otherwise the name is on the first line
        // and the number on the second.
        String phone = getIntent().getStringExtra("phone");
        String people = getIntent().getStringExtra("people");
        ((TextView) findViewById(R.id.txtPhone)).setText(TextUtils.isEmpty(people) ? phone : people + "\n" + phone);
        txtState = (TextView) findViewById(R.id.txtState);
        findViewById(R.id.rlyBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBack();
            }
        });

        IntentFilter filter = new IntentFilter(ACTION_HUNGUP);
        filter.addAction(ACTION_CONNECTED);
        // Registered in onCreate and paired with unregisterReceiver in onDestroy. Moving either
        // call breaks the pairing: the receiver leaks, or the code tries to unregister a receiver
        // that was never registered.
        registerReceiver(phoneStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(phoneStateReceiver);
        super.onDestroy();
    }
}
