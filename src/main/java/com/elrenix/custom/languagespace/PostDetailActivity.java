/*
 * Shows one sample post in full: the community list's row layout is inflated into the title frame
 * and filled from the item at the passed position of the list DataUtils generates, with the title
 * text untruncated.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.model.CommunityItem;
import com.elrenix.custom.languagespace.util.DataUtils;

/**
 * 帖子详情: the community's posts are sample data, so the detail shows the tapped sample post in
 * full, by its position in the list.
 */
public class PostDetailActivity extends BaseActivity {

    public static final String EXTRA_POSITION = "position";

    public static void actionPostDetail(BaseActivity activity, int position) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate builds no title frame because fragmentAsView() returns null, so it is
        // built here before frame_content can be found.
        setTitleFrame();
        // Inflating against the frame without attaching gives the row the frame's layout params;
        // addView then attaches it once.
        View post = getLayoutInflater().inflate(R.layout.recycler_community_list_item,
                (FrameLayout) findViewById(R.id.frame_content), false);
        ((FrameLayout) findViewById(R.id.frame_content)).addView(post);
        // A launch without the extra shows the item at index 1; the position must lie within the
        // generated list.
        CommunityItem item = DataUtils.genMockCommunityItems().get(getIntent().getIntExtra(EXTRA_POSITION, 1));
        ((ImageView) post.findViewById(R.id.iv_image)).setImageResource(item.image);
        ((TextView) post.findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) post.findViewById(R.id.tv_time)).setText(item.dateTime);
        TextView text = (TextView) post.findViewById(R.id.tv_text);
        // Lifts any line limit the row layout sets, so the whole title shows.
        text.setMaxLines(Integer.MAX_VALUE);
        text.setText(item.title);
        TextView type = (TextView) post.findViewById(R.id.tv_type);
        type.setText(item.type);
        type.setTextColor(item.typeTextColor);
        // Puts typeImage to the left of the label; the zeros leave the other sides without a
        // drawable.
        type.setCompoundDrawablesWithIntrinsicBounds(item.typeImage, 0, 0, 0);
        ((View) type.getParent()).setVisibility(item.showType ? View.VISIBLE : View.GONE);
        ((TextView) post.findViewById(R.id.tv_search_count)).setText(item.searchCount);
        ((TextView) post.findViewById(R.id.tv_edit_count)).setText(item.editCount);
        ((TextView) post.findViewById(R.id.tv_zambia_count)).setText(item.zambiaCount);
    }

    @Override
    public CharSequence getActivityTitle() {
        return "帖子详情";
    }
}
