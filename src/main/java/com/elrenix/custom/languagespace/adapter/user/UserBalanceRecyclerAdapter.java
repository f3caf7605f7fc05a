/*
 * Shows a user's balance history in a RecyclerView, one row per entry: the fee type with its date
 * below in smaller grey text, and the changed amount as a two-decimal figure. The list is kept as
 * the caller passed it, so getItemCount and onBindViewHolder read its current contents. Rows made
 * by onCreateViewHolder are filled by onBindViewHolder through the views cached in ListItemVH.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.UserBalanceItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * RecyclerView Adapter - 余额整理
 */
public class UserBalanceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Not copied. A null list gives zero rows, and a null entry hides its row.
     */
    private List<UserBalanceItem.BalanceItem> mBalanceItemList;

    public UserBalanceRecyclerAdapter(BaseActivity activity, List<UserBalanceItem.BalanceItem> balanceItems) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mBalanceItemList = balanceItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated root loses its XML layout params, so full width and
        // wrap-content height are set on it below.
        View rootView = mLayoutInflater.inflate(R.layout.recycler_user_balance_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(rootView);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemVH) {
            final UserBalanceItem.BalanceItem balanceItem = mBalanceItemList.get(position);
            // A null entry hides the row, so it shows nothing of the item its view showed before.
            if(null == balanceItem) {
                ((ListItemVH) holder).mItemView.setVisibility(View.GONE);
                return ;
            }
            final ListItemVH listItemVH = (ListItemVH) holder;
            // Set back to visible because a recycled row may have been hidden by an earlier null
            // entry.
            listItemVH.mItemView.setVisibility(View.VISIBLE);
            // 加载文本值
            String changedAmount = balanceItem.changedAmount;
            String feeTypeStr = balanceItem.feeTypeStr;
            String createDateStr = balanceItem.createDateStr;
            SpannableStringBuilder ssb = new SpannableStringBuilder(feeTypeStr + "\n" + createDateStr);
            // The span starts at feeTypeStr.length(), the index of the "\n", so it covers the line
            // break and the whole date; with the fee type "充值" it starts at 2.
            ssb.setSpan(new ForegroundColorSpan(0xFF999999), feeTypeStr.length(),
                    ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Draws the date line at about 0.59 of the text size, over the same range as the
            // colour.
            ssb.setSpan(new RelativeSizeSpan(0.5882353f), feeTypeStr.length(),
                    ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            listItemVH.mTvTime.setText(ssb);
            // 兼容小数位显示
            try {
                // Always two decimals with at least one integer digit: "12.5" gives "12.50" and
                // "3" gives "3.00".
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                changedAmount = "" + decimalFormat.format(Double.parseDouble(changedAmount));
            } catch (Exception e) {
                // A null or non-numeric amount makes parseDouble throw; it is caught here and the
                // raw string is shown unchanged.
                e.printStackTrace();
            }
            listItemVH.mTvMoney.setText(changedAmount);
        }
    }

    /**
     * list 长度
     */
    @Override
    public int getItemCount() {
        return mBalanceItemList == null ? 0 : mBalanceItemList.size();
    }

    /**
     * Looks up the row's two text views once per inflated view, so binding does not search the
     * layout again.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private View mItemView;
        private TextView mTvMoney;
        private TextView mTvTime;

        public ListItemVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
