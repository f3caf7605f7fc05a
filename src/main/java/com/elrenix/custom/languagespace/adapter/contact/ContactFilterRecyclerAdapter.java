/*
 * Lists contacts that match a search, showing each name with its number and colouring the first
 * place in the number where the filter text appears. A row tap checks the signed-in member's bound
 * phone number. When it is absent, the bind prompt from checkBindPhone appears; when it equals the
 * contact's number, an alert refuses. Otherwise phoneCall sets up a confirmation whose positive
 * button runs PhoneCall. PhoneCall adds the call to the front of the JSON history under the
 * "call_record" preference key, then requests the call and opens StartFreePhoneAct with the path
 * the server returns.
 */
package com.elrenix.custom.languagespace.adapter.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.BindPhoneActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.freephone.StartFreePhoneAct;
import com.elrenix.custom.languagespace.freephone.minecontact.Contact;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.CallRecordItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.AlertDialogUI;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ContactFilterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;

    /**
     * Contacts to show. The adapter only reads them by position, and null yields zero rows.
     */
    private List<Contact> mContactItems;

    /**
     * Search text to highlight, set only in the constructor. The class has no setter, so a new
     * filter needs a new adapter.
     */
    private String mFilterText;

    public ContactFilterRecyclerAdapter(BaseActivity activity, List<Contact> contactItems, String filterText) {
        this.mActivity = activity;
        this.mFilterText = filterText;
        this.mContactItems = contactItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so full-width, wrap-content params are attached by hand
        // on the next line.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_contact_list_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ListItemVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Contact contactItem = mContactItems.get(position);
        // A null contact or a foreign holder type leaves the recycled row as it was.
        if (contactItem == null || !(holder instanceof ListItemVH))
            return;
        ListItemVH listItemVh = (ListItemVH) holder;
        String name = contactItem.getName();
        String phone = contactItem.getPhone();
        // Without a name, the number fills the name line too.
        if (TextUtils.isEmpty(name)) {
            name = phone;
        }
        listItemVh.mTvText.setText(name);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(phone);
        // Empty filter text means no highlight. indexOf finds only the first match, so a filter of
        // 123 in 13812345678 gives index 3 and colours characters 3 to 5 (end 6, exclusive). A
        // number without the filter stays plain.
        if (!TextUtils.isEmpty(mFilterText)) {
            int index = phone.indexOf(mFilterText);
            if (index > -1) {
                int start = index;
                int end = start + mFilterText.length();
                // Logs the span bounds to standard output for every bound row that matches.
                System.out.println("start = " + start + " end = " + end);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffe22828), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        listItemVh.mTvPhone.setText(spannableStringBuilder);
        listItemVh.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbound means no member object, a null number or an empty number; any of these
                // opens the bind prompt.
                if (mActivity.getUserInfoItem().customAppMemberVO == null || mActivity.getUserInfoItem().customAppMemberVO.phoneNumber == null
                        || StringUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
                    checkBindPhone();
                } else {
                    // The number is read again from the contact and the raw name is passed on, so
                    // a contact without a name is recorded with that missing name rather than the
                    // number fallback shown in the row.
                    if (contactItem.getPhone().equals(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
                        UIUtil.alert(mActivity, "请不要拨打给自己哦");
                    } else {
                        phoneCall(contactItem.getPhone(), contactItem.getName());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContactItems == null ? 0 : mContactItems.size();
    }

    /**
     * Holds the row root, which receives the click listener, plus the name and number views, found
     * once per holder.
     */
    private static class ListItemVH extends RecyclerView.ViewHolder {

        private View mItemView;
        private TextView mTvText;
        private TextView mTvPhone;

        public ListItemVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            this.mTvText = (TextView) itemView.findViewById(R.id.tv_text);
            this.mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }

    /**
     * Builds the confirmation dialog for the number. Confirming dismisses it and repeats the
     * self-call check at click time before PhoneCall; cancelling only dismisses.
     */
    private void phoneCall(final String phone, final String name) {
        final AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
        dialogUI.setMessage("您是否要拨打:" + phone);
        dialogUI.setPositiveButton("确定", new View.OnClickListener() {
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
        dialogUI.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUI.dismiss();
            }
        });
    }

    /**
     * Saves the call to history first and only then sends the request, so the entry stays even
     * when the server call fails or returns an error.
     */
    private void PhoneCall(final String phone, final String name) {
        CallRecordItem callRecordItem = new CallRecordItem();
        callRecordItem.name = name;
        callRecordItem.phone = phone;
        callRecordItem.date = System.currentTimeMillis();
        LinkedList<CallRecordItem> callRecordItems = new LinkedList<>();
        // Existing history is merged in when the preference holds text and parsing gives a
        // non-empty list. Otherwise the list begins with the new call alone.
        String oldCallRecordJson = mActivity.getPreferences().getString("call_record", null);
        if (!TextUtils.isEmpty(oldCallRecordJson)) {
            Type type = new TypeToken<List<CallRecordItem>>() {
            }.getType();
            List<CallRecordItem> tmp = GsonUtils.jsonToList(oldCallRecordJson, type);
            if (tmp != null && !tmp.isEmpty()) {
                callRecordItems.addAll(tmp);
            }
        }
        // Newest first, with no deduplication or size limit, so every confirmed call grows the
        // stored JSON by one entry.
        callRecordItems.addFirst(callRecordItem);
        mActivity.getPreferences().edit().putString("call_record", GsonUtils.toJson(callRecordItems)).commit();

        // Built from the member's bound number and the target number. Reaching here requires
        // customAppMemberVO, which the row tap already checked.
        String sendCodeUrl = APIURL.APIURLUtils.phoneCall(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber, phone);
        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if (apiResult != null) {
                    try {
                        // On success the path comes from the raw response's "result" field and
                        // goes to StartFreePhoneAct with the number and an empty people value. The
                        // toast with the server message runs for both success and failure results,
                        // unless an exception, such as a missing result key, jumps to the empty
                        // catch first.
                        if (apiResult.success()) {
                            JSONObject jsonObject = new JSONObject(result);
                            String path = jsonObject.getString("result");
                            mActivity.loadNext(StartFreePhoneAct.class, new String[]{"phone", phone}, new String[]{"people", ""}, new String[]{"path", path});
                        }
                        UIUtil.showToastl(mActivity, apiResult.message);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {

            }
        };
        RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, dataView, null, true);
    }

    private void checkBindPhone() {
        // The dialog is shown before its content is set, so the custom layout replaces the default
        // dialog content. The transparent window background leaves the layout's own drawing
        // visible.
        final android.app.AlertDialog mAlertDialog = new android.app.AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(com.elrenix.custom.languagespace.R.layout.layout_friend_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Removing the not-focusable and alt-focusable-IM flags lets this window receive keyboard
        // focus, and the soft input mode then requests the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and cancel both end in dismissal. Each dismiss is guarded by isShowing, so
                // an already closed dialog is left alone.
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
        };

        view.findViewById(com.elrenix.custom.languagespace.R.id.iv_close).setOnClickListener(onClickListener);
        view.findViewById(com.elrenix.custom.languagespace.R.id.btn_cancel).setOnClickListener(onClickListener);

        TextView editText = (TextView) view.findViewById(R.id.tv_invite_code);
        editText.setText("您还没有绑定手机号，不能打电话！\n立即绑定");
        // Confirm starts the bind-phone flow, closes the prompt and hides the keyboard both
        // through the activity helper and through InputMethodManager, using the prompt text view's
        // window token.
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.actionBindPhone(mActivity);
                mAlertDialog.dismiss();
                mActivity.hideSoftKeyBorard();
                InputMethodManager imm = (InputMethodManager) (mActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
    }

}
