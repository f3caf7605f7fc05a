/*
 * Resets a password in two requests that both go through onGetDataSuccess, told apart by tag. The
 * code button validates the phone and asks the server to text a code; on success it is disabled
 * and a one-second countdown shows the time left. The confirm button checks phone, code and
 * password length, then posts the new password with the phone and code in the URL. A successful
 * reset leaves the screen.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.PatternUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: an SMS code sent to the phone number lets the member set a new password. Uses the
 * register form without its invite code.
 */
public class FindPwdFragment extends BaseFragment implements DataView {

    public static final String REQUEST_SEND_CODE_TAG = "send_pwd_code";
    public static final String REQUEST_SET_PWD_TAG = "set_pwd";

    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPwd;
    private TextView mTvCode;

    /**
     * mHandler reposts mTimeRunnable every second for as long as the countdown runs.
     */
    private final Handler mHandler = new Handler();
    private int mLeftSeconds;
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements first: starting at 61, the first run shows 60. When the count reaches 0
            // the button text is reset and the button can be pressed again.
            if (--mLeftSeconds > 0) {
                mTvCode.setText(" 剩余 " + mLeftSeconds + " 秒 ");
                mHandler.postDelayed(this, 1000);
            } else {
                mTvCode.setText("获取验证码");
                mTvCode.setEnabled(true);
            }
        }
    };

    public static FindPwdFragment newInstance() {
        return new FindPwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        mEtPhone = (EditText) view.findViewById(R.id.et_phone);
        mEtCode = (EditText) view.findViewById(R.id.et_code);
        mEtPwd = (EditText) view.findViewById(R.id.et_pwd);
        mTvCode = (TextView) view.findViewById(R.id.tv_code);
        mEtPwd.setHint("请设置新密码");
        mTvCode.setEnabled(true);
        // The invite code field belongs to the register layout and has no use here, so it is
        // hidden.
        view.findViewById(R.id.et_invite_code).setVisibility(View.GONE);
        Button btnSure = (Button) view.findViewById(R.id.btn_register);
        btnSure.setText("确定");
        btnSure.setEnabled(true);
        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                if (!PatternUtils.isPhoneNumber(phone)) {
                    mActivity.showToast("请输入正确的手机号码！");
                } else {
                    mActivity.hideSoftKeyBorard(mEtPhone);
                    RequestUtils.getDataFromUrlByPost(mActivity, APIURL.APIURLUtils.genSendPwdCodeUrl(phone), "",
                            FindPwdFragment.this, REQUEST_SEND_CODE_TAG, false, true);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSetPwd();
            }
        });
        return view;
    }

    /**
     * The checks run in order and only the first failure is shown. A password is accepted from 6
     * to 20 characters inclusive, so 5 is rejected and 20 passes.
     */
    private void doSetPwd() {
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String pwd = mEtPwd.getText().toString();
        if (!PatternUtils.isPhoneNumber(phone)) {
            mActivity.showToast("请输入正确的手机号码！");
        } else if (TextUtils.isEmpty(code)) {
            mActivity.showToast("请输入验证码");
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            mActivity.showToast("密码长度应该在6-20位之间！");
        } else {
            JSONObject body = new JSONObject();
            try {
                // Only the password goes in the body; the phone and code travel in the URL.
                body.put("password", pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestUtils.getDataFromUrlByPost(mActivity, APIURL.APIURLUtils.genVerifyPwdCodeUrl(phone, code),
                    body.toString(), this, REQUEST_SET_PWD_TAG, false, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it does not keep writing to the button of a view that is gone.
        mHandler.removeCallbacks(mTimeRunnable);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_find_pwd);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult == null) {
            return;
        }
        // The server's message is shown for both success and failure; an unparseable reply shows
        // nothing.
        mActivity.showToast(apiResult.message);
        if (!apiResult.success()) {
            return;
        }
        if (REQUEST_SEND_CODE_TAG.equals(requestTag)) {
            // The code can be asked for again after a minute.
            mTvCode.setEnabled(false);
            // Set to 61 because run() decrements before it displays, so the countdown starts at
            // 60.
            mLeftSeconds = 61;
            mTimeRunnable.run();
        } else if (REQUEST_SET_PWD_TAG.equals(requestTag)) {
            jumpBack();
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        mActivity.showToast(msg);
    }
}
