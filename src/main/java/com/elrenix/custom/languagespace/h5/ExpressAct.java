/*
 * Loads the tracking page in a WebView and, on a tap of the confirm button, posts the receipt
 * confirmation for the record id taken from the intent. A successful reply is broadcast to the
 * app's own package with that same id, and then the screen closes.
 */
package com.elrenix.custom.languagespace.h5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

/**
 * 查看快递: the parcel tracking page of a prize or a redemption (extra "h_url"), with "确认收货" to
 * confirm that the parcel of record "id" has arrived.
 */
public class ExpressAct extends BaseNoTitleActivity implements DataView {

    /**
     * Both record lists listen for this action and mark the record with the extra "id" received.
     */
    public static final String ACTION_RECEIVED = "com.elrenix.custom.points.mall.receive";

    /**
     * Record id from the "id" extra; it goes into the confirm URL and into the broadcast.
     */
    private String mRecordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        mRecordId = getIntent().getStringExtra("id");

        findViewById(R.id.rlyBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBack();
            }
        });
        findViewById(R.id.txtConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap is ignored, so one receipt is not confirmed twice.
                if (!UIUtil.isfastdoubleClick()) {
                    doConfirmReceipt();
                }
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        H5Page.load(webView, getIntent().getStringExtra("h_url"));
    }

    private void doConfirmReceipt() {
        // The URL is built from confirmReceipt and the record id. The request sends an empty body
        // and the token, shows the progress dialog, and uses an empty tag because it is the only
        // request here.
        String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID(APIURL.confirmReceipt, mRecordId);
        RequestUtils.getDataFromUrlByPost(this, url, "", this, "", true, true);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            UIUtil.showToasts(this, apiResult.message);
            if (apiResult.success()) {
                Intent intent = new Intent(ACTION_RECEIVED);
                // setPackage keeps the broadcast inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("id", mRecordId);
                sendBroadcast(intent);
                // The screen closes only on success; after a failed confirmation the page stays
                // open so the member can try again.
                jumpBack();
            }
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        UIUtil.showToasts(this, msg);
    }
}
