/*
 * Reads a card number and password and posts them as JSON to the recharge endpoint, sending the
 * saved token and showing the progress dialog. It then shows the server's message and closes the
 * screen when the top-up succeeds.
 */
package com.elrenix.custom.languagespace.freephone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

/**
 * 话费充值: tops up the member's talk time with a recharge card's number and password.
 */
public class FreePhoneRechAct extends BaseNoTitleActivity implements DataView, View.OnClickListener {

    /**
     * Tag for the single request this screen sends; neither callback checks it.
     */
    private static final String PHONE_RECH = "phone_rech";

    private EditText edtCardNo, edtCardPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_phone_rech);

        edtCardNo = (EditText) findViewById(R.id.edtCardNo);
        edtCardPwd = (EditText) findViewById(R.id.edtCardPwd);
        findViewById(R.id.rlyBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyBack:
                jumpBack();
                break;
            case R.id.btnSubmit:
                // isfastdoubleClick filters out a second tap in quick succession, so one card is
                // not submitted twice.
                if (!UIUtil.isfastdoubleClick()) {
                    doRecharge();
                }
                break;
        }
    }

    private void doRecharge() {
        RechargeItem item = new RechargeItem();
        item.cardNumber = edtCardNo.getText().toString().trim();
        item.cardPassword = edtCardPwd.getText().toString().trim();
        // The card number is checked first, so with both fields empty only the card-number prompt
        // shows; empty or all-space values never reach the server.
        if (StringUtils.isEmpty(item.cardNumber)) {
            UIUtil.showToasts(mActivity, "请输入充值卡卡号");
        } else if (StringUtils.isEmpty(item.cardPassword)) {
            UIUtil.showToasts(mActivity, "请输入充值卡密码");
        } else {
            // The body is built fresh on each submit from the two trimmed inputs.
            RequestUtils.getDataFromUrlByPost(mActivity, APIURL.phoneRech, GsonUtils.toJson(item), this, PHONE_RECH, true, true);
        }
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            // The server's message is shown either way; after a top-up the screen closes, and the
            // free-phone screen reloads the balance when it shows again.
            UIUtil.showToasts(mActivity, apiResult.message);
            if (apiResult.success()) {
                jumpBack();
            }
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Network failures and non-200 replies show the message and keep the screen open with the
        // entered card.
        UIUtil.showToasts(mActivity, msg);
    }

    public static class RechargeItem extends BaseItem {
        public String cardNumber;
        public String cardPassword;
    }
}
