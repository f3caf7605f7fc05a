/*
 * Shows the user's points history, one row per entry: the fee type with its date under it in
 * smaller dark-grey text, and the points change with a sign, always in red. The list is kept as
 * passed and read at bind time, and getItemCount treats a null list as empty.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.UserIntegralItem;

import java.util.List;

/**
 * RecyclerView Adapter - 积分明细
 */
public class UserIntegrealRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    private List<UserIntegralItem.IntegralItem> mIntegralItems;

    public UserIntegrealRecyclerAdapter(BaseActivity activity, List<UserIntegralItem.IntegralItem> integralItems) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mIntegralItems = integralItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.recycler_user_integral_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemVH) {
            final ListItemVH listItemVH = (ListItemVH) holder;
            // Entries and their feeTypeStr must be non-null, since feeTypeStr.length() is called
            // below.
            UserIntegralItem.IntegralItem integralItem = mIntegralItems.get(position);
            // 加载时间
            String feeTypeStr = integralItem.feeTypeStr;
            String createDateStr = integralItem.createDateStr;
            SpannableStringBuilder ssb = new SpannableStringBuilder(feeTypeStr + "\n" + createDateStr);
            // Runs from feeTypeStr.length(), the index of the "\n", to the end, so the line break
            // and the date take the colour; this grey is darker than the one the balance list
            // uses.
            ssb.setSpan(new ForegroundColorSpan(0xFF666666), feeTypeStr.length(),
                    ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Draws the same range at about 0.59 of the text size, so the date line is smaller
            // than the fee type.
            ssb.setSpan(new RelativeSizeSpan(0.5882353f), feeTypeStr.length(),
                    ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            listItemVH.mTvTime.setText(ssb);
            // 加载积分
            String changedScore = integralItem.changedScore;
            // "5" becomes "+5"; "+5" and a deduction "-50" stay. Null or empty scores are shown as
            // they are.
            if (!TextUtils.isEmpty(changedScore) && !changedScore.contains("+") && !changedScore.startsWith("-")) {
                changedScore = "+" + changedScore;
            }
            listItemVH.mTvMoney.setText(changedScore);
            // Set on every bind and the same for gains and deductions, so a recycled row never
            // keeps another colour.
            listItemVH.mTvMoney.setTextColor(0xFFE22828);
            if (position % 2 == 0) {
            }
        }
    }

    /**
     * list 长度
     */
    @Override
    public int getItemCount() {
        return mIntegralItems == null ? 0 : mIntegralItems.size();
    }

    /**
     * Finds the two text views once per inflated row; the time view holds both the fee type and
     * the date.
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
