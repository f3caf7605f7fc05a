/*
 * Shows the saved call history as a list: each row holds the contact name over a smaller grey
 * phone number, plus a formatted call time, and a tap on a row starts a callback call. A tap first
 * checks the signed-in member's bound phone number. With no number it opens the bind prompt from
 * checkBindPhone, and with the same number it warns. Otherwise phoneCall sets up a confirmation
 * whose positive button runs PhoneCall. PhoneCall puts a new entry at the front of the JSON list
 * kept under the "call_record" preference key, then requests the call URL and on success opens
 * StartFreePhoneAct with the returned path. The adapter reads the list it was given but never
 * changes it.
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
import android.text.style.RelativeSizeSpan;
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
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.CallRecordItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.DateFormatUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.AlertDialogUI;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CallRecordRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;

    /**
     * Backing rows, read by position. A null list counts as zero rows in getItemCount, so
     * onBindViewHolder is never reached with it.
     */
    private LinkedList<CallRecordItem> mContactItems;

    public CallRecordRecyclerAdapter(BaseActivity activity, LinkedList<CallRecordItem> contactItems) {
        this.mActivity = activity;
        this.mContactItems = contactItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the next line sets full
        // width and wrap-content height explicitly instead of leaving the layout manager's
        // defaults.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_call_record_list_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ListItemVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows whose item is null, or holders of another type, are left unbound and keep whatever
        // the recycled views last showed.
        final CallRecordItem callRecordItem = mContactItems.get(position);
        if (callRecordItem == null || !(holder instanceof ListItemVH))
            return;
        ListItemVH listItemVh = (ListItemVH) holder;
        String name = callRecordItem.name;
        final String phone = callRecordItem.phone;

        // An empty name falls back to the number, so such rows show the number on both lines.
        if (TextUtils.isEmpty(name)) {
            name = phone;
        }

        // The text is name, newline, phone. The two spans start at name.length(), which is the
        // newline, so only the second line is greyed and shrunk. For example, name Ann and phone
        // 555 give the 7-character text Ann, newline, 555, styled from index 3 to 7.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name + "\n" + phone);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xff999999), name.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7647059f), name.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        listItemVh.mTvText.setText(spannableStringBuilder);

        // The stored long time is turned into a string by concatenation before DateFormatUtils
        // formats it.
        listItemVh.mTvTime.setText(DateFormatUtils.format(callRecordItem.date + "", true, true));
        // Copied to a final local so the click listener can capture the fallback name, which
        // PhoneCall then stores in the new record.
        final String finalName = name;
        listItemVh.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing member object, a null number or an empty number all count as unbound
                // and lead to the bind prompt instead of a call.
                if (mActivity.getUserInfoItem().customAppMemberVO == null || mActivity.getUserInfoItem().customAppMemberVO.phoneNumber == null
                        || StringUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
                    checkBindPhone();
                } else {
                    // Calling one's own bound number is refused with an alert before any
                    // confirmation is set up.
                    if (phone.equals(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
                        UIUtil.alert(mActivity, "请不要拨打给自己哦");
                    } else {
                        phoneCall(phone, finalName);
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
     * Caches the row root and its two text views so binding avoids repeated findViewById lookups.
     * mItemView is the same view as itemView and carries the click listener.
     */
    private static class ListItemVH extends RecyclerView.ViewHolder {

        private View mItemView;
        private TextView mTvText;
        private TextView mTvTime;

        public ListItemVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            this.mTvText = (TextView) itemView.findViewById(R.id.tv_text);
            this.mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Sets up a confirmation dialog naming the number. The positive button dismisses it, repeats
     * the self-call check and then calls PhoneCall; the negative button only dismisses.
     */
    private void phoneCall(final String phone, final String name) {
        final AlertDialogUI dialogUI = new AlertDialogUI(mActivity);
        dialogUI.setMessage("您是否要拨打:" + phone);
        dialogUI.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUI.dismiss();
                // The bound number is read again at click time, so the check uses the member data
                // current when the user confirms.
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
     * Records the call locally before asking the server to place it, so the history gains an entry
     * even if the request later fails.
     */
    private void PhoneCall(final String phone, final String name) {
        CallRecordItem callRecordItem = new CallRecordItem();
        callRecordItem.name = name;
        callRecordItem.phone = phone;
        callRecordItem.date = System.currentTimeMillis();
        LinkedList<CallRecordItem> callRecordItems = new LinkedList<>();
        // Previous history is loaded as a list of CallRecordItem. A missing or empty preference,
        // or a null or empty parse result, starts a fresh list.
        String oldCallRecordJson = mActivity.getPreferences().getString("call_record", null);
        if (!TextUtils.isEmpty(oldCallRecordJson)) {
            Type type = new TypeToken<List<CallRecordItem>>() {
            }.getType();
            List<CallRecordItem> tmp = GsonUtils.jsonToList(oldCallRecordJson, type);
            if (tmp != null && !tmp.isEmpty()) {
                callRecordItems.addAll(tmp);
            }
        }
        // The newest call goes first. Nothing deduplicates or trims, so each call adds one entry
        // and a repeated number appears again.
        callRecordItems.addFirst(callRecordItem);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        mActivity.getPreferences().edit().putString("call_record", GsonUtils.toJson(callRecordItems)).commit();

        // The request URL combines the caller's bound number and the dialled number. It relies on
        // customAppMemberVO being set, which the tap handler checked.
        String sendCodeUrl = APIURL.APIURLUtils.phoneCall(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber, phone);
        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if (apiResult != null) {
                    try {
                        // Only a successful result reads the raw JSON's "result" string as the
                        // path for StartFreePhoneAct, with an empty people value. The message
                        // toast follows in both outcomes, but an exception such as a missing
                        // "result" key skips it silently.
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

    /**
     * Shows a bind-phone prompt. The dialog is shown first and its content is then replaced with
     * the custom layout; the transparent window background lets the layout's own shape show.
     */
    private void checkBindPhone() {
        final android.app.AlertDialog mAlertDialog = new android.app.AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(com.elrenix.custom.languagespace.R.layout.layout_friend_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing these two flags lets the dialog window take focus and work with the soft
        // keyboard, which the next line asks to be visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close and cancel buttons both dismiss the dialog. The isShowing guards skip
                // dismiss once it is already closed.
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
        // Confirm opens the bind-phone screen, closes the prompt and hides the keyboard two ways:
        // through the activity helper and directly through InputMethodManager with the prompt text
        // view's window token.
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
