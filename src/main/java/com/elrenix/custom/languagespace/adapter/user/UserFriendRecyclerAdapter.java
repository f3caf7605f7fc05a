/*
 * Lists the user's friends, one row per entry: the nickname, a creation time passed through
 * DateFormatUtils, a round avatar loaded by Universal Image Loader, and a separator view. The list
 * is kept as passed, and onBindViewHolder reads the entry at its position. The last-row check uses
 * the list's size at bind time, so the separator state follows the list as it is then.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.UserFriendItem;
import com.elrenix.custom.languagespace.util.DateFormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * RecyclerView Adapter - 我的朋友
 */
public class UserFriendRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    private List<UserFriendItem.MemberFriendItem> mMemberFriendItems;

    public UserFriendRecyclerAdapter(BaseActivity activity, List<UserFriendItem.MemberFriendItem> memberFriendItems) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mMemberFriendItems = memberFriendItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.recycler_user_friend_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemVH) {
            final ListItemVH listItemVH = (ListItemVH) holder;
            // Each entry must be non-null, since its fields are read directly.
            UserFriendItem.MemberFriendItem memberFriendItem = mMemberFriendItems.get(position);
            // 加载时间和姓名
            String createTime = memberFriendItem.createTime;
            // The row shows the result of DateFormatUtils.format, called with the flags true and
            // false, in place of the raw time string.
            createTime = DateFormatUtils.format(createTime, true, false);
            String nickname = memberFriendItem.nickname;
            listItemVH.mTvName.setText(nickname);
            listItemVH.mTvTime.setText(createTime);
            // 判断View是否显示
            if (position == mMemberFriendItems.size() - 1) {
                listItemVH.mViewView.setVisibility(View.GONE);
            } else {
                listItemVH.mViewView.setVisibility(View.VISIBLE);
            }
            // 加载图片
            final String headimgurl = memberFriendItem.headimgurl;
            // The picture of the friend the row showed before is cleared. displayImage loads into
            // this row's own view and drops a late load started for that friend; an empty URL
            // loads nothing.
            listItemVH.mCircularImageView.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(headimgurl, listItemVH.mCircularImageView);
        }
    }

    /**
     * list 长度
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mMemberFriendItems == null ? 0 : mMemberFriendItems.size();
    }

    /**
     * Finds the separator, the two text views and the avatar once per inflated row.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private View mItemView;
        private View mViewView;
        private TextView mTvName;
        private TextView mTvTime;
        private CircularImageView mCircularImageView;

        public ListItemVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mViewView = itemView.findViewById(R.id.view_view);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mCircularImageView = (CircularImageView) itemView.findViewById(R.id.civ_photo);
        }
    }

}
