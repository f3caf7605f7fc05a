/*
 * Shows the sample community posts in a recycler view under the title bar, and completes any
 * pending community login: a listener left in sLoginListener before launch is told of completion
 * once, then cleared.
 */
package com.elrenix.custom.languagespace.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.community.CommunityRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.community_intoEvent;
import com.elrenix.custom.languagespace.util.DataUtils;
import com.umeng.comm.core.login.LoginListener;

/**
 * 语言社区: the posts of the community feed. It also stands in for the community's login screen:
 * a login listener waiting when it opens is told the login succeeded.
 */
public class CommunityActivity extends BaseActivity {

    public static LoginListener sLoginListener;

    public static void actionCommunity(BaseActivity activity) {
        Intent intent = new Intent(activity, CommunityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragmentAsView() is null, so the base sets no layout; the title frame is set here before
        // frame_content is used.
        setTitleFrame();
        // Reports entry to the community through UMengUtils on every onCreate, so again after each
        // re-creation.
        UMengUtils.sendEvent(this, new community_intoEvent());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommunityRecyclerAdapter(this, DataUtils.genMockCommunityItems()));
        ((FrameLayout) findViewById(R.id.frame_content)).addView(recyclerView);
        if (sLoginListener != null) {
            // Cleared right after the call so a later open of the screen does not report again;
            // 200 is passed on unchanged.
            sLoginListener.onComplete(200);
            sLoginListener = null;
        }
    }

    @Override
    public CharSequence getActivityTitle() {
        return "语言社区";
    }
}
