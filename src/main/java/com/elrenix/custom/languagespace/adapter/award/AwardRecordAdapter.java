/*
 * Binds a list of award records to rows, and each row's status text and single button depend on
 * the record's type, releaseMode and releaseStatus. Rows whose shipping details are still missing
 * open a form dialog through writeMsg. On confirm the form is validated, its four values are
 * stored in adapter fields, and doPostGoodsInfo sends them as JSON built by initSaveGoods. On
 * success an in-app broadcast carries the record id and region text. A region picker dialog
 * remembers the last choice in adapter fields and preloads it the next time it opens.
 */
package com.elrenix.custom.languagespace.adapter.award;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elrenix.custom.languagespace.AboutActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.h5.ExpressAct;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.AwardRecordItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.RegexUtil;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.ChangeAddressDialog;
import com.elrenix.custom.languagespace.view.LineEditText;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses a single view type, ItemHolder. The activity is used to inflate views, build dialogs, start
 * screens and send the broadcast.
 */
public class AwardRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag passed with the save request. The success callback checks it before broadcasting, so
     * only this request's reply triggers the broadcast.
     */
    public static final String REQUEST_POST_SAVE = "post_save_goods";
    private LayoutInflater mLayoutInflater;
    private BaseActivity mActivity;
    private List<AwardRecordItem.RecordItem> mRecordItems;
    /**
     * The delivery-details dialog currently tracked. Each writeMsg call replaces it, so only the
     * latest one is referenced.
     */
    private AlertDialog awardDialog;
    /**
     * Non-null only while the picker is showing. Its dismiss listener clears it, so tapping the
     * region field again while it is open does nothing.
     */
    private ChangeAddressDialog mChangeAddressDialog = null;

    /**
     * Last region picked, as names and ids. A provinceId of 0 means nothing has been picked in
     * this adapter yet, so the picker falls back to a fixed default.
     */
    private String provinceStr;
    private String cityStr;
    private String areaStr;
    private int provinceId = 0;
    private int cityId = 0;
    private int districtId = 0;

    /**
     * Filled by the confirm handler just before posting. initSaveGoods serialises all four, and
     * the success callback reads provinceCity again when the reply arrives.
     */
    private String receiptorName;
    private String receiptorPhone;
    private String provinceCity;
    private String detailedAddress;

    /**
     * Stable ids are enabled before any binding. The caller's list is stored as given and is read
     * again on every bind and count.
     */
    public AwardRecordAdapter(BaseActivity activity, List<AwardRecordItem.RecordItem> mRecordItems) {
        setHasStableIds(true);
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.mRecordItems = mRecordItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's XML layout params, so the next lines set full
        // width and wrapped height by hand.
        View mView = mLayoutInflater.inflate(R.layout.layout_award_record, null);
        RecyclerView.ViewHolder viewHolder = new ItemHolder(mView);
        mView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            if (mRecordItems != null) {
                // position indexes the list directly. It stays in range because getItemCount
                // reports the same list's size.
                AwardRecordItem.RecordItem recordItem = mRecordItems.get(position);
                itemHolder.tv_award.setText(recordItem.prizeName);
                itemHolder.tv_id.setText(recordItem.prizeCode);

                String time = recordItem.createTimeStr;
                itemHolder.tv_time.setText(time);

                // Types "1", "2" and "3" render identically: a disabled "received" button and a
                // "credited directly" status. Only type "4" looks at releaseMode and
                // releaseStatus. For any other type this method sets nothing on the row.
                if ("1".equals(recordItem.type)) {
                    itemHolder.btn_state.setVisibility(View.VISIBLE);
                    itemHolder.btn_state.setText("已领取");
                    itemHolder.btn_state.setEnabled(false);
                    itemHolder.tv_status.setVisibility(View.VISIBLE);
                    itemHolder.tv_status.setText("已直接到帐");
                } else if ("2".equals(recordItem.type)) {
                    itemHolder.btn_state.setVisibility(View.VISIBLE);
                    itemHolder.btn_state.setText("已领取");
                    itemHolder.btn_state.setEnabled(false);
                    itemHolder.tv_status.setVisibility(View.VISIBLE);
                    itemHolder.tv_status.setText("已直接到帐");
                } else if ("3".equals(recordItem.type)) {
                    itemHolder.btn_state.setVisibility(View.VISIBLE);
                    itemHolder.btn_state.setText("已领取");
                    itemHolder.btn_state.setEnabled(false);
                    itemHolder.tv_status.setVisibility(View.VISIBLE);
                    itemHolder.tv_status.setText("已直接到帐");
                } else if ("4".equals(recordItem.type)) {
                    // Mode "2" covers in-store collection. Status "1" shows a disabled received
                    // button with the status hidden. Status "2" shows a button that opens the
                    // about screen, plus a prompt to collect in store.
                    if ("2".equals(recordItem.releaseMode)) {
                        if ("1".equals(recordItem.releaseStatus)) {
                            itemHolder.btn_state.setVisibility(View.VISIBLE);
                            itemHolder.btn_state.setText("已领取");
                            itemHolder.btn_state.setEnabled(false);
                            itemHolder.tv_status.setVisibility(View.INVISIBLE);
                        } else if ("2".equals(recordItem.releaseStatus)) {
                            itemHolder.btn_state.setVisibility(View.VISIBLE);
                            itemHolder.btn_state.setText("关于本店");
                            itemHolder.btn_state.setEnabled(true);
                            itemHolder.tv_status.setVisibility(View.VISIBLE);
                            itemHolder.tv_status.setText("请到店领取");
                            itemHolder.btn_state.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps that UIUtil.isfastdoubleClick flags are ignored, so a
                                    // quick double tap does not open the screen twice.
                                    if (!UIUtil.isfastdoubleClick()) {
                                        AboutActivity.actionAbout(mActivity);
                                    }
                                }
                            });
                        }
                    } else if ("3".equals(recordItem.releaseMode)) {
                        if ("1".equals(recordItem.releaseStatus)) {
                            itemHolder.btn_state.setVisibility(View.VISIBLE);
                            itemHolder.btn_state.setText("查看快递");
                            itemHolder.btn_state.setEnabled(true);
                            itemHolder.btn_state.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!UIUtil.isfastdoubleClick()) {
                                        // The tracking page URL ends with the record's
                                        // expressNumber. ExpressAct receives it as the "h_url"
                                        // extra, with the record id as "id".
                                        String url_ma = "http://" + "m.kuaidi100.com/index_all.html?postid=" + recordItem.expressNumber;
                                        Intent intent = new Intent(mActivity, ExpressAct.class);
                                        intent.putExtra("h_url", url_ma);
                                        intent.putExtra("id", recordItem.id);
                                        mActivity.startActivity(intent);
                                        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }

                                }
                            });
                            itemHolder.tv_status.setVisibility(View.VISIBLE);
                            itemHolder.tv_status.setText("商家已发货");
                        } else if ("2".equals(recordItem.releaseStatus)) {
                            // A non-empty provinceCity on the record means details were already
                            // sent, so the button is disabled until shipment. An empty or null
                            // value shows the fill-in button instead.
                            if (recordItem.provinceCity != null && recordItem.provinceCity.length() > 0) {
                                itemHolder.btn_state.setVisibility(View.VISIBLE);
                                itemHolder.btn_state.setText("等待发货");
                                itemHolder.btn_state.setEnabled(false);
                                itemHolder.tv_status.setVisibility(View.VISIBLE);
                                itemHolder.tv_status.setText("等待商家发货");
                            } else {
                                // Copied into a final local so the listener keeps this record's id
                                // rather than looking up the list when tapped.
                                final String id = recordItem.id;
                                itemHolder.btn_state.setVisibility(View.VISIBLE);
                                itemHolder.btn_state.setText("填写");
                                itemHolder.btn_state.setEnabled(true);
                                itemHolder.tv_status.setVisibility(View.VISIBLE);
                                itemHolder.tv_status.setText("请填写领奖人信息");
                                itemHolder.btn_state.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!UIUtil.isfastdoubleClick()) {
                                            writeMsg(id);
                                        }
                                    }
                                });
                            }
                        } else if ("3".equals(recordItem.releaseStatus)) {
                            itemHolder.btn_state.setVisibility(View.VISIBLE);
                            itemHolder.btn_state.setText("已领取");
                            itemHolder.btn_state.setEnabled(false);
                            itemHolder.tv_status.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Posts the form for record id. A parsed, successful reply with the matching tag broadcasts
     * and toasts the server message. An unsuccessful reply toasts its message. An unparsable reply
     * (null) does nothing. A request failure toasts the failure text.
     */
    private void doPostGoodsInfo(final String id) {
        String postUrl = "https://api.example/customapp/api/1/prize/saveGoodsInfo";
        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if (apiResult != null) {
                    if (apiResult.success()) {
                        if (REQUEST_POST_SAVE.equals(requestTag)) {
                            Intent intent = new Intent("com.elrenix.custom.award.receive");
                            // setPackage keeps the broadcast to receivers inside this app; the
                            // receiver gets the id and the region text just submitted.
                            intent.setPackage(mActivity.getPackageName());
                            intent.putExtra("id", id);
                            intent.putExtra("provinceCity", provinceCity);
                            mActivity.sendBroadcast(intent);
                            UIUtil.showToasts(mActivity, apiResult.message);
                        }
                    } else {
                        UIUtil.showToasts(mActivity, apiResult.message);
                    }
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                UIUtil.showToasts(mActivity, msg);
            }

        };
        // The body is built from the receiptor fields at call time, so writeMsg assigns them
        // before calling this.
        RequestUtils.getDataFromUrlByPost(mActivity, postUrl, this.initSaveGoods(id), dataView, REQUEST_POST_SAVE, true, false);
    }

    /**
     * Builds the request body with the record id and the four receiptor fields. A JSONException is
     * only printed, and whatever was put so far is still returned.
     */
    private String initSaveGoods(String id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("receiptorName", receiptorName);
            obj.put("receiptorPhone", receiptorPhone);
            obj.put("provinceCity", provinceCity);
            obj.put("detailedAddress", detailedAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Shows the delivery form for one record id. The confirm button validates the fields in a
     * fixed order and stops at the first failure with a toast, leaving the dialog open.
     */
    private void writeMsg(final String id) {
        if (awardDialog != null) {
            awardDialog = null;
        }
        // show() runs first so the dialog window exists. setContentView then replaces the default
        // dialog content with the custom layout.
        awardDialog = new AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_msg_custom, null);
        awardDialog.setContentView(view);
        Window window = awardDialog.getWindow();
        // Without clearing these flags, the edit fields in the custom view could not take focus or
        // raise the keyboard. The soft input mode then asks for the keyboard on open.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // A transparent window background leaves only the custom layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button confirm = (Button) view.findViewById(R.id.btn_confirm);

        final LineEditText editCity = (LineEditText) view.findViewById(R.id.edit_city);
        final LineEditText editName = (LineEditText) view.findViewById(R.id.edit_name);
        final LineEditText editPhone = (LineEditText) view.findViewById(R.id.edit_phone);
        final LineEditText editAddress = (LineEditText) view.findViewById(R.id.edit_address);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.isfastdoubleClick()) {
                    if (awardDialog != null) {

                        // Name rules are checked in order: not empty, at most 10 characters, then
                        // RegexUtil.regexAwardName. An 11-character name is rejected by the length
                        // check before the regex runs.
                        if (editName.getText().toString().equals("")) {
                            UIUtil.showToasts(mActivity, "请填写姓名！");
                            return;
                        } else {
                            if (editName.getText().toString().length() > 10) {
                                UIUtil.showToasts(mActivity, "姓名长度为10字内");
                                return;
                            } else {
                                if (!RegexUtil.regexAwardName(editName.getText().toString())) {
                                    UIUtil.showToasts(mActivity, "姓名只能输入中文，英文，空格，·");
                                    return;
                                }

                            }
                        }

                        // An empty phone, or one longer than 12 characters, is rejected.
                        if (editPhone.getText().toString().equals("") || editPhone.getText().toString().length() > 12) {
                            UIUtil.showToasts(mActivity, "请填写电话！");
                            return;
                        }

                        // The region field is filled only by the picker below, so it stays empty
                        // until a region is chosen.
                        if (editCity.getText().toString().equals("")) {
                            UIUtil.showToasts(mActivity, "选择省/市/区！");
                            return;
                        }

                        if (editAddress.getText().toString().equals("")) {
                            UIUtil.showToasts(mActivity, "请填写详细地址！");
                            return;
                        } else {
                            // Addresses over 50 characters are rejected. For example, 51
                            // characters shows the length toast and nothing is posted.
                            if (editAddress.getText().toString().length() > 50) {
                                UIUtil.showToasts(mActivity, "地址长度为50字内！");
                                return;
                            }
                        }

                        // Assigned only after every check passes, so a rejected form leaves the
                        // previous values in these fields.
                        receiptorName = editName.getText().toString();
                        receiptorPhone = editPhone.getText().toString();
                        provinceCity = editCity.getText().toString();
                        detailedAddress = editAddress.getText().toString();

                        doPostGoodsInfo(id);

                        // The dialog closes as soon as the post starts, without waiting for the
                        // reply. The outcome reaches the user only as a toast.
                        awardDialog.cancel();
                    }
                }
            }
        });

        editCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picker is created only when none is open. The dismiss listener below resets
                // the field so the next tap can build a new one.
                if (mChangeAddressDialog == null) {
                    mChangeAddressDialog = new ChangeAddressDialog(mActivity);
                    // Reopens at the last region picked in this adapter. Before any pick it starts
                    // from a fixed default region and its ids.
                    if (provinceId != 0) {
                        mChangeAddressDialog.setAddress(provinceStr, cityStr, areaStr, provinceId, cityId, districtId);
                    } else {
                        mChangeAddressDialog.setAddress("北京市", "北京市", "西城区", 1, 3, 2748);
                    }
                    mChangeAddressDialog.show();
                    mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                        @Override
                        public void onClick(String province, String city, String area, int provinceid, int cityid, int areaid) {
                            // The city is dropped when it equals the province. For example,
                            // province "北京市", city "北京市" and area "西城区" give "北京市 西城区", while
                            // distinct names give all three, separated by spaces.
                            if (province.equals(city)) {
                                editCity.setText(province + " " + area);
                            } else {
                                editCity.setText(province + " " + city + " " + area);
                            }
                            // Saved in adapter fields, so later forms from this adapter open the
                            // picker at this region.
                            provinceStr = province;
                            cityStr = city;
                            areaStr = area;
                            provinceId = provinceid;
                            cityId = cityid;
                            districtId = areaid;
                        }
                    });
                    mChangeAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mChangeAddressDialog != null) {
                                mChangeAddressDialog = null;
                            }
                        }
                    });
                }
            }
        });

        awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (awardDialog != null) {
                    awardDialog.cancel();
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Stable ids are declared, so each record needs its own id: its position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the null check in onBindViewHolder.
        return mRecordItems == null ? 0 : mRecordItems.size();
    }


    /**
     * Looks up the row's views once per inflated row. Note the ids: btn_state comes from
     * R.id.tv_state and tv_award from R.id.tv_name.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private TextView tv_id;
        private TextView tv_award;
        private TextView tv_time;
        private TextView tv_status;
        private Button btn_state;

        public ItemHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            tv_award = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            btn_state = (Button) itemView.findViewById(R.id.tv_state);
        }

    }
}
