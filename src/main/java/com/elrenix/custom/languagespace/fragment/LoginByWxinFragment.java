/*
 * Runs a WeChat sign-in through the Umeng social SDK, then a chain of calls to the app server. A
 * login tap calls initUmLogin, which registers the WeChat handler and starts OAuth. When the
 * platform profile arrives, initParams turns it into JSON and dologin posts it. After a successful
 * login, upLoadDeviceInfo saves a device id and binds it as the push alias. Whether that save
 * succeeds or fails, getUserInfo then stores the profile, sets MMApplication.mIsLogin and leaves
 * the screen. The unionid is stored in preferences under "access_token" and read back to build the
 * device id.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.PhoneLoginActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.LoginUtils;
import com.elrenix.custom.languagespace.util.SharedPre;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;
import com.umeng.community.login.UMLoginServiceFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByWxinFragment extends BaseFragment
		implements LoginUtils.OnLoginListener {
	@Bind(R.id.rlyBack) RelativeLayout rlyBack;

	public static LoginByWxinFragment newInstance() {
		return new LoginByWxinFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loginbywxin, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The SSO result comes back through this callback and goes to the handler registered for
	 * requestCode. With no handler, nothing happens. Any exception is swallowed here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		try {
			UMSsoHandler ssoHandler =
					UMLoginServiceFactory.getLoginService().getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * App id and secret come from string resources. Every later step of the login runs from the
	 * listener callbacks below.
	 */
	private void initUmLogin() {
		// 添加微信平台
		String wxappId =  getString(R.string.wx_app_id);
		String wxappSecret = getString(R.string.wx_app_secret);
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), wxappId, wxappSecret);
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.build();
		wxHandler.addToSocialSDK();

		// Both branches leave mController holding what the factory returns for "com.umeng.login".
		// The callbacks use the same field to fetch the profile.
		if (mController != null) {
			mController = null;
			mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		} else {
			mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		}
		mController.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Log.e("DevLog", "授权开始");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Log.e("DevLog", "授权错误");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Log.e("DevLog", "授权完成");

				// 获取相关授权信息
				mController.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
						Log.e("DevLog", "获取平台数据开始...");
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Only status 200 with a non-null map goes on to the server login. Any
						// other status is just logged, and the chain stops.
						if (status == 200 && info != null) {
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							for (String key : keys) {
								sb.append(key + "=" + info.get(key).toString() + "\r\n");
							}
							Log.e("DevLog", sb.toString());
							//去App服务器登录个人中心
							String parames = initParams(info);
							// initDeviceParams and initGetui later read the unionid stored on the
							// next line as "access_token".
							dologin(parames);

							// 存储access_token
							mActivity.getPreferences().edit().putString("access_token", info.get("unionid").toString()).commit();

						} else {
							Log.e("DevLog", "发生错误：" + status);
						}
					}
				});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				UIUtil.showToasts(mActivity, "授权取消");
			}
		});
	}

	/**
	 * 组装请求参数的json体
	 */
	private String initParams(Map<String, Object> info) {
		// A key missing from info gives null, and org.json's put removes the mapping for a null
		// value, so that field is left out of the body.
		JSONObject jbody = new JSONObject();

		try {
			jbody.put("openid", info.get("openid"));
			jbody.put("unionid", info.get("unionid"));
			jbody.put("sex", info.get("sex"));
			jbody.put("language", info.get("language"));
			jbody.put("city", info.get("city"));
			jbody.put("province", info.get("province"));
			jbody.put("country", info.get("country"));
			jbody.put("headimgurl", info.get("headimgurl"));
			jbody.put("nickname", info.get("nickname"));
			jbody.put("storeId", "512713");
			jbody.put("inviterOpenId", "");
			jbody.put("inviterType", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jbody.toString();
	}

	/**
	 * 登录个人中心
	 */
	private void dologin(String parames) {
		// Any success callback moves on to upLoadDeviceInfo without checking the result. The
		// failure callback is empty, so a rejected login shows nothing from this fragment.
		String unionPayUrl = "https://app-api.example/customapp/api/1/oauth/login";
		DataView dataView = new DataView() {
			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				System.out.println("result = " + result);
				Log.e("DevLog", "result = " + result);
				// 登录成功，上传设备码
				upLoadDeviceInfo();
			}

			@Override
			public void onGetDataFailured(String msg, String requestTag) {}
		};
		RequestUtils.getDataFromUrlByPost(mActivity, unionPayUrl, parames, dataView, "", false,
				true);
	}

	/**
	 * 上传设备信息
	 */
	private void upLoadDeviceInfo() {
		// Both callbacks call getUserInfo, so the profile is fetched whether or not the device
		// save succeeded.
		String requestUrl = "https://app-api.example/customapp/api/1/memberEquipment/save";
		DataView dataView = new DataView() {
			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				getUserInfo();
				System.out.println("result = " + result);
				APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
			}

			@Override
			public void onGetDataFailured(String msg, String requestTag) {
				getUserInfo();
			}
		};
		// initDeviceParams runs while the arguments are built. So the device id is saved and the
		// push alias bound before this request starts.
		RequestUtils.getDataFromUrlByPost(mActivity, requestUrl, initDeviceParams(), dataView, "",
				true, true);
	}

	/**
	 * The server message is toasted for any envelope that parses. The user is logged in only when
	 * the envelope reports success and the same JSON also parses as a UserInfoItem. Parse errors
	 * are swallowed, leaving the screen unchanged.
	 */
	private void getUserInfo() {
		String requestUrl = "https://app-api.example/customapp/api/1/oauth/profile";
		DataView dataView = new DataView() {
			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				System.out.println("result = " + result);
				try {
					APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
					if (apiResult != null) {
						UIUtil.showToasts(mActivity, apiResult.message);
						if (apiResult.success()) {
							UserInfoItem userInfoItem = GsonUtils.jsonToClass(result,
									UserInfoItem.class);
							if (userInfoItem != null) {
								mActivity.saveUserInfoItem(userInfoItem);
								MMApplication.mIsLogin = true;
								jumpBack();
							}
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onGetDataFailured(String msg, String requestTag) {}
		};
		RequestUtils.getDataFromUrl(mActivity, requestUrl, dataView, "", true, true);
	}

	/**
	 * The device id is "CUSTOM_APP_512713_", then the telephony device id, "_" and the stored
	 * unionid. storeId is nested under "id". Building the body also saves the id and runs
	 * initGetui.
	 */
	private String initDeviceParams() {
		JSONObject jbody = new JSONObject();
		JSONObject jbodyStoreId = new JSONObject();
		try {
			TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(mActivity.TELEPHONY_SERVICE);
			String token = mActivity.getPreferences().getString("access_token", "");
			// 设备码
			String DEVICE_ID = "CUSTOM_APP_" + 512713 + "_" + tm.getDeviceId()+"_"+token;

			String model = Build.MANUFACTURER + ":" + Build.MODEL;

			jbodyStoreId.put("storeId", "512713");
			jbody.put("id", jbodyStoreId);
			jbody.put("sn", DEVICE_ID);
			jbody.put("model", model);
			jbody.put("drive", "android");
			jbody.put("os", android.os.Build.VERSION.RELEASE);
			jbody.put("appVersion", UIUtil.getVersionName(mActivity));

			SharedPre.saveDeviceInfo(mActivity, SharedPre.ShareKey.DEVICE_ID, DEVICE_ID);

			// 保存好设备码之后，初始化SDK
			initGetui();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		// If an exception came before any put, this returns "{}", and the post is still sent.
		return jbody.toString();
	}

	/** 初始化推送个推的SDK */
	private void initGetui() {
		// Rebuilds and saves the same device id as initDeviceParams, then reads it back from
		// SharedPre for the alias.
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(mActivity.TELEPHONY_SERVICE);
		String token = mActivity.getPreferences().getString("access_token", "");
		// 设备码
		String DEVICE_ID = "CUSTOM_APP_" + 512713 + "_" + tm.getDeviceId()+"_"+token;
		SharedPre.saveDeviceInfo(mActivity, SharedPre.ShareKey.DEVICE_ID, DEVICE_ID);

		Log.d("DevLog", "initializing sdk...");
		String sn = SharedPre.getDeviceInfo(mActivity, SharedPre.ShareKey.DEVICE_ID);
		// sn最多取前40个字符，不足40位时保持原样
		String _sn = sn;
		// substring throws when sn has fewer than 40 characters, and the catch keeps sn whole.
		// Example: the 18-character prefix plus a 15-character device id, "_" and an empty token
		// gives 34 characters, kept as is. A 28-character token gives 62, cut to 40.
		try {
			_sn = sn.substring(0, 40);
		} catch (Exception e) {
		}
		Log.d("DevLog", "initializing sdk..." + _sn);
		Log.d("DevLog", "initializing sdk..." + _sn.length());
		PushManager.getInstance().bindAlias(mActivity, _sn);
	}

	@OnClick(R.id.btn_login)
	void doLogin() {
		//交给友盟登录
		initUmLogin();

		mActivity.hideSoftKeyBorard();
	}

	@OnClick(R.id.tv_phone_login)
	void onPhoneLoginClick() {
		PhoneLoginActivity.actionPhoneLogin(mActivity);
	}

	@OnClick(R.id.rlyBack)
	void back() {
		jumpBack();
	}

	private void actionMain() {
		WXPayEntryActivity.actionMain(mActivity);
		mActivity.finish();
	}

	@Override
	public String getFragmentTitle() {
		return "登录界面";
	}

	/**
	 * finish() in actionMain only schedules the activity's end, so the next line's request is
	 * still sent.
	 */
	@Override
	public void onLoginSuccess(UserInfoItem userInfoItem) {
		if (userInfoItem != null) {
			mActivity.showToast("用户登录成功");
			actionMain();
			doLoginUserRelationshipCreate();
		}

	}

	/** 调用登录时优用关系绑定接口 */
	private void doLoginUserRelationshipCreate() {
		// Posts an empty body with a null tag. The outcome is only printed.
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
		mActivity.showToast(failuredMsg);
	}
}
