/*
 * Lists the user's coupons for selection during payment and returns the tapped one to the calling
 * activity. The constructor takes the eligible spending amount (totalMoney) and today's date
 * string (nowDate), and both stay fixed for the adapter's lifetime. Tapping a card first compares
 * nowDate with the coupon's start date through checkDate, then compares the coupon's minimum spend
 * with totalMoney. Only when both checks pass is the ticket put in an Intent under "TICKET", set
 * as the result with code 1200, and the activity finished. Otherwise an alert names the check that
 * failed.
 */
package com.elrenix.custom.languagespace.adapter.paymoney;

import android.content.Intent;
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
import com.elrenix.custom.languagespace.util.UIUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class UseCouponRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private BaseActivity mActivity;
    /**
     * Expected in yyyy-MM-dd form so that checkDate can parse it.
     */
    private String nowDate = "";
    /**
     * The amount each ticket's minimum spend is tested against; it also appears in the rejection
     * alert.
     */
    private double totalMoney = 0.0;

    private List<UserTicketItem.TicketItem> mTicketItemList;

    public UseCouponRecyclerAdapter(BaseActivity activity, List<UserTicketItem.TicketItem> ticketItems, double money, String _nowDate) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mTicketItemList = ticketItems;
        totalMoney = money;
        nowDate = _nowDate;
    }

    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private final View mItemView;

        private TextView mTvMoney;
        private TextView mTvTime;
        private TextView mTvUseStyleValue;
        private TextView txtTicketIntro;

        public ListItemVH(View itemView) {
            super(itemView);
            mItemView = itemView;

            mTvMoney = itemView.findViewById(R.id.txtMoney);
            mTvTime = itemView.findViewById(R.id.txtTime);
            mTvUseStyleValue = itemView.findViewById(R.id.txtUseStyleValue);
            txtTicketIntro = itemView.findViewById(R.id.txtTicketIntro);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout's root params, so full-width, wrap-height
        // params are set explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.recycler_use_coupon_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ListItemVH) {
            ListItemVH listItemVH = (ListItemVH) holder;
            final UserTicketItem.TicketItem ticketItem = mTicketItemList.get(position);
            // Parsed and truncated for display, so "20.5" shows as 20.
            double money = Double.parseDouble(ticketItem.faceValue);

            listItemVH.mTvMoney.setText((int) money + "");
            String time = "有效期：" + ticketItem.voucherStartDateStr + " ~ " + ticketItem.voucherEndDateStr;
            listItemVH.mTvTime.setText(time);
            // Hidden on every bind because holders are recycled, and shown again below only for a
            // positive limit.
            listItemVH.mTvUseStyleValue.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(ticketItem.limitConsumptionUsingAmount)) {
                double limitMoney = Double.parseDouble(ticketItem.limitConsumptionUsingAmount);
                if (limitMoney > 0) {
                    listItemVH.mTvUseStyleValue.setVisibility(View.VISIBLE);
                    String ticketLimitStr = "满" + (int) limitMoney + "元可用";
                    listItemVH.mTvUseStyleValue.setText(ticketLimitStr);
                }
            }
            if (!TextUtils.isEmpty(ticketItem.instructions)) {
                listItemVH.txtTicketIntro.setText(ticketItem.instructions);
            } else {
                // Cleared so a recycled card does not keep the previous ticket's instructions.
                listItemVH.txtTicketIntro.setText("");
            }

            // Loaded from assets on each bind and applied only when non-null.
            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "impact.ttf");
            if (tf != null) {
                listItemVH.mTvMoney.setTypeface(tf);
            }

            listItemVH.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the ticket by the position captured when this card was bound.
                    UserTicketItem.TicketItem item = mTicketItemList.get(position);
                    // Only the sign matters here: a negative result means today falls before the
                    // start date, so the coupon is refused; the same day or later passes on to the
                    // amount check.
                    int dateResult = checkDate(nowDate, item.voucherStartDateStr);
                    if (dateResult < 0) {
                        UIUtil.alert(mActivity, "优惠券当前未到使用日期");
                    } else {
                        // An empty limit counts as 0, so the ticket passes whenever totalMoney is
                        // non-negative. With a limit of 100 and a totalMoney of 80 the alert
                        // fires, while equal amounts are accepted because the test is strictly
                        // greater-than.
                        double limitMoney = TextUtils.isEmpty(item.limitConsumptionUsingAmount)
                                ? 0 : Double.parseDouble(item.limitConsumptionUsingAmount);
                        if (limitMoney > totalMoney) {
                            UIUtil.alert(mActivity, "您当前优惠消费金额" + totalMoney + "元，不能使用此优惠券");
                        } else {
                            Intent it = new Intent();
                            // The caller reads the chosen ticket from the TICKET extra, and this
                            // putExtra call compiles only because TicketItem is Serializable or
                            // Parcelable.
                            it.putExtra("TICKET", item);
                            mActivity.setResult(1200, it);
                            mActivity.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns Calendar.compareTo of currentDate against couponStartDate at day precision: negative
     * when the current date is earlier, zero on the same day, positive when later. Both strings
     * must be in yyyy-MM-dd form. If either fails to parse, that calendar keeps the clock time set
     * by getInstance and the comparison still runs, with the failure only printed to stderr.
     */
    private int checkDate(String currentDate, String couponStartDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // c1为当前时间
        Calendar c1 = java.util.Calendar.getInstance();
        // c2为优惠券开始使用的时间
        Calendar c2 = java.util.Calendar.getInstance();
        try {
            c1.setTime(df.parse(currentDate));
            c2.setTime(df.parse(couponStartDate));

        } catch (ParseException e1) {
            System.err.println("格式不正确");
        }
        // The branches below only print the outcome; the caller uses just the sign of result.
        int result = c1.compareTo(c2);
        if (result == 0)
            System.out.println("c1相等c2");
        else if (result < 0)
            System.out.println("c1小于c2");
        else
            System.out.println("c1大于c2");
        return result;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return null == mTicketItemList ? 0 : mTicketItemList.size();
    }
}
