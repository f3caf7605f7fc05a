/*
 * Signs in with a phone number and password. doLogin checks the inputs and hands them to
 * LoginUtils, which reports back through onLoginSuccess or onLoginFailured. On success the typed
 * name is saved for the next visit, the main screen opens and a store-relationship request is
 * posted. Register and find-password open their own activities.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.FindPwdActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.RegisterActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.LoginUtils;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

public class LoginFragment extends BaseFragment
		implements LoginUtils.OnLoginListener {
	@Bind(R.id.et_username) EditText mEtUserName;
	@Bind(R.id.et_pwd) EditText mEtPwd;
	@Bind(R.id.rlyBack) RelativeLayout rlyBack;

	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pre-fills the username saved on the last successful login and puts the cursor at its
		// end.
		mEtUserName.setText(mActivity.getPreferences().getString("login_name", ""));
		mEtUserName.setSelection(mEtUserName.getText().length());
		mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; other editor actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mActivity.hideSoftKeyBorard(mEtPwd);
					doLogin();
					handled = true;
				}
				return handled;
			}
		});
	}

	@OnClick(R.id.tv_register)
	public void onRegisterClcik() {
		RegisterActivity.actionRegister(mActivity);
	}

	@OnClick(R.id.rlyBack)
	public void onBack() {
		jumpBack();
	}

	@OnClick(R.id.tv_find_pwd)
	void onFindPwdClick() {
		FindPwdActivity.actionFindPwd(mActivity);
	}

	@OnClick(R.id.btn_login)
	void doLogin() {
		// Validation stops at the first failure. The username needs at least 11 characters, with
		// no upper limit or digit check. The password needs 6 to 20 characters inclusive, so 5 or
		// 21 characters are rejected.
		String userName = mEtUserName.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			mActivity.showToast("请输入手机号码！");
			return;
		} else if (userName.length() < 11) {
			mActivity.showToast("请输入正确的手机号码！！");
			return;
		}

		String pwd = mEtPwd.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			mActivity.showToast("请输入密码！");
			return;
		} else if (pwd.length() < 6 || pwd.length() > 20) {
			mActivity.showToast("登录密码长度为6-20位");
			return;
		}

		mActivity.hideSoftKeyBorard();
		LoginUtils.doLogin(mActivity, userName, pwd, this);
	}

	private void actionMain() {
		WXPayEntryActivity.actionMain(mActivity);
		mActivity.finish();
	}

	@Override
	public String getFragmentTitle() {
		return "登录界面";
	}

	@Override
	public void onLoginSuccess(UserInfoItem userInfoItem) {
		if (userInfoItem != null) {
			mActivity.showToast("用户登录成功");
			// Saving the typed name here is what the pre-fill in onActivityCreated reads back.
			mActivity.getPreferences().edit().putString("login_name", mEtUserName.getText().toString())
					.commit();
			actionMain();
			doLoginUserRelationshipCreate();
		}
	}

	/** 调用登录时优用关系绑定接口 */
	private void doLoginUserRelationshipCreate() {
		String userLoginRebindRelationUrl = "http://app-api.example/customapp/api/1/member/relationship/store/512713";
		DataView dataView = new DataView() {
			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				System.out.println("result = " + result);
			}

			@Override
			public void onGetDataFailured(String msg, String requestTag) {}
		};
		RequestUtils.getDataFromUrlByPost(mActivity, userLoginRebindRelationUrl, "", dataView,
				null, true, false);
	}

	@Override
	public void onLoginFailured(String failuredMsg) {
		// Clears only the password, so the user can retry without retyping the username.
		mEtPwd.setText("");
		mActivity.showToast(failuredMsg);
	}
}
