/*
 * Shows one promotion's details under a title bar. actionActivityDetail stores the ID in the
 * intent under EXTRA_ACTIVITY_ID, and fragmentAsView reads it back to build an
 * ActivityDetailFragment.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.ActivityDetailFragment;

/**
 * 活动详情Activity
 */
public class ActivityDetailActivity extends BaseTitleActivity {

    /**
     * Key shared by the writer in actionActivityDetail and the reader in fragmentAsView; both must
     * use this same constant.
     */
    public static final String EXTRA_ACTIVITY_ID = "activity_id"; // 传递的活动ID

    /**
     * 活动详情界面
     */
    public static void actionActivityDetail(BaseActivity mContext, String id) {
        Intent intent = new Intent(mContext, ActivityDetailActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, id);
        mContext.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_activity_detail);
    }

    @Override
    public BaseFragment fragmentAsView() {
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // fragment unchanged.
        String promotionId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        return ActivityDetailFragment.newInstance(promotionId);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);

    }

}
