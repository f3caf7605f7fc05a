/*
 * Shows the device's phone contacts in a searchable list grouped under letter headers, and starts
 * a free call to the contact the user taps. On creation the activity binds its views and then
 * loads contacts: first from a cached JSON string, and otherwise from the system phone provider,
 * after which the list is sorted by uppercased PingYinUtil.getPingYin text and written back to the
 * cache. Each change to the search text filters a list and hands the result to the adapter.
 * Tapping a row checks that the user has a bound phone number and asks for confirmation. It then
 * prepends a call record to the history kept in preferences and requests a call path from the
 * server, opening the call screen when the request succeeds.
 */
package com.elrenix.custom.languagespace.freephone.minecontact;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.BindPhoneActivity;
import com.elrenix.custom.languagespace.CallRecordActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.freephone.StartFreePhoneAct;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.CallRecordItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.ConfigCacheUtil;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.AlertDialogUI;
import com.elrenix.custom.languagespace.view.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineContantAct extends BaseTitleActivity {
	/**
	 * Column order matters: getAllContacts reads cursor index 0 as the display name and index 1 as
	 * the number.
	 */
	public final static String[] PHONES_PROJECTION = { Contacts.Phones.DISPLAY_NAME, Phone.NUMBER };
	private EditText et_search;
	private ListView contacts_list;
	private ContentResolver resolver;
	private SideBar indexbar;
	private ContactAdapter contactAdapter;
	/**
	 * Full list loaded once by initData; the adapter may hold a filtered subset, and non-append
	 * searches always restart from this list.
	 */
	private List<Contact> contacts;
	private RelativeLayout rlyBack;
	private TextView mTvCallRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 进入页面时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_contant_mb);
		hideTitleBar();
		// initView must run first, because initData hands the loaded list to the adapter that
		// initView creates.
		initView();
		initData();
	}

	@Override
	public BaseFragment fragmentAsView() {
		return null;
	}

	private void initView() {
		// Any exception while binding views is swallowed, so a failure here leaves later fields
		// null and the try blocks in initData and setSearchContacts silently absorb the follow-on
		// errors.
		try {
			et_search = (EditText) findViewById(R.id.filter_edit);
			contacts_list = (ListView) findViewById(R.id.lst_contant);
			indexbar = (SideBar) findViewById(R.id.sidrbar);
			rlyBack = (RelativeLayout) findViewById(R.id.rlyBack);
			contactAdapter = new ContactAdapter(MineContantAct.this);
			contacts_list.setAdapter(contactAdapter);
			indexbar.setListView(contacts_list);
			resolver = getContentResolver();
			mTvCallRecord = (TextView) findViewById(R.id.tv_call_record);
			mTvCallRecord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CallRecordActivity.actionCallRecord(mActivity);
				}
			});

			// beforeTextChanged records the old text and onTextChanged compares it with the new
			// text. When the new text extends the old one (for example "zh" to "zha"), only the
			// subset the adapter already shows is filtered again. A deletion or replacement
			// filters from the full list instead.
			et_search.addTextChangedListener(new TextWatcher() {

				private String startText = null;
				private String endText = null;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					endText = s.toString();
					if (!endText.equals(startText)) {
						if (endText.startsWith(startText)) {
							setSearchContacts(endText, true);
						} else {
							setSearchContacts(endText, false);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					startText = s.toString();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			rlyBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpBack();
				}
			});

		} catch (Exception ex) {

		}
	}

	private void initData() {
		try {
			// The same list object becomes both the full list and the adapter's first content.
			contacts = getAllContacts();
			contactAdapter.setContacts(contacts);
			contactAdapter.notifyDataSetChanged();
		} catch (Exception ex) {

		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<T> clazz, String datePattern) {
		T bean = null;
		try {
			if (isEmpty(json)) {
				return bean;
			}
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			try {
				bean = gson.fromJson(json, clazz);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {

		}
		return bean;
	}

	/**
	 * Only null or "" count as empty; a string of spaces returns false.
	 */
	public static boolean isEmpty(String inStr) {
		boolean reTag = false;
		try {
			if (inStr == null || "".equals(inStr)) {
				reTag = true;
			}
		} catch (Exception ex) {

		}
		return reTag;
	}

	/**
	 * Reads the cache first. The provider is queried, the list sorted and the cache rewritten only
	 * when the cache is absent, empty, unparseable or yields no contacts. The returned list is
	 * never null, because a null result from getContact is replaced by a new list.
	 */
	private List<Contact> getAllContacts() {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		try {
			String contactsStr = ConfigCacheUtil.getUrlCache("contacts", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHETHREE_TIMEOUT);
			Log.e("Rowan", "获取缓存：" + contactsStr);
			try {
				if (contactsStr != null && !contactsStr.equals("")) {
					contacts = getContact(contactsStr);
				}
			} catch (JsonSyntaxException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
			}

			try {
				// getContact returns null for an empty array, so both null and size zero lead to a
				// fresh provider read.
				if (contacts == null || contacts.size() == 0) {
					if (contacts == null) {
						contacts = new ArrayList<Contact>();
					}

					Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
					// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body
					// never runs.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String name = cursor.getString(0);
						// Rows without a display name, or whose name equals this fixed name, are left
						// out of the list.
						if (name != null && !name.equals("惠生活免费电话")) {
							String phone = cursor.getString(1);
							contacts.add(new Contact(name, phone));
						}
						cursor.moveToNext();
					}
					cursor.close();
					if (contacts != null && contacts.size() > 0) {
						// Sorting by upper-cased pinyin is required by the letter headers in
						// getView and by getPositionForSection. The comparator returns 0 when
						// pinyin conversion throws.
						Collections.sort(contacts, new Comparator<Contact>() {

							@Override
							public int compare(Contact lhs, Contact rhs) {
								int reCode = 0;
								try {
									// Both sides are uppercased, so "abc" and "Abd" compare as
									// "ABC" against "ABD" and case never affects order.
									reCode = PingYinUtil.getPingYin(lhs.getName()).toUpperCase().compareTo(PingYinUtil.getPingYin(rhs.getName()).toUpperCase());

								} catch (Exception ex) {

								}
								return reCode;
							}
						});
					}

					// The list is cached even when empty. An empty list is stored as "[]", and
					// getContact then returns null on the next load, so the provider is queried
					// again rather than an empty cache being trusted.
					Gson gson = new Gson();
					ConfigCacheUtil.setUrlCache(gson.toJson(contacts), "contacts");
				}
			} catch (Exception ex) {

			}
		} catch (Exception ex) {
		}
		return contacts;
	}

	/**
	 * Expects an array of objects with "name" and "phone" keys. If an entry is malformed partway
	 * through, the JSONException is printed and the contacts parsed before it are still returned.
	 */
	private ArrayList<Contact> getContact(String json) {
		ArrayList<Contact> contacts = null;
		try {
			JSONArray array = new JSONArray(json);
			if (array == null || array.length() <= 0) {
				return contacts;
			}
			contacts = new ArrayList<Contact>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Contact contact = new Contact(obj.getString("name"), obj.getString("phone"));
				contacts.add(contact);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}
		return contacts;
	}

	/**
	 * Holds the list currently shown, which setSearchContacts replaces on each search;
	 * mAlertDialog keeps the bind-phone prompt so OnClickListenerImpl can dismiss it.
	 */
	public class ContactAdapter extends BaseAdapter {

		private List<Contact> contacts;
		private Context context;
		private AlertDialog mAlertDialog;

		public ContactAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setContacts(List<Contact> contacts) {
			this.contacts = contacts;
		}

		public List<Contact> getContacts() {
			return contacts;
		}

		public int getCount() {
			return contacts == null ? 0 : contacts.size();
		}

		public Object getItem(int position) {
			// A null list yields null, but a position beyond the list's size still throws.
			return contacts == null ? null : contacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodler hodler;
			if (convertView == null) {
				hodler = new Hodler();
				convertView = LayoutInflater.from(context).inflate(R.layout.mine_contant_item, null);
				hodler.tv_letter = (TextView) convertView.findViewById(R.id.tvLetter);
				hodler.tv_letter.setTextSize(26);
				hodler.contact = (TextView) convertView.findViewById(R.id.mine_con_username);
				hodler.phone = (TextView) convertView.findViewById(R.id.mine_con_phonenum);
				convertView.setTag(hodler);
			} else {
				hodler = (Hodler) convertView.getTag();
			}
			// A header is shown on the first row and wherever the first letter differs from the
			// previous row's. Names whose letters run A, A, B show headers at rows 0 and 2. This
			// only groups correctly because the list was sorted by the same pinyin text.
			if (position != 0 && getFirstLetter(contacts.get(position - 1).getName()).equals(getFirstLetter(contacts.get(position).getName()))) {
				hodler.tv_letter.setVisibility(View.GONE);
			} else {
				hodler.tv_letter.setVisibility(View.VISIBLE);
				try {
					hodler.tv_letter.setText(PingYinUtil.getPingYin(contacts.get(position).getName()).toUpperCase().substring(0, 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			final Contact contant = contacts.get(position);
			hodler.contact.setText(contant.getName());
			hodler.phone.setText(contant.getPhone());

			// The listener is reattached on every bind because rows are recycled, and it captures
			// the contact for this position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no bound number, the bind prompt opens; calling one's own number only
					// shows a notice; any other number goes to the confirmation dialog.
					if (mActivity.getUserInfoItem().customAppMemberVO == null
							|| mActivity.getUserInfoItem().customAppMemberVO.phoneNumber == null
							|| StringUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
						checkBindPhone();
					} else {
						if (contant.getPhone().equals(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
							UIUtil.alert(mActivity, "请不要拨打给自己哦");
						} else {
							phoneCall(contant.getPhone(), contant.getName());
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * The dialog is shown first and then given the custom layout. Clearing the two focus flags
		 * and requesting visible soft input lets the dialog window take keyboard focus.
		 */
		private void checkBindPhone() {
			mAlertDialog = new AlertDialog.Builder(mActivity).show();
			View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_friend_dialog, null);
			//将布局设置给Dialog
			mAlertDialog.setContentView(view);
			Window window = mAlertDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			OnClickListenerImpl onClickListener = new OnClickListenerImpl();
			//关闭alert对话框架
			view.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
			//取消按钮被点击了的处理事件
			view.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
			final TextView editText = (TextView) view.findViewById(R.id.tv_invite_code);
			editText.setText("您还没有绑定手机号，不能打电话！\n立即绑定");
			//确定按钮被点击了，跳转到绑定手机号页面
			view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the bind screen, closes the prompt, and hides the keyboard through the
					// activity helper and through the input method manager using the dialog text's
					// window token.
					BindPhoneActivity.actionBindPhone(mActivity);
					mAlertDialog.dismiss();
					mActivity.hideSoftKeyBorard();
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			});
		}

		/**
		 * Confirmation step: the own-number check is repeated when the user confirms, before
		 * PhoneCall runs.
		 */
		private void phoneCall(final String phone, final String name) {
			final AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
			dialogUI.setMessage("您是否要拨打:" + phone);

			dialogUI.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUI.dismiss();
					if (phone.equals(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
						UIUtil.alert(mActivity, "请不要拨打给自己哦");
					} else {
						PhoneCall(phone, name);
					}
				}
			});

			dialogUI.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUI.dismiss();
				}
			});
		}

		/**
		 * The call record is saved before the server request, so it is stored whatever the
		 * request's outcome. addFirst keeps the newest call first: stored [B, A] plus a new call C
		 * is written as [C, B, A]. commit writes the preferences synchronously.
		 */
		private void PhoneCall(final String phone, final String name) {
			CallRecordItem callRecordItem = new CallRecordItem();
			callRecordItem.name = name;
			callRecordItem.phone = phone;
			callRecordItem.date = System.currentTimeMillis();
			List<CallRecordItem> callRecordItems = new LinkedList<>();
			String oldCallRecordJson = mActivity.getPreferences().getString("call_record", null);
			if (!TextUtils.isEmpty(oldCallRecordJson)) {
				Type type = new TypeToken<List<CallRecordItem>>() {
				}.getType();
				List<CallRecordItem> tmp = GsonUtils.jsonToList(oldCallRecordJson, type);
				if (tmp != null && !tmp.isEmpty()) {
					callRecordItems.addAll(tmp);
				}
			}
			((LinkedList<CallRecordItem>) callRecordItems).addFirst(callRecordItem);
			mActivity.getPreferences().edit().putString("call_record", GsonUtils.toJson(callRecordItems)).commit();

			// The request URL is built from the user's bound number and the target number.
			String sendCodeUrl = APIURL.APIURLUtils.phoneCall(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber, phone);
			DataView dataView = new DataView() {

				@Override
				public void onGetDataSuccess(String result, String requestTag) {
					APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
					if (apiResult != null) {
						try {
							// On success, the "result" field is passed as "path" to
							// StartFreePhoneAct along with the phone and an empty "people". The
							// toast shows the server message for both outcomes, but an exception
							// while reading "result" skips it.
							if (apiResult.success()) {
								JSONObject obj = new JSONObject(result);
								String path = obj.getString("result");
								loadNext(StartFreePhoneAct.class, new String[] { "phone", phone }, new String[] { "people", "" }, new String[] { "path", path });
							}
							UIUtil.showToastl(mActivity, apiResult.message);
						} catch (Exception ex) {

						}
					}
				}

				@Override
				public void onGetDataFailured(String msg, String requestTag) {

				}
			};
			RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, dataView, null, true);
		}

		/**
		 * Returns null for a null name; otherwise the first character of the pinyin text,
		 * uppercased.
		 */
		private String getFirstLetter(String s) {
			if (s == null) {
				return null;
			}

			// ***** 截取当前字符串拼音的第一个字符 转换成大写 返回 *****
			String strPinYin = PingYinUtil.getPingYin(s);
			String strCh = strPinYin.substring(0, 1);
			String strUp = strCh.toUpperCase();
			return strUp;
		}

		/**
		 * Linear scan of the shown list, returning the first index whose uppercased pinyin starts
		 * with c, or -1 if there is none or no list. With shown names under A, A, B, 'B' gives 2.
		 * Indices refer to the filtered list, not the full one.
		 */
		public int getPositionForSection(char c) {
			if (contacts != null) {
				for (int i = 0; i < contacts.size(); i++) {
					String str = PingYinUtil.getPingYin(contacts.get(i).getName());
					if (!TextUtils.isEmpty(str) && (str.toUpperCase().charAt(0) == c)) {
						return i;
					}
				}
			}
			return -1;
		}

		/**
		 * Caches a row's three text views so recycled rows skip repeated findViewById lookups.
		 */
		private class Hodler {
			TextView contact;
			TextView phone;
			TextView tv_letter;
		}

		/**
		 * Any click first dismisses the bind prompt if it is showing, so the close and cancel
		 * buttons both simply close it.
		 */
		private class OnClickListenerImpl implements OnClickListener {
			@Override
			public void onClick(View v) {
				if (null != mAlertDialog && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				switch (v.getId()) {
					case R.id.iv_close:
						if (null != mAlertDialog && mAlertDialog.isShowing()) {
							mAlertDialog.dismiss();
						}
						break;
					case R.id.btn_cancel:
						if (null != mAlertDialog && mAlertDialog.isShowing()) {
							mAlertDialog.dismiss();
						}
						break;
				}
			}
		}
	}

	/**
	 * workType decides the match. Type 1 matches the raw name containing param. Type 2 matches
	 * names whose pinyin starts with the pinyin of param, or whose PingYinUtil.getFirstSpell
	 * result contains it, both uppercased. Type 3 does a case-sensitive name contains. Blank input
	 * (type 0) passes the source list through unchanged and is the only case in which the index
	 * bar is visible.
	 */
	public void setSearchContacts(String param, boolean isAppend) {
		try {
			List<Contact> contactsShow;
			if (isAppend) {
				contactsShow = contactAdapter.getContacts();
			} else {
				contactsShow = contacts;
			}
			List<Contact> contactsTemp = new ArrayList<Contact>();
			int workType = getWordType(param);
			indexbar.setVisibility(workType == 0 ? View.VISIBLE : View.INVISIBLE);
			if (workType == 0) {
				contactsTemp = contactsShow;
			} else {
				String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
				for (int i = 0; i < contactsShow.size(); i++) {
					String name = contactsShow.get(i).getName();
					String pinyin = PingYinUtil.getPingYin(name).toUpperCase();
					boolean reTag1 = workType == 1 && name.contains(param);
					boolean reTag2 = workType == 2 && (pinyin.startsWith(pinyinParam) || PingYinUtil.getFirstSpell(name).toUpperCase().contains(param.toUpperCase()));
					boolean reTag3 = workType == 3 && name.contains(param);
					if (reTag1 || reTag2 || reTag3) {
						contactsTemp.add(contactsShow.get(i));
					}
				}
			}
			contactAdapter.setContacts(contactsTemp);
			contactAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}

	/**
	 * Classifies the trimmed, uppercased word. Blank gives 0 and letters only give 2, for example
	 * "zhang". A leading letter followed by any other character gives 3, for example "zh3" or "a
	 * b". Any other first character gives 1, for example "3" or a Chinese character.
	 */
	private int getWordType(String word) {
		int reCode = 0;
		try {
			if (word == null || TextUtils.isEmpty(word.trim())) {
				return reCode;
			}
			word = word.trim().toUpperCase();
			if (word.charAt(0) >= 'A' && word.charAt(0) <= 'Z') {
				for (int i = 0; i < word.length(); i++) {
					if (word.charAt(i) >= 'A' && word.charAt(i) <= 'Z') {
						continue;
					} else {
						return 3;
					}
				}
				reCode = 2;
				return reCode;
			} else {
				reCode = 1;
			}
		} catch (Exception ex) {

		}
		return reCode;
	}

	@Override
	public CharSequence getActivityTitle() {
		return "通讯录";
	}
}
