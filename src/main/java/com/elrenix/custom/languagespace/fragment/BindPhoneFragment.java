/*
 * Lets the user bind a phone number to the signed-in account through an SMS code. Typing an
 * 11-character number enables the code button. Tapping it asks the server whether the number is
 * already bound, and then either sends the code at once or first shows a confirmation dialog. A
 * successful send starts a 60-second countdown on the button, driven by mHandler and
 * mTimeRunnable. Tapping OK validates both inputs and posts the code for verification; on success
 * the number is saved into the cached user info and the screen goes back. The fragment is its own
 * DataView and tells its two requests apart by tag.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.PatternUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment implements DataView {

    public static final String REQUEST_SEND_CODE_TAG = "send_code";
    public static final String REQUEST_VERIFY_CODE_TAG = "verify_code";
    /**
     * Countdown length in seconds before another code can be requested.
     */
    public static final int COUNT_TIME = 60;
    /**
     * Preference key holding the countdown start time in epoch millis. onDestroyView writes it and
     * onActivityCreated reads it back.
     */
    public static final String PREF_FIND_PWD_TIME = "find_pwd_time";

    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_code)
    TextView mTvCode;
    @Nullable
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    @Bind(R.id.tv_bind_phone)
    TextView mTvBindPhone;

    /**
     * Wall-clock millis of the last successful code send; 0 means none has been sent.
     */
    private long mBeginTime = 0;
    private Handler mHandler = new Handler();
    /**
     * Each tick recomputes the remaining seconds from mBeginTime rather than decrementing a
     * counter, so a late tick does not drift. With begin 1000000 and now 1015400, 15400/1000 = 15
     * and time = 45. At an elapsed 59999 the result is 1; at 60000 it is 0, so the button is
     * re-enabled with its default label and the runnable stops reposting.
     */
    private Runnable mTimeRunnable = new Runnable() {

        @Override
        public void run() {
            int time = (int) (COUNT_TIME - (System.currentTimeMillis() - mBeginTime) / 1000);
            if (time > 0) {
                setTimeHint(time);
                mHandler.postDelayed(this, 1000);
            } else {
                mTvCode.setEnabled(true);
                mTvCode.setText("获取验证码");
            }
        }
    };

    /**
     * The arguments bundle is empty; the factory only creates the instance.
     */
    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the last send time so mBeginTime carries over when the view is rebuilt.
        mBeginTime = mActivity.getPreferences().getLong(PREF_FIND_PWD_TIME, 0);
        if ((mBeginTime > 0) && ((COUNT_TIME - (System.currentTimeMillis() - mBeginTime) / 1000) > 0)) {
        }

        // Hidden by default. It is shown only when the user is logged in and the cached member
        // record has a non-empty phone number, so the user sees which number is currently bound.
        mTvBindPhone.setVisibility(View.GONE);
        if (MMApplication.mIsLogin && (mActivity.getUserInfoItem() != null) && (mActivity.getUserInfoItem().customAppMemberVO != null) &&
                !TextUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
            mTvBindPhone.setVisibility(View.VISIBLE);
            mTvBindPhone.setText("当前绑定手机号:" + mActivity.getUserInfoItem().customAppMemberVO.phoneNumber);
        }
    }

    @OnTextChanged(R.id.et_phone)
    void onEditTextPhoneTextChanged(CharSequence text) {
        // Only a length of exactly 11 enables the button, and any other length leaves its state as
        // it is. onCodeClick checks the number again before anything is sent.
        if (text.length() == 11) {
            mTvCode.setEnabled(true);
        }
    }

    @OnTextChanged(R.id.et_code)
    void onEditTextCodeTextChanged(CharSequence text) {
        // OK ends up enabled exactly when the code field is non-empty; the code itself is not
        // checked until the server verifies it.
        mBtnOk.setEnabled(false);
        if (!TextUtils.isEmpty(text)) {
            mBtnOk.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_code)
    void onCodeClick() {
        // Checks run in order: empty, shorter than 11, then the PatternUtils pattern. Only a
        // number passing all three reaches checkPhone; a 10-digit entry stops at the length check.
        String phone = mEtPhone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            mActivity.showToast("请输入手机号码");
        } else if (phone.length() < 11) {
            mActivity.showToast("请输入正确的手机号码");
        } else if (!PatternUtils.isPhoneNumber(phone)) {
            mActivity.showToast("请输入正确的手机号码");
        } else {
            checkPhone(phone);
        }
    }

    @OnClick(R.id.btn_ok)
    void onNextClick() {
        if (!UIUtil.isfastdoubleClick()) {
            final String code = mEtCode.getText().toString();
            final String phone = mEtPhone.getText().toString();

            if (TextUtils.isEmpty(phone)) {
                mActivity.showToast("请输入手机号码");
            } else if (phone.length() < 11) {
                mActivity.showToast("请输入正确的手机号码");
            } else if (!PatternUtils.isPhoneNumber(phone)) {
                mActivity.showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(code)) {
                mActivity.showToast("请输入验证码");
            } else {
                // The keyboard is hidden before the verify request goes out.
                mActivity.hideSoftKeyBorard(mEtCode);
                doVerifyCode(phone, code);
            }
        }
    }

    /**
     * Uses its own anonymous DataView instead of this fragment, so the bind-check reply never
     * reaches onGetDataSuccess. That keeps it from starting the countdown even though it shares
     * REQUEST_SEND_CODE_TAG.
     */
    private void checkPhone(final String phone) {
        String sendCodeUrl = APIURL.APIURLUtils.checkPhoneIsBind(phone);
        final DataView dataView = new DataView() {

            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                try {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                    if ((apiResult != null) && apiResult.success()) {
                        JSONObject jsonObject = new JSONObject(result);
                        // A "result" of "false" means the number is not yet bound, so the code is
                        // sent directly; any other value goes through the confirmation dialog
                        // first. A missing "result" key throws a JSONException, which the catch
                        // absorbs, so no code is sent.
                        if (jsonObject.getString("result").equals("false")) {
                            doSendCode(phone);
                        } else {
                            bindPhone(apiResult.message, phone);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {

            }

        };

        // The phone number travels in the URL built above, and the POST body is empty.
        RequestUtils.getDataFromUrlByPost(mActivity, sendCodeUrl, "", dataView, REQUEST_SEND_CODE_TAG, true, true);
    }

    /**
     * Shows a confirmation dialog in which only its OK button goes on to send the code; cancel and
     * close just dismiss it. show() creates and displays the dialog before setContentView swaps in
     * the custom layout. The transparent window background lets that layout's own shape show.
     */
    private void bindPhone(String msg, String phone) {
        final String finalPhone = phone;

        final AlertDialog mAlertDialog = new AlertDialog.Builder(mActivity).show();

        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_bind_phone_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // Every button dismisses the dialog first. btn_ok here is the dialog layout's own
                // button, looked up in view, not the fragment's mBtnOk.
                switch (v.getId()) {
                    case R.id.btn_ok:
                        doSendCode(finalPhone);
                        break;
                }
            }

        };

        view.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_ok).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
    }

    private void doSendCode(String phone) {
        // The reply arrives in this fragment's onGetDataSuccess under REQUEST_SEND_CODE_TAG, which
        // starts the countdown.
        String sendCodeUrl = APIURL.APIURLUtils.genSendBindPhoneCodeUrl("512713", phone);
        RequestUtils.getDataFromUrlByPost(mActivity, sendCodeUrl, "", this, REQUEST_SEND_CODE_TAG, true, true);
    }

    private void doVerifyCode(String phone, String code) {
        // The reply arrives under REQUEST_VERIFY_CODE_TAG, which saves the number and navigates
        // back.
        String verifyPwdCodeUrl = APIURL.APIURLUtils.genVerifyBindPhoneCodeUrl(phone, code);
        RequestUtils.getDataFromUrlByPost(mActivity, verifyPwdCodeUrl, "", this, REQUEST_VERIFY_CODE_TAG, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saves the send time so a recreated view can restore it. commit writes to storage
        // synchronously.
        mActivity.getPreferences().edit().putLong(PREF_FIND_PWD_TIME, mBeginTime).commit();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_bind_phone);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {

    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // A reply that does not parse ends here with no toast. Otherwise the server message is
        // shown for both success and failure before the tags are checked.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

        if (apiResult != null) {
            mActivity.showToast(apiResult.message);
        } else {
            return;
        }

        if (apiResult.success()) {
            if (REQUEST_SEND_CODE_TAG.equals(requestTag)) {
                // Resetting the start time and posting with zero delay draws "60" immediately,
                // because time = 60 - 0/1000.
                mBeginTime = System.currentTimeMillis();
                mHandler.postDelayed(mTimeRunnable, 0);
            } else if (REQUEST_VERIFY_CODE_TAG.equals(requestTag)) {
                UserInfoItem userInfoItem = mActivity.getUserInfoItem();
                // Expects getUserInfoItem() and its customAppMemberVO to be non-null. It stores
                // the number currently in the input field, not a value returned by the server.
                userInfoItem.customAppMemberVO.phoneNumber = mEtPhone.getText().toString();
                mActivity.saveUserInfoItem(userInfoItem);

                jumpBack();
            }
        }
    }

    /**
     * Disables the button on every tick so it cannot be tapped mid-countdown, and pads single
     * digits so 5 shows as "05". The prefix and suffix get dark grey 0xFF333333 while the digits
     * keep the view's own color. For time 5 the text has 7 characters, with spans covering [0,3)
     * and [5,7).
     */
    private void setTimeHint(int time) {
        mTvCode.setEnabled(false);
        String hint1 = "剩余 ";
        String hint2 = " 秒";
        String timeStr = "" + time;
        if (time < 10) {
            timeStr = "0" + time;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hint1 + timeStr + hint2);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF333333), 0, hint1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF333333), spannableStringBuilder.length() - hint2.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvCode.setText(spannableStringBuilder);
    }

    private static final class PostRegisterBody {

        public String userName;
        public String password;
        public String phoneNumber;

    }

}
