/*
 * Runs a dial-pad screen for placing calls through a remote calling service and shows the user's
 * remaining talk time. Digit taps build inputNumStr, capped at 15 characters. While that string is
 * non-empty, a list overlay replaces the scroll view and shows the contacts whose number contains
 * it; the contacts come from a local cache or, failing that, from the device's phone book.
 * Pressing submit checks login, a bound phone number and the input, records the call in
 * preferences, then sends a call request. Each request carries a tag, and onGetDataSuccess uses
 * that tag to route the reply. onResume refreshes the balance, which in turn triggers the sign-in
 * activity request, and updates the recent-call label.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.BindPhoneActivity;
import com.elrenix.custom.languagespace.CallRecordActivity;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.contact.ContactFilterRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.freephone.FreePhoneRechAct;
import com.elrenix.custom.languagespace.freephone.StartFreePhoneAct;
import com.elrenix.custom.languagespace.freephone.minecontact.Contact;
import com.elrenix.custom.languagespace.freephone.minecontact.MineContantAct;
import com.elrenix.custom.languagespace.freephone.minecontact.PingYinUtil;
import com.elrenix.custom.languagespace.freephone.sign.CouponSignAct;
import com.elrenix.custom.languagespace.h5.HuiLifeHelpAct;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.model.SignActivity;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.CallRecordItem;
import com.elrenix.custom.languagespace.mvp.model.StoreInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.ConfigCacheUtil;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneFragment extends BaseFragment implements
		View.OnClickListener, DataView {

	/**
	 * Request tags. onGetDataSuccess compares the tag it receives against these to decide how to
	 * parse a reply, so each outgoing request must use the matching constant.
	 */
	private final String phoneCall = "phoneCall";
	private final String phoneBalance = "myPhoneBalance";
	private final String GET_SIGN_ACTIVITY = "GET_SIGN_ACTIVITY";

	@Bind(R.id.btnNum1)
	public Button btnNum1;
	@Bind(R.id.btnNum2)
	public Button btnNum2;
	@Bind(R.id.btnNum3)
	public Button btnNum3;
	@Bind(R.id.btnNum4)
	public Button btnNum4;
	@Bind(R.id.btnNum5)
	public Button btnNum5;
	@Bind(R.id.btnNum6)
	public Button btnNum6;
	@Bind(R.id.btnNum7)
	public Button btnNum7;
	@Bind(R.id.btnNum8)
	public Button btnNum8;
	@Bind(R.id.btnNum9)
	public Button btnNum9;
	@Bind(R.id.btnNum0)
	public Button btnNum0;

	@Bind(R.id.checkjin)
	public ImageView checkIn;
	@Bind(R.id.btnSubmit)
	public ImageView btnSubmit;

	@Bind(R.id.rlyDial)
	public RelativeLayout rlyDial;
	@Bind(R.id.llyDial)
	public LinearLayout llyDial;

	@Bind(R.id.txtNumber)
	public TextView txtNumber;
	@Bind(R.id.txtMoney)
	public TextView txtMoney;

	private Context mContext;

	@Bind(R.id.txt_Content)
	public ImageView txt_Content;

	@Bind(R.id.llyTelhelp)
	LinearLayout llyTelhelp;
	@Bind(R.id.llyTelRech)
	LinearLayout llyTelRech;
	@Bind(R.id.llyTelSign)
	LinearLayout llyTelSign;

	@Bind(R.id.mine_frs_titlebar)
	public RelativeLayout mine_frs_titlebar;
	@Bind(R.id.txtWhite)
	public TextView txtWhite;
	@Bind(R.id.txtSignTitle)
	public TextView txtSignTitle;
	@Bind(R.id.txtSignContent)
	public TextView txtSignContent;

	@Bind(R.id.rlyBack)
	public RelativeLayout rlyBack;
	@Bind(R.id.frame_recycler_container)
	FrameLayout mFrameRecyclerContainer;
	@Bind(R.id.rv_recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.sv_scrollview)
	ScrollView mScrollView;
	@Bind(R.id.tv_recent_call)
	TextView mTvRecentCall;
	/**
	 * Loaded once in onActivityCreated and only read afterwards. A contact added later is not seen
	 * until the fragment is recreated.
	 */
	private List<Contact> mContacts;
	View view;
	/**
	 * Digits typed so far. It is the single source for the displayed number, the contact filter
	 * and the call target, and it is reset to empty after a call reply and whenever the list is
	 * hidden.
	 */
	private String inputNumStr = "";
	private boolean callable = false;
	/**
	 * Whole minutes of talk time from the last balance reply. It keeps its previous value if a
	 * reply cannot be parsed.
	 */
	private int balance = 0;
	public String msg_result;
	private AlertDialog mAlertDialog;

	public static int type = 0;
	public static int program_id;

	public static PhoneFragment newInstance() {
		PhoneFragment fragment = new PhoneFragment();
		return fragment;
	}

	/**
	 * Stores the call in history, then asks the server to connect the user's bound number to
	 * inputNumStr. The history is a JSON list under call_record with the newest entry first:
	 * stored [A, B] plus dialling 123 becomes [123, A, B]. The number is saved as both name and
	 * phone. The request runs later and reports back with the phoneCall tag.
	 */
	private void PhoneCall() {

		CallRecordItem callRecordItem = new CallRecordItem();
		callRecordItem.name = inputNumStr;
		callRecordItem.phone = inputNumStr;
		callRecordItem.date = System.currentTimeMillis();
		LinkedList<CallRecordItem> callRecordItems = new LinkedList<>();
		// A missing, empty or unparseable preference leaves the list empty, so the first call
		// starts a fresh history.
		String oldCallRecordJson = mActivity.getPreferences().getString("call_record", null);
		if (!TextUtils.isEmpty(oldCallRecordJson)) {
			Type type = new TypeToken<List<CallRecordItem>>() {
			}.getType();
			List<CallRecordItem> tmp = GsonUtils.jsonToList(oldCallRecordJson,  type);
			if (tmp != null && !tmp.isEmpty()) {
				callRecordItems.addAll(tmp);
			}
		}
		callRecordItems.addFirst(callRecordItem);
		// commit writes synchronously, so onResume reading call_record afterwards sees this entry.
		mActivity.getPreferences().edit().putString("call_record", GsonUtils.toJson(callRecordItems)).commit();

		String phoneCallUrl = APIURL.APIURLUtils.phoneCall(
				mActivity.getUserInfoItem().customAppMemberVO.phoneNumber,
				inputNumStr);
		RequestUtils.getDataFromUrl(mActivity, phoneCallUrl, this, phoneCall,
				true);
	}

	/**
	 * Calls the number saved in the cached store info instead of the typed input. When the phone
	 * field holds several comma-separated numbers, only the first is used: 555,666 dials 555. The
	 * reply is tagged phoneCall, so it opens the call screen with the current inputNumStr as the
	 * phone extra.
	 */
	private void PhoneCallStore(){
		String json = mActivity.getPreferences().getString("home_store_info", null);
		StoreInfoItem storeInfoItem = GsonUtils.jsonToClass(json, StoreInfoItem.class);
		String phoneCallUrl = APIURL.APIURLUtils.phoneCall(
				mActivity.getUserInfoItem().customAppMemberVO.phoneNumber,
				storeInfoItem.phone.split(",")[0]);
		RequestUtils.getDataFromUrl(mActivity, phoneCallUrl, this, phoneCall,
				true);
	}

	/**
	 * Its reply is tagged phoneBalance, and handling that reply is what starts the sign-in
	 * activity request.
	 */
	private void PhoneBalance() {
		String balanceUrl = "http://api.service.example/customapp/api/1/phone/myBalance";
		RequestUtils.getDataFromUrl(mActivity, balanceUrl, this, phoneBalance,
				true, false);
	}

	private void GET_SIGN_ACTIVITY() {
		String signActivityUrl = "http://api.service.example/customapp/api/1/phone/getActivity";
		RequestUtils.getDataFromUrl(mActivity, signActivityUrl, this,
				GET_SIGN_ACTIVITY, false);
	}

	/**
	 * Keeps the host activity as mContext for resources and alerts. The layout is inflated without
	 * a parent, so its root layout parameters are not taken from the container.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_freephone, null);
		return view;
	}

	@OnClick(R.id.linear_call_record_container)
	void onCallRecordClick() {
		CallRecordActivity.actionCallRecord(mActivity);
	}

	/**
	 * Uses the bound views, so they must be bound before this runs. It sets the list's layout
	 * manager before any adapter is attached in showFilterContactList.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reading contacts here, before any key is pressed, means filtering later only scans
		// memory.
		mContacts = getContacts();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		txt_Content.setOnClickListener(this);
		llyTelhelp.setOnClickListener(this);
		llyTelRech.setOnClickListener(this);
		llyTelSign.setOnClickListener(this);
		rlyBack.setOnClickListener(this);
		btnNum1.setOnClickListener(dialOnclick);
		btnNum2.setOnClickListener(dialOnclick);
		btnNum3.setOnClickListener(dialOnclick);
		btnNum4.setOnClickListener(dialOnclick);
		btnNum5.setOnClickListener(dialOnclick);
		btnNum6.setOnClickListener(dialOnclick);
		btnNum7.setOnClickListener(dialOnclick);
		btnNum8.setOnClickListener(dialOnclick);
		btnNum9.setOnClickListener(dialOnclick);
		btnNum0.setOnClickListener(dialOnclick);
		// Backspace. It drops the last digit: 12 becomes 1, which stays shown and re-filters the
		// list. 1 becomes empty, which hides the list through hideFilterContactList, and that also
		// resets the label.
		checkIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputNumStr.length() > 1) {
					inputNumStr = inputNumStr.substring(0,
							inputNumStr.length() - 1);
				} else {
					inputNumStr = "";
				}
				if (inputNumStr.length() <= 0) {
					hideFilterContactList();
				} else {
					txtNumber.setText(inputNumStr);
					txtNumber.setVisibility(View.VISIBLE);
					showFilterContactList();
				}
			}
		});
		// Clears the input. Returning false leaves the long press unconsumed, so the tap handler
		// above also runs on release; it finds the input empty and hides the contact list.
		checkIn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				inputNumStr = "";
				txtNumber.setText("拨号");
				return false;
			}
		});
		// Checks run in order: ignore rapid repeat taps, then require login, then require a bound
		// phone number, then require input that is not the user's own number. Only input that
		// passes all of them reaches PhoneCall.
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UIUtil.isfastdoubleClick()) {
					if (!mActivity.getMMApplication().mIsLogin) {
						loadNext(LoginActivity.class);
					} else if (mActivity.getUserInfoItem().customAppMemberVO == null
							|| mActivity.getUserInfoItem().customAppMemberVO.phoneNumber == null
							|| StringUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
						checkBindPhone();
					} else {
						if (StringUtils.isEmpty(inputNumStr)) {
							UIUtil.alert(mContext, "请输入您要呼叫的电话");
						} else if (inputNumStr.equals(mActivity
								.getUserInfoItem().customAppMemberVO.phoneNumber)) {
							UIUtil.alert(mContext, "请不要拨打给自己哦");
						} else {
							PhoneCall();
						}
					}
				}
			}
		});
		// Returning true consumes the long press, so no ordinary tap and thus no PhoneCall follows
		// it.
		btnSubmit.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (mActivity.getMMApplication().mIsLogin) {
					PhoneCallStore();
				} else {
					loadNext(LoginActivity.class);
				}
				return true;
			}
		});
		// Shows the bind-phone dialog as soon as the screen opens for a user with no bound number.
		if(mActivity.getUserInfoItem().customAppMemberVO == null
				|| mActivity.getUserInfoItem().customAppMemberVO.phoneNumber == null
				|| StringUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)){
			checkBindPhone();
		}

	}

	/**
	 * While logged in, this requests the balance and shows the first stored history entry as the
	 * most recent call. That entry is the newest one because PhoneCall prepends. Hiding the list
	 * also discards any partly typed number. When logged out, only the balance text is cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mActivity.getMMApplication().mIsLogin) {
			PhoneBalance();

			LinkedList<CallRecordItem> callRecordItems = new LinkedList<>();
			String oldCallRecordJson = mActivity.getPreferences().getString("call_record", null);
			if (!TextUtils.isEmpty(oldCallRecordJson)) {
				Type type = new TypeToken<List<CallRecordItem>>() {
				}.getType();
				List<CallRecordItem> tmp = GsonUtils.jsonToList(oldCallRecordJson,  type);
				if (tmp != null && !tmp.isEmpty()) {
					callRecordItems.addAll(tmp);
				}
			}
			if (!callRecordItems.isEmpty()) {
				mTvRecentCall.setText("最近通话：" + callRecordItems.getFirst().phone);
			}

			hideFilterContactList();
		} else {
			txtMoney.setText("");
		}
	}

    /**
     * Matching is a plain substring test: input 13 keeps contacts whose number contains 13
     * anywhere, and contacts with an empty number never match. A new adapter is built on every
     * keystroke. With no contacts loaded, the overlay is shown but no adapter is set.
     */
    private void showFilterContactList() {
		mFrameRecyclerContainer.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.GONE);
		if (mContacts != null && !mContacts.isEmpty()) {
			List<Contact> tmpContacts = new LinkedList<>();
			for (Contact contact : mContacts) {
				if (!TextUtils.isEmpty(contact.getPhone()) && contact.getPhone().contains(inputNumStr)) {
					tmpContacts.add(contact);
				}
			}
			mRecyclerView.setAdapter(new ContactFilterRecyclerAdapter(mActivity, tmpContacts, inputNumStr));
		}
	}

	/**
	 * Resets the input as well as the visibility, so every path that hides the list also empties
	 * the typed number.
	 */
	private void hideFilterContactList() {
		txtNumber.setText("拨号");
		inputNumStr = "";
		mFrameRecyclerContainer.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shared by all ten digit buttons and told apart by view ID. A digit is appended only while
	 * the length is below 15, so the input never exceeds 15 characters and a sixteenth press is
	 * ignored.
	 */
	private View.OnClickListener dialOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btnNum1:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(1);
					break;
				case R.id.btnNum2:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(2);
					break;
				case R.id.btnNum3:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(3);
					break;
				case R.id.btnNum4:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(4);
					break;
				case R.id.btnNum5:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(5);
					break;
				case R.id.btnNum6:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(6);
					break;
				case R.id.btnNum7:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(7);
					break;
				case R.id.btnNum8:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(8);
					break;
				case R.id.btnNum9:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(9);
					break;
				case R.id.btnNum0:
					if (inputNumStr.length() < 15)
						inputNumStr = inputNumStr + String.valueOf(0);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
            // Runs after every press, including ignored ones, so the label and the filter always
            // reflect the current input.
            if (StringUtils.isEmpty(inputNumStr)) {
                txtNumber.setText("拨号");
                hideFilterContactList();
            } else {
				txtNumber.setText(inputNumStr);
				showFilterContactList();
            }
		}
	};

    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_free_phone);
    }

    /**
     * A body that does not parse into APIResult is dropped silently. An unsuccessful result shows
     * the server message whatever the tag was.
     */
    @Override
	public void onGetDataSuccess(String result, String requestTag) {
		APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
		if (apiResult == null)
			return;
		if (apiResult.success()) {
			JSONObject jsonObject = null;
			// The activity field is a JSON string that is parsed a second time. Any failure,
			// including a missing field, falls back to fixed title and content texts.
			if (GET_SIGN_ACTIVITY.equals(requestTag)) {
				try {
					jsonObject = new JSONObject(result);
					String json = jsonObject.getString("activity");
					SignActivity signActivity = GsonUtils.jsonToClass(json, SignActivity.class);
					txtSignTitle.setText(signActivity.getTitle());
					txtSignContent.setText(signActivity.getMessage());
				}catch (Exception e){
					e.printStackTrace();
					txtSignTitle.setText("签到送话费");
					txtSignContent.setText("话费用完了，点我点我吧！");
				}
			} else if (phoneBalance.equals(requestTag)) {
				GET_SIGN_ACTIVITY();
				try {
					jsonObject = new JSONObject(result);
					callable = jsonObject.getBoolean("callable");
					// talkTime is truncated toward zero, so 12.7 becomes 12 minutes.
					balance = (int) jsonObject
							.getJSONObject("memberAccountVO").getDouble(
									"talkTime");
					balance = (int) (Math.floor(balance * 10) / 10.0);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {

				} finally {
					// Runs even when parsing failed, so the label then shows the previous balance,
					// or 0 on the first load. Values below 10 use the warning color.
					try {
						if (balance < 10) {
                            txtMoney.setTextColor(mContext.getResources()
                                    .getColor(R.color.color_f03f37));
                        } else {
                            txtMoney.setTextColor(mContext.getResources()
                                    .getColor(R.color.txt_gray_dark));
                        }
                        txtMoney.setText(balance + "分钟");
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}catch (Exception e){

					}
				}
			} else if (phoneCall.equals(requestTag)) {
				// The result field holds a value that is passed to the call screen as the path
				// extra. inputNumStr is passed as the phone extra before it is cleared, so the
				// clearing must stay after loadNext.
				try {
					jsonObject = new JSONObject(result);
					String path = jsonObject.getString("result");
					loadNext(
							StartFreePhoneAct.class,
							new String[] { "phone", inputNumStr },
							new String[] { "people", "" },
							new String[] { "path", path });
					inputNumStr = "";
					txtNumber.setText("拨号");
					UIUtil.showToasts(mActivity, apiResult.message);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){

				}
			}
		} else {
			UIUtil.showToasts(mActivity, apiResult.message);
		}
	}

	@Override
	public void onGetDataFailured(String msg, String requestTag) {

	}

	/**
	 * Prefers the cached contacts array, which is read with the cache timeout constant passed
	 * here. If parsing throws partway, contacts read before the error are kept and returned. Only
	 * an empty result falls back to the phone book.
	 */
	private List<Contact> getContacts() {
		List<Contact> contacts = new ArrayList<>();
		String contactsStr = ConfigCacheUtil.getUrlCache("contacts", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHETHREE_TIMEOUT);
		Log.e("Jordan", "获取缓存：" + contactsStr);
		try {
			if (!TextUtils.isEmpty(contactsStr)) {
				JSONArray array = new JSONArray(contactsStr);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Contact contact = new Contact(obj.getString("name"), obj.getString("phone"));
						contacts.add(contact);
					}
				}
			}
		} catch (Exception e) {

		}
		if (contacts == null || contacts.size() == 0) {
			// Each row of this URI is one phone number, so a contact with two numbers yields two
			// entries. Rows with no name, or with the one excluded display name, are skipped.
			Cursor cursor = mActivity.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
									ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
							null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String name = cursor.getString(0);
				if(name != null && !name.equals("惠生活免费电话")){
					String phone = cursor.getString(1);
					contacts.add(new Contact(name, phone));
				}
				cursor.moveToNext();
			}
			cursor.close();

			if (contacts != null && contacts.size() > 0) {
				// Sorts by the uppercase pinyin of each name. If conversion throws, the pair
				// compares as equal and keeps its relative order, because Collections.sort is
				// stable.
				Collections.sort(contacts, new Comparator<Contact>() {
					@Override
					public int compare(Contact lhs, Contact rhs) {
						int i = 0;
						try {
							i = PingYinUtil.getPingYin(lhs.getName()).toUpperCase().compareTo(PingYinUtil.getPingYin(rhs.getName()).toUpperCase());
						} catch (Exception e) {

						}
						return i;
					}
				});
			}

			// The built list is written back to the cache, so the next call reads it from there
			// instead of querying the device.
			final Gson gson = new Gson();
			ConfigCacheUtil.setUrlCache(gson.toJson(contacts), "contacts");
		}
		return contacts;
	}

	/**
	 * Every click first dismisses the dialog, so the close and cancel cases repeat what already
	 * happened and any other view routed here also just closes it.
	 */
	private class OnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mAlertDialog != null && mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			switch (v.getId()) {
			case R.id.iv_close:
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				break;
			case R.id.btn_cancel:
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * The dialog is shown before its content is replaced, so the custom layout fills the dialog
	 * window rather than the default alert view. Each call creates a new dialog and overwrites
	 * mAlertDialog, so only the latest one can be dismissed through that field.
	 */
	private void checkBindPhone() {
		mAlertDialog = new AlertDialog.Builder(mActivity).show();
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_friend_dialog, null);
		mAlertDialog.setContentView(view);
		final Window window = mAlertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Clearing these flags lets the dialog window take focus and interact with the soft
		// keyboard, which the visible soft-input mode then asks to show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		OnClickListenerImpl onClickListener = new OnClickListenerImpl();
		view.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_invite_code);
		tvMessage.setText("您还没有绑定手机号，不能打电话！\n立即绑定");
		view.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the binding screen, closes the dialog and hides the keyboard,
						// using the message view's window token to identify the window.
						BindPhoneActivity.actionBindPhone(mActivity);
						mAlertDialog.dismiss();
						mActivity.hideSoftKeyBorard();
						// 隐藏输入法
						InputMethodManager imm = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(tvMessage.getWindowToken(),
								0);
					}
				});

	}

	/**
	 * Handles the five views registered with this listener in onActivityCreated, each guarded
	 * against rapid repeat taps. The contacts, recharge and sign-in entries send logged-out users
	 * to the login screen instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyBack:
			if (!UIUtil.isfastdoubleClick()) {
				jumpBack();
			}
			break;
		case R.id.txt_Content:
			if (!UIUtil.isfastdoubleClick()) {
				if (mActivity.getMMApplication().mIsLogin) {
					loadNext(MineContantAct.class);
				} else {
					loadNext(LoginActivity.class);
				}
			}
			break;
		case R.id.llyTelhelp:
			if (!UIUtil.isfastdoubleClick()) {
				// Opens the help page in a web screen, passing its title and address as extras,
				// and then plays a slide-left transition on the host activity.
				String url_ma = "http://api.service.example/customapp/html/telephoneCourse.html";
				Intent intent = new Intent(getActivity(), HuiLifeHelpAct.class);
				intent.putExtra("h_title", "和美女打电话姿势");
				intent.putExtra("h_url", url_ma);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.llyTelRech:
			if (!UIUtil.isfastdoubleClick()) {
				if (mActivity.getMMApplication().mIsLogin) {
					loadNext(FreePhoneRechAct.class);
				} else {
					loadNext(LoginActivity.class);
				}
			}
			break;
		case R.id.llyTelSign:
			if (!UIUtil.isfastdoubleClick()) {
				if (mActivity.getMMApplication().mIsLogin) {
					loadNext(CouponSignAct.class);
				} else {
					loadNext(LoginActivity.class);
				}
			}
			break;
		default:
			break;
		}
	}

}
