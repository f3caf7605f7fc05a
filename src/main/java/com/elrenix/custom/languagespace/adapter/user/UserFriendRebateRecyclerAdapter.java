/*
 * Lists the rebates that referred friends brought the user, one row per entry: a sentence built
 * from the member name and a fixed phrase, and the rebate amount with a leading plus. The list is
 * kept as passed. Each bind reads the entry at its position and writes the name and money views
 * cached in ListItemVH.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.UserFriendItem;

import java.util.List;

/**
 * RecyclerView Adapter - 我推荐的人
 */
public class UserFriendRebateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    private List<UserFriendItem.UserFriendRebateItem> mUserFriendRebateItems;

    public UserFriendRebateRecyclerAdapter(BaseActivity activity, List<UserFriendItem.UserFriendRebateItem> userFriendRebateItems) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mUserFriendRebateItems = userFriendRebateItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.recycler_user_friend_rebate_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemVH) {
            final ListItemVH listItemVH = (ListItemVH) holder;
            // Set to visible on every bind; this adapter never hides a row itself.
            listItemVH.mItemView.setVisibility(View.VISIBLE);
            UserFriendItem.UserFriendRebateItem userFriendRebateItem = mUserFriendRebateItems.get(position);
            String rebate = userFriendRebateItem.balance;
            String incomeText = "为你带来收益";
            String friendIncomeText = "的朋友" + incomeText;
            String nameText = "";
            // level is compared as text. "2" gives the name followed by "的朋友为你带来收益"; anything
            // else, null included, gives the name followed by "为你带来收益". A null memberName prints
            // as "null" through string concatenation.
            if ("2".equals(userFriendRebateItem.level)) {
                nameText += userFriendRebateItem.memberName + friendIncomeText;
            } else {
                nameText += userFriendRebateItem.memberName + incomeText;
            }
            listItemVH.mTvName.setText(nameText);
            // 加载金额
            if (!TextUtils.isEmpty(rebate) && !rebate.contains("+")) {
                rebate = "+" + rebate;
            }
            listItemVH.mTvMoney.setText(rebate);
        }
    }

    /**
     * list 长度
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mUserFriendRebateItems == null ? 0 : mUserFriendRebateItems.size();
    }

    /**
     * Caches the row root and three text views, found once per inflated row.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private View mItemView;
        private TextView mTvName;
        private TextView mTvMoney;
        private TextView mTvCount;

        public ListItemVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

}
