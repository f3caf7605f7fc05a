/*
 * Binds a user's usable coupons into a RecyclerView, one card per UserTicketItem.TicketItem,
 * showing face value, validity range, an optional minimum-spend line and instructions.
 * onCreateViewHolder inflates the card and wraps it in ListItemVH, which looks up its text views
 * once, and onBindViewHolder fills them from the list entry at that position. The action label and
 * its click depend on supportGrabFromSharing. When it equals "true" the click goes to doShare,
 * which builds and opens a share through the HLCustomPlatform held in mPlatform. Any other value
 * opens WXPayEntryActivity with index 1.
 */
package com.elrenix.custom.languagespace.adapter.paymoney;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.UserTicketItem;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

import java.util.List;

public class MineCouldCouponAdt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private BaseActivity mActivity;

    /**
     * Holds the caller's list by reference. getItemCount treats null as empty, while
     * onBindViewHolder indexes it directly.
     */
    private List<UserTicketItem.TicketItem> mTicketItemList;

    public MineCouldCouponAdt(BaseActivity activity, List<UserTicketItem.TicketItem> ticketItems) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mTicketItemList = ticketItems;
    }

    /**
     * Created on the first doShare call and reused for every later share from this adapter.
     */
    HLCustomPlatform mPlatform;

    /**
     * Caches the card's text views so that binding does not repeat findViewById, and keeps the
     * root view in mItemView.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private final View mItemView;

        private TextView mTvMoney;
        private TextView mTvTime;
        private TextView mTvUseStyleValue;
        private TextView txtTicketIntro;
        private TextView txtShare;

        public ListItemVH(View itemView) {
            super(itemView);
            mItemView = itemView;

            mTvMoney = itemView.findViewById(R.id.txtMoney);
            mTvTime = itemView.findViewById(R.id.txtTime);
            mTvUseStyleValue = itemView.findViewById(R.id.txtUseStyleValue);
            txtTicketIntro = itemView.findViewById(R.id.txtTicketIntro);
            txtShare = itemView.findViewById(R.id.txtShare);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root params are not applied, so they
        // are set explicitly below to fill the list width and wrap the height.
        View itemView = mLayoutInflater.inflate(R.layout.recycler_could_coupon_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemVH) {
            ListItemVH listItemVH = (ListItemVH) holder;
            final UserTicketItem.TicketItem ticketItem = mTicketItemList.get(position);
            // The face value is parsed as a double and truncated for display, so "50.8" shows as
            // 50.
            double money = Double.parseDouble(ticketItem.faceValue);

            listItemVH.mTvMoney.setText((int) money + "");
            String time = "有效期：" + ticketItem.voucherStartDateStr + " ~ " + ticketItem.voucherEndDateStr;
            listItemVH.mTvTime.setText(time);
            // Hidden first on every bind because holders are recycled; a card that showed a limit
            // must not keep it when rebound to a ticket without one.
            listItemVH.mTvUseStyleValue.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(ticketItem.limitConsumptionUsingAmount)) {
                double limitMoney = Double.parseDouble(ticketItem.limitConsumptionUsingAmount);
                // A limit of zero or less leaves the line hidden, while "100" shows as 满100元可用.
                if (limitMoney > 0) {
                    listItemVH.mTvUseStyleValue.setVisibility(View.VISIBLE);
                    String ticketLimitStr = "满" + (int) limitMoney + "元可用";
                    listItemVH.mTvUseStyleValue.setText(ticketLimitStr);
                }
            }
            if (!TextUtils.isEmpty(ticketItem.instructions)) {
                listItemVH.txtTicketIntro.setText(ticketItem.instructions);
            } else {
                // Cleared explicitly so a recycled holder does not keep the previous ticket's
                // instructions.
                listItemVH.txtTicketIntro.setText("");
            }

            // The typeface is loaded from assets on every bind and applied only when the result is
            // non-null.
            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "impact.ttf");
            if (tf != null) {
                listItemVH.mTvMoney.setTypeface(tf);
            }

            if (ticketItem.supportGrabFromSharing.equals("true")) {
                // The label characters are separated by newlines so that they stack vertically on
                // the card.
                listItemVH.txtShare.setText("立\n即\n分\n享");
            } else {
                listItemVH.txtShare.setText("立\n即\n使\n用");
            }
            listItemVH.txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read again at click time from the ticket captured for this bind,
                    // so the action matches the label set above.
                    if (ticketItem.supportGrabFromSharing.equals("true")) {
                        doShare(ticketItem.voucherDefinitionId, ticketItem.faceValue);
                    } else {
                        WXPayEntryActivity.actionMainWithIndex(mActivity, 1);
                    }

                }
            });

        }
    }

    /**
     * Sets type, title, content, icon and link in that order and only then opens the share. Any
     * exception from parsing or from the user info is caught and printed, so a failed share does
     * not propagate into the list.
     */
    private void doShare(String voucherDefinitionId, String value) {
        try {
            if (mPlatform == null) {
                mPlatform = new HLCustomPlatform();
            }
            mPlatform.setType(1);
            try {
                // The title adds 200 to the value parsed as a float; for example, "50" gives
                // …送您一个250.0元礼物. If the nickname lookup or the parse throws, a title built from
                // the app name is used instead.
                mPlatform.setShareTitleInfo(mActivity.getUserInfoItem().customAppMemberVO.nickname + "送您一个" + (Float.parseFloat(value) + 200 + "元礼物"));
            } catch (Exception e) {
                mPlatform.setShareTitleInfo(mActivity.getString(R.string.app_name) + "分享了一个礼物");
            }
            // The content repeats the same sum after a yen sign, so "50" yields ¥250.0. A parse
            // failure here goes to the outer catch, and no share opens.
            mPlatform.setShareContentInfo(mActivity.getString(R.string.app_name) + "\u00A5" + (Float.parseFloat(value) + 200) + "元礼物，轻松点一点，就到你碗里去。");
            mPlatform.setDrawid(R.mipmap.ic_share_ticket);
            // A null openid becomes an empty inviter parameter rather than the text "null".
            String openId = mActivity.getUserInfoItem().customAppMemberVO.openid;
            String weblinkurl = "http://coupon.example/jktouch/share/voucher?storeId=512713&inviterOpenid=" + (openId == null ? "" : openId) + "&inviterType=4&voucherDefinitionId=" + voucherDefinitionId;
            mPlatform.setShareWebUrl(weblinkurl);
            mPlatform.openShare(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return null == mTicketItemList ? 0 : mTicketItemList.size();
    }
}
