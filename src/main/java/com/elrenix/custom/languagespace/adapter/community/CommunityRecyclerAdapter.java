/*
 * Drives a community feed RecyclerView whose first row is a header with message and post
 * containers and whose later rows are posts. getItemViewType picks the row type from the position
 * alone, and onCreateViewHolder inflates the matching layout and holder. The count is fixed at
 * five, and onBindViewHolder reads the list entry at every position, the header row included, so
 * the list must hold at least five entries or get throws. Tapping a post row opens
 * PostDetailActivity with that row's position, and the header containers only show toasts.
 */
package com.elrenix.custom.languagespace.adapter.community;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenix.custom.languagespace.PostDetailActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.model.CommunityItem;

import java.util.List;

public class CommunityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mActivity;
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_LIST = 1;
    private  List<CommunityItem> mCommunityItemList;

    public CommunityRecyclerAdapter(BaseActivity activity,List<CommunityItem> communityItemList){
        this.mActivity = activity;
        this.mCommunityItemList = communityItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        // Only the two types returned by getItemViewType reach this switch.
        switch (viewType){
            case TYPE_TITLE:{
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_community_title_item,null);
                viewHolder = new TitleVH(itemView);
                break;
            }
            case TYPE_LIST:{
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_community_list_item,null);
                viewHolder  = new ListItemVH(itemView);
                break;
            }
        }
        // The layout was inflated without a parent, so the params are set here to make each row
        // fill the width and wrap its content height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The entry is read for the header row as well, though only post rows use it.
        CommunityItem communityItem = mCommunityItemList.get(position);
        if(holder instanceof TitleVH){
            TitleVH titleVH = (TitleVH)holder;
            titleVH.mLinearMsgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.showToast("我的消息");
                }
            });
            titleVH.mLinearPostContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.showToast("我的帖子");
                }
            });
        }else if(holder instanceof ListItemVH){
            ListItemVH listItemVH = (ListItemVH)holder;
            if(communityItem!=null){
                // The image field is used as a drawable resource id.
                listItemVH.mIvImage.setImageResource(communityItem.image);
                listItemVH.mTvEditCount.setText(communityItem.editCount);
                listItemVH.mTvSearchCount.setText(communityItem.searchCount);
                listItemVH.mTvZambiaCount.setText(communityItem.zambiaCount);
                listItemVH.mTvTime.setText(communityItem.dateTime);
                listItemVH.mTvTitle.setText(communityItem.title);
                listItemVH.mTvName.setText(communityItem.name);
                // Both branches set the container's visibility because holders are recycled, and a
                // reused row would otherwise keep the previous post's visibility.
                if(communityItem.showType){
                    listItemVH.mTvType.setText(communityItem.type);
                    listItemVH.mTvType.setTextColor(communityItem.typeTextColor);
                    // The type icon goes on the left side and the zeros leave the other three
                    // sides without a drawable.
                    listItemVH.mTvType.setCompoundDrawablesWithIntrinsicBounds(communityItem.typeImage,0,0,0);
                    ((View)listItemVH.mTvType.getParent()).setVisibility(View.VISIBLE);
                }else{
                    ((View)listItemVH.mTvType.getParent()).setVisibility(View.GONE);
                }
            }
            // The listener is set even when the entry is null, and it passes the bound position,
            // not a post id.
            listItemVH.mLinearListContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.actionPostDetail(mActivity, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Five rows means one header plus four posts, whatever the list length.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // For example position 0 gives TYPE_TITLE and positions 1 to 4 give TYPE_LIST.
        return position == 0 ? TYPE_TITLE : TYPE_LIST;
    }


    public static class TitleVH extends RecyclerView.ViewHolder{
        private View mItemView;
        private LinearLayout mLinearMsgContainer;
        private LinearLayout mLinearPostContainer;

        public TitleVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mLinearMsgContainer = (LinearLayout)itemView.findViewById(R.id.linear_msg_container);
            mLinearPostContainer = (LinearLayout)itemView.findViewById(R.id.linear_post_container);
        }
    }

    public static class ListItemVH extends RecyclerView.ViewHolder{
        private ImageView mIvImage;
        private TextView mTvEditCount;
        private TextView mTvSearchCount;
        private TextView mTvZambiaCount;
        private TextView mTvTitle;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvType;
        private LinearLayout mLinearListContainer;
        public ListItemVH(View itemView) {
            super(itemView);
            mTvType = (TextView)itemView.findViewById(R.id.tv_type);
            mTvName = (TextView)itemView.findViewById(R.id.tv_name);
            // The post title is shown in the view with id tv_text.
            mTvTitle = (TextView)itemView.findViewById(R.id.tv_text);
            mTvTime = (TextView)itemView.findViewById(R.id.tv_time);
            mTvSearchCount = (TextView)itemView.findViewById(R.id.tv_search_count);
            mTvEditCount=(TextView)itemView.findViewById(R.id.tv_edit_count);
            mTvZambiaCount=(TextView)itemView.findViewById(R.id.tv_zambia_count);
            mIvImage = (ImageView)itemView.findViewById(R.id.iv_image);
            mLinearListContainer = (LinearLayout)itemView.findViewById(R.id.linear_list_container);
        }
    }
}
