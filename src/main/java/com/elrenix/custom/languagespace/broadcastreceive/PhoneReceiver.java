/*
 * Turns phone call-state changes into two broadcasts of this app's own. Any broadcast reaching
 * onReceive other than an outgoing-call one registers the listener for call-state events. The
 * listener then sends one action when the phone returns to idle and another when a call goes
 * off-hook.
 */
package com.elrenix.custom.languagespace.broadcastreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Saved on each onReceive because the listener runs later, outside that call, and needs a
     * context to send from.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {//如果不是去电
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    PhoneStateListener listener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Intent phone_hungup = new Intent("com.maimemg.freephone.hungup");
                    mContext.sendBroadcast(phone_hungup);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //接通
                    Intent phone_connected = new Intent("com.maimemg.freephone.connected");
                    mContext.sendBroadcast(phone_connected);
                    break;
                // Ringing sends nothing, so the listener reports an incoming call only once it is
                // answered (off-hook) or ends (idle).
                case TelephonyManager.CALL_STATE_RINGING:
//                    电话进来了
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

}
