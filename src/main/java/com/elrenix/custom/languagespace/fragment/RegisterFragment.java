/*
 * Lets a user register with a phone number. A tap on the code label validates the number and posts
 * device details to request a verification code; on success, a 60-second countdown runs on mTvCode
 * through a Handler. The register button validates phone, password and code, then posts the
 * credentials. Both requests report back to onGetDataSuccess, which tells them apart by request
 * tag. A successful registration logs in through LoginUtils, and onLoginSuccess opens
 * WXPayEntryActivity and finishes the host activity.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.EnvUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.LoginUtils;
import com.elrenix.custom.languagespace.util.PatternUtils;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 注册
 */

public class RegisterFragment extends BaseFragment implements DataView, LoginUtils.OnLoginListener {
    private boolean mHasSendFlag = false;
    /**
     * These tags are passed to RequestUtils and compared in onGetDataSuccess to tell the register
     * reply from the send-code reply.
     */
    public static final String REQUEST_REGISTER = "register";
    public static final String REQUEST_SEND_CODE_TAG = "send_code";


    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_code)
    TextView mTvCode;

    @Bind(R.id.btn_register)
    Button mBtnRegister;

    @Bind(R.id.et_invite_code)
    EditText mEtInviteCode;

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnTextChanged(value = R.id.et_phone)
    void onEditTextPhoneTextChanged(CharSequence text) {
        // Enables the code button once exactly 11 characters are present; nothing here disables it
        // again, so onCodeClick still repeats the checks.
        if (text.length() == 11) {
            mTvCode.setEnabled(true);
        }
    }

    @OnTextChanged(value = R.id.et_code)
    void onEditTextCodeTextChanged(CharSequence text) {
        // Enabled whenever the code field holds any text, whatever the password field contains.
        mBtnRegister.setEnabled(false);
        if (!TextUtils.isEmpty(text)) {
            mBtnRegister.setEnabled(true);
        }
    }

    @OnTextChanged(value = R.id.et_pwd)
    void onEditTextPwdTextChanged(CharSequence text) {
        // Enabled only when both password and code are non-empty; typing a password while the code
        // is still empty leaves it disabled.
        mBtnRegister.setEnabled(false);
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(mEtCode.getText())) {
                mBtnRegister.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.tv_code)
    void onCodeClick() {
        String phone = mEtPhone.getText().toString();
        // Checks run in order and the first failure shows a toast and sends nothing; for "1380013"
        // the length check fires before the pattern check.
        if (TextUtils.isEmpty(phone)) {
            mActivity.showToast("请输入手机号码！");
        } else if (phone.length() < 11) {
            mActivity.showToast("请输入正确的手机号码！");
        } else if (!PatternUtils.isPhoneNumber(phone)) {
            mActivity.showToast("请输入正确的手机号码！");
        } else {
            mActivity.hideSoftKeyBorard(mEtPhone);
            doSendCode(phone);
        }
    }

    @OnClick(R.id.btn_register)
    void onRegisterClick() {

        final String code = mEtCode.getText().toString();
        final String phone = mEtPhone.getText().toString();
        final String pwd = mEtPwd.getText().toString();

        // Same order as below: the first failing check shows its toast and stops. For a valid
        // phone with password "abc12", length 5 < 6 gives the length toast and no request.
        if (TextUtils.isEmpty(phone)) {
            mActivity.showToast("请输入手机号码！");
        } else if (phone.length() < 11) {
            mActivity.showToast("请输入正确的手机号码！");
        } else if (!PatternUtils.isPhoneNumber(phone)) {
            mActivity.showToast("请输入正确的手机号码！");
        } else if (TextUtils.isEmpty(pwd)) {
            mActivity.showToast("请输入密码！");
        } else if (pwd.length() < 6) {
            mActivity.showToast("密码长度应该在6-20位之间！");
        } else if (TextUtils.isEmpty(code)) {
            mActivity.showToast("请输入验证码");
        } else {
            final String inviteCode = mEtInviteCode.getText().toString();
            if(TextUtils.isEmpty(inviteCode)){
            }
            // An empty invite code is sent as an empty string.
            doRegister(code, phone, pwd, inviteCode);
        }
    }

    /**
     * Request body for the code request, turned into JSON by GsonUtils; drive is preset and
     * location is never assigned in this class.
     */
    private static final class PostSendCodeBody {
        public String model;
        public String phone;
        public String os;
        public String appVersion;
        public String location;
        public String drive = "android";
        public String sn1;
        public String sn2;
        public String sn3;
    }

    /**
     * Request body for registration; userName and phoneNumber both receive the phone number.
     */
    private static final class PostRegisterBody {
        public String password;
        public String userName;
        public String phoneNumber;

        public String inviteCode;
    }

    private void doSendCode(String phone) {
        APIURL.APIURLUtils.genSendRegisterCodeUrl(phone);
        final String sendCodeUrl = "http://app.example/customapp/api/1/register/code/send/512713";
        final PostSendCodeBody postSendCodeBody = new PostSendCodeBody();
        // All device fields are filled in one try block. If a step throws, for example getDeviceId
        // without phone-state permission, later fields stay null. The body is still sent with
        // whatever was already set.
        try {
            postSendCodeBody.model = Build.MANUFACTURER + ":" + Build.MODEL;
            postSendCodeBody.phone = phone;
            postSendCodeBody.appVersion = EnvUtils.getAppVersionName(mActivity);
            postSendCodeBody.os = Build.VERSION.RELEASE;
            postSendCodeBody.sn1 = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            postSendCodeBody.sn2 = telephonyManager.getDeviceId();
            postSendCodeBody.sn3 = getPsdnIp();
        } catch (Exception e) {

        }
        final String postBody = GsonUtils.toJson(postSendCodeBody);

        // The reply comes back to this fragment's onGetDataSuccess or onGetDataFailured, tagged
        // REQUEST_SEND_CODE_TAG.
        RequestUtils.getDataFromUrlByPost(mActivity, sendCodeUrl, postBody, this, REQUEST_SEND_CODE_TAG, true);
    }

    /**
     * Returns the first non-loopback IPv4 address, in the order the system lists interfaces and
     * their addresses. Returns an empty string if none exists or if enumeration throws.
     */
    public String getPsdnIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Loopback and IPv6 addresses are skipped, so a device with only IPv6
                    // connectivity yields "".
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        ipaddress = ip.getHostAddress().toString();
                        return ipaddress;
                    }
                }

            }
        } catch (Exception ex) {
        }
        return ipaddress;
    }

    private void doRegister(String code, String phone, String pwd, String inviteCode) {
        // The verification code travels in the URL built by genRegisterUrl, not in the JSON body.
        final String registerUrl = APIURL.APIURLUtils.genRegisterUrl(code);
        final PostRegisterBody postRegisterBody = new PostRegisterBody();
        postRegisterBody.password = pwd;
        postRegisterBody.userName = phone;
        postRegisterBody.phoneNumber = phone;
        postRegisterBody.inviteCode = inviteCode;
        final String postBody = GsonUtils.toJson(postRegisterBody);
        RequestUtils.getDataFromUrlByPost(mActivity, registerUrl, postBody, this, REQUEST_REGISTER, true);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_pay);
    }

    /**
     * A failed request shows nothing and leaves the code button and countdown untouched.
     */
    @Override
    public void onGetDataFailured(String msg, String requestTag) {

    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The server message is toasted whether or not the call succeeded; only a successful
        // result branches by tag, and an unparseable reply does nothing.
        final APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            mActivity.showToast(apiResult.message);
            if (apiResult.success()) {
                if (REQUEST_REGISTER.equals(requestTag)) {
                    // Phone and password are read from the fields at reply time, so edits made
                    // after submitting change what is used to log in.
                    LoginUtils.doLogin(mActivity, mEtPhone.getText(), mEtPwd.getText(), this);
                } else if (REQUEST_SEND_CODE_TAG.equals(requestTag)) {
                    // Posting with zero delay makes the first tick show 60 straight away, since
                    // almost no time has passed.
                    mBeginTime = System.currentTimeMillis();
                    mHandler.postDelayed(mTimeRunnable, 0);
                }

            }
        }
    }


    /**
     * Start time of the current countdown, read on every tick by mTimeRunnable.
     */
    private long mBeginTime = 0;
    private Handler mHandler = new Handler();
    /**
     * Remaining seconds come from the wall clock rather than from counting ticks, so late ticks do
     * not drift. At 12.3 s, 60 - 12 = 48 is shown; at 60 s the result is 0, so the label resets
     * and the button is re-enabled.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            int time = (int) (60 - (System.currentTimeMillis() - mBeginTime) / 1000);
            if (time > 0) {
                setTimeHint(time);
                // Reschedules itself every second until time runs out.
                mHandler.postDelayed(this, 1000);
            } else {
                // Clears any other queued copy of this runnable before restoring the label and
                // enabling the button.
                mHandler.removeCallbacks(this);
                mTvCode.setText("获取验证码");
                mTvCode.setEnabled(true);
            }
        }
    };

    /**
     * Pads single digits, so 7 shows as "07". The leading and trailing words get the fixed color
     * 0xFF333333, while the number keeps the TextView's own color. The button stays disabled while
     * this hint is shown.
     */
    private void setTimeHint(int time) {
        final String hint1 = " 剩余 ";
        final String hint2 = " 秒 ";
        String timeStr = "" + time;
        if (time < 10) {
            timeStr = "0" + time;
        }

        mTvCode.setEnabled(false);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hint1 + timeStr + hint2);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF333333), 0, hint1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF333333), spannableStringBuilder.length() - hint2.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvCode.setText(spannableStringBuilder);
    }

    @Override
    public void onLoginSuccess(UserInfoItem userInfoItem) {
        // A null user item does nothing, with no toast and no navigation.
        if (userInfoItem != null) {
            mActivity.showToast("注册登录成功");
            // The host activity is finished after starting the next screen, so Back does not
            // return to registration.
            WXPayEntryActivity.actionMain(mActivity);
            mActivity.finish();
        }
    }

    @Override
    public void onLoginFailured(String failuredMsg) {
        // The failure message is shown and the user stays on this screen.
        mActivity.showToast(failuredMsg);
    }
}
