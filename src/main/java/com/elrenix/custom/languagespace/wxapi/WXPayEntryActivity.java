/*
 * Hosts the app's main screen, a MainFragment inside a sliding-menu base activity, and also
 * receives WeChat SDK callbacks for payment results. onCreate registers with the WeChat API and
 * passes it the launch intent, starts a version check, loads contacts on a background task, and
 * opens a promotion screen when the intent carries a promotionId. onNewIntent repeats the
 * promotion and WeChat steps for intents delivered to the running instance. A successful payment
 * sends a broadcast and a failure builds a result dialog. The version check may queue an APK
 * download, and the contact loader caches the device contacts as JSON so later launches can skip
 * the contacts query.
 */
package com.elrenix.custom.languagespace.wxapi;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.ActivityDetailActivity;
import com.elrenix.custom.languagespace.GoodsDetailActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.VIPActivity;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseSlidingMenuActivity;
import com.elrenix.custom.languagespace.fragment.MainFragment;
import com.elrenix.custom.languagespace.freephone.minecontact.Contact;
import com.elrenix.custom.languagespace.freephone.minecontact.PingYinUtil;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.model.APPVersion;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.ConfigCacheUtil;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.AlertDialogUI;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseSlidingMenuActivity implements
		IWXAPIEventHandler {

	/**
	 * Intent key for the tab index that onResume reads and then clears.
	 */
	public final static String EXTRA_INDEX = "index";

	/**
	 * Starts this activity with a tab index that onResume applies once the fragment exists.
	 */
	public static void actionMainWithIndex(BaseActivity activity, int index) {
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		intent.putExtra(EXTRA_INDEX, index);
		activity.startActivity(intent);
	}

	/**
	 * Set only by fragmentAsView; until then toTab does nothing and onActivityResult falls into
	 * its catch.
	 */
	private MainFragment mMainFragment;

	public void toTab(int index) {
		if (mMainFragment != null) {
			mMainFragment.toTab(index);
		}
	}
	
	
	private DownloadManager downloadManager ; 
	
	// Made in onCreate: the WeChat SDK reads the application context, which an activity
	// has only once it is attached.
	IWXAPI api;

	/**
	 * Requests coming from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled. errCode 0 means success: a toast is shown and an intent
		// with the action string below is broadcast, so receivers registered for that action can
		// refresh after payment.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(resp.errCode==0){
				UIUtil.showToastl(mActivity, "微信支付成功");

				try {
					Intent intentbroadwx = new Intent(
							"com.maimeng.mine.receive.wxpay");
					sendBroadcast(intentbroadwx);
					Log.e("AppDebug", "跳转页面");

				} catch (Exception e) {
					Log.e("AppDebug", "Exception" + e.getMessage());
					e.printStackTrace();

				}

			}else{

			// Failure path: the dialog message is picked by errCode, with -3 meaning the request
			// could not be sent, -2 meaning the user cancelled, and any other code a general
			// payment failure.
			AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
			dialogUI.setTitle("支付结果");
			if (resp.errCode == 0) {
				UIUtil.showToastl(mActivity, "微信支付成功");
				Log.e("AppDebug", "微信支付成功");

				try {
					Intent intentbroadwx = new Intent(
							"com.maimeng.mine.receive.wxpay");
					sendBroadcast(intentbroadwx);
					Log.e("AppDebug", "跳转页面");

				} catch (Exception e) {
					Log.e("AppDebug", "Exception" + e.getMessage());
					e.printStackTrace();

				}

			} else if (resp.errCode == -3) {
				dialogUI.setMessage("请求发送失败");

			} else if (resp.errCode == -2) {
				dialogUI.setMessage("您取消了支付");
			} else {
				dialogUI.setMessage("微信支付失败");
			}

			dialogUI.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogUI.dismiss();
				}
			});

		}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the payment child fragment by its tag. A null mMainFragment or a
		// missing fragment throws, and the catch drops the result silently.
		try {
			Fragment fragmentNotify = mMainFragment.getChildFragmentManager()
					.findFragmentByTag("付款");
			fragmentNotify.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {

		}
	}

	public static void actionMain(BaseActivity activity) {
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onResume() {
		// The analytics agent is told before super.onResume, and onPause reports after
		// super.onPause.
		MobclickAgent.onResume(this);
		super.onResume();
		try {
			int index = getIntent().getIntExtra(EXTRA_INDEX, -1);
			// Only positive indices switch tabs, so 0 and the -1 default leave the current tab.
			// Storing a String under the same key makes later getIntExtra calls return the -1
			// default, so each index is applied only once.
			if (index > 0) {
				getIntent().putExtra(EXTRA_INDEX, "-1");
				toTab(index);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts a version query, and when the returned version compares greater than the installed
	 * version name it offers an update. Any parse error is swallowed and request failures are
	 * ignored.
	 */
	private void checkUpgrade() {
		// 配置地址，发送请求
		String aboutUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID(
				"http://api.example/customapp/api/1/version/store/%s/os/android", "512713");
		DataView dataView = new DataView() {

			@Override
			public void onGetDataSuccess(String result, String requestTag) {
				try {
					APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
					if (apiResult != null && apiResult.success()) {
						// The raw body is parsed a second time so the "result" member can be
						// mapped to APPVersion on its own.
						JSONObject json = new JSONObject(result);
						String jsonStr = json.getString("result");
						// 版本对象
						APPVersion version = GsonUtils.jsonToClass(jsonStr, APPVersion.class);
						if (version != null) {
							// 如果有更新的版本
							if (UIUtil.compareVersion(version.getVersion(), UIUtil.getVersionName(mActivity)) > 0) {
								upVersion(version);
							}
						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onGetDataFailured(String msg, String requestTag) {
			}
		};
		RequestUtils.getDataFromUrlByPost(mActivity, aboutUrl, null, dataView, null, false);
	}

	private void upVersion(final APPVersion version) {
		try {
			// The dialog cannot be dismissed by touch or back, so the user has to choose one of
			// the two buttons.
			final AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
			dialogUI.setTitle("版本更新");
			dialogUI.setCanceledOnTouchOutside(false);
			dialogUI.setCancleAble(false);
			if (version.getMandatoryFlag()) {
				dialogUI.setMessage("检测到新版本:" + version.getVersion() + "\n当前版本不可用,请及时更新！");
			} else {
				dialogUI.setMessage("检测到新版本:" + version.getVersion() + "\n您是否要更新？");
			}
			dialogUI.setPositiveButton("立即更新", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						dialogUI.dismiss();

						// The target directory is created first. The download goes through the
						// system DownloadManager, whose notification stays visible while
						// downloading and after it completes.
						isExist(ENVIROMENT_DIR_CACHE);
						Request request = new Request(
								Uri.parse("https://apk-download.example/customapp512713.apk"));
						request.setDestinationInExternalPublicDir(ENVIROMENT_DIR_CACHE, "customapp.apk");
						request.setTitle(getString(R.string.app_name));
						request.setDescription(getString(R.string.app_name));
						request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						downloadManager = (DownloadManager) getApplication().getSystemService(getApplication().DOWNLOAD_SERVICE);
						
						
						downloadManager.enqueue(request);

					} catch (Exception e) {
						// Any failure while queuing the download, including a permission denial,
						// is reported as missing read/write permission.
						UIUtil.showToasts(mActivity, "没有读写权限哦");
						return;
					}

				}
			});
			dialogUI.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUI.dismiss();
					// Declining a mandatory update closes this activity.
					if (version.getMandatoryFlag())
						finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	


	/**
	 * Absolute directory that is both created by isExist and passed as the download's destination
	 * directory.
	 */
	public static final String ENVIROMENT_DIR_CACHE = "/sdcard/customapp/";

	/**
	 * mkdir creates only the last path level and its result is ignored, so this does nothing if
	 * the parent is missing.
	 */
	public void isExist(String fileDir) {
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// WeChat delivers a payment result by launching this activity, so the intent is handed to
		// the SDK, which calls back onReq or onResp.
		api = WXAPIFactory.createWXAPI(mActivity, null);
		api.handleIntent(getIntent(), this);

		// 检查更新
		checkUpgrade();

		new InitLocalContact().execute();

		// 处理uri
		try {
			String id = getIntent().getStringExtra("promotionId");

			String storeType = "";
			try {
				storeType = getIntent().getStringExtra("storeType");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!StringUtils.isEmpty(id)) {
				// With an id but no storeType, storeType is null here and the outer catch swallows
				// the error, so nothing opens. "1" opens an activity detail, "9" opens a goods
				// detail, and other values open nothing.
				if (storeType.equals("1")) {
					ActivityDetailActivity.actionActivityDetail(mActivity, id);
				} else if (storeType.equals("9")) {
					GoodsDetailActivity.actionGoodsDetail(mActivity, id);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 处理uri
		try {
			String id = intent.getStringExtra("promotionId");

			String storeType = "";
			try {
				storeType = intent.getStringExtra("storeType");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!StringUtils.isEmpty(id)) {
				if (storeType.equals("1")) {
					ActivityDetailActivity.actionActivityDetail(mActivity, id);
				} else if (storeType.equals("9")) {
					GoodsDetailActivity.actionGoodsDetail(mActivity, id);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		try {
			// setIntent comes first so later getIntent calls, such as the tab index read in
			// onResume, see the new extras.
			setIntent(intent);
			api.handleIntent(intent, this);

		} catch (Exception e) {

		}

	}

	/**
	 * Runs the contact loading off the main thread because it queries the contacts provider and
	 * sorts the results.
	 */
	class InitLocalContact extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			initLocalContact();
			return null;
		}

	}
	
	@Override
	public void afterOnCreate(Bundle savedInstanceState) {
		super.afterOnCreate(savedInstanceState);
		setOnRightTxtClickListener("VIP",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VIPActivity.actionVIP(mActivity);
			}
		});
		// Disables the sliding menu, hides the back arrow because this is the main screen, and
		// keeps the keyboard hidden with the window panning instead of resizing.
		setSlidingMenuEnable(false);
		hideBackImageView();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Column order matters: initLocalContact reads index 0 as the name and index 1 as the number.
	 */
	public static final String[] PHONES_PROJECTION = new String[] {

	Phone.DISPLAY_NAME, Phone.NUMBER, };

	private void initLocalContact() {
		try {
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			// 先从缓存中拿数据
			String contactsStr = ConfigCacheUtil.getUrlCache("contacts",
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHETHREE_TIMEOUT);
			Log.e("AppDebug", "获取缓存：" + contactsStr);
			try {
				// A null or unparseable cache string is swallowed here, leaving contacts empty so
				// the device query below runs.
				if (contactsStr != null || !contactsStr.equals(""))
					contacts = getContact(contactsStr);
			} catch (JsonSyntaxException e) {

				e.printStackTrace();
			} catch (Exception e) {

			}

			if (contacts == null || contacts.size() == 0) {
				if (null == contacts) {
					contacts = new ArrayList<Contact>();
				}
				ContentResolver resolver = getContentResolver();
				Cursor phoneCursor;

				// 获取手机联系人
				phoneCursor = resolver.query(Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, null);

				if (phoneCursor != null) {
					phoneCursor.moveToFirst();
					while (!phoneCursor.isAfterLast()) {
						// 得到联系人名称
						String phoneName = phoneCursor.getString(0);
						// Rows with no name, or with this one fixed display name, are skipped.
						if (phoneName == null || phoneName.equals("惠生活免费电话")) {
							phoneCursor.moveToNext();
							continue;
						}

						// 得到手机号码
						String phoneNumber = phoneCursor.getString(1);

						contacts.add(new Contact(phoneName, phoneNumber));
						phoneCursor.moveToNext();
					}
					phoneCursor.close();

					if (contacts != null && contacts.size() > 0) {
						// Sorts by upper-cased pinyin of the names. If the conversion throws, the
						// pair compares as equal.
						Collections.sort(contacts, new Comparator<Contact>() {
							@Override
							public int compare(Contact lhs, Contact rhs) {
								int ret = 0;
								try {
									ret = PingYinUtil.getPingYin(lhs.getName())
											.toUpperCase()
											.compareTo(
													PingYinUtil.getPingYin(
															rhs.getName())
															.toUpperCase());
								} catch (Exception e) {

								}
								return ret;
							}
						});
					}

					// 放入缓存
					Gson gson = new Gson();
					// The list is written even when empty. "[]" reads back as null from
					// getContact, so the next launch queries the device again. Reading it back
					// needs Contact to serialize under the keys "name" and "phone".
					ConfigCacheUtil.setUrlCache(gson.toJson(contacts),
							"contacts");
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Returns null for an empty array or unparseable text. If an element lacks a key, the list
	 * built so far is returned, e.g. three valid items followed by a bad one give a list of three.
	 */
	private ArrayList<Contact> getContact(String contactsStr) {
		ArrayList<Contact> contacts = null;
		try {
			JSONArray jsonArray = new JSONArray(contactsStr);
			if (null != jsonArray) {
				if (jsonArray.length() > 0) {
					contacts = new ArrayList<Contact>();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Contact contact = new Contact(obj.getString("name"),
							obj.getString("phone"));
					contacts.add(contact);
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return contacts;
	}

	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.store_name);
	}

	@Override
	public BaseFragment fragmentAsView() {
		mMainFragment = MainFragment.newInstance();
		return mMainFragment;
	}

}
