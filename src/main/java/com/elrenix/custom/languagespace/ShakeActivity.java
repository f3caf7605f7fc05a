/*
 * Game start screen on a title-less base: actionShake packs an activity id into the launching
 * intent, and fragmentAsView reads it back to build the ShakeFragment, so the id reaches the
 * fragment only through that extra.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.ShakeFragment;

/**
 * 游戏开始界面
 */

public class ShakeActivity extends BaseNoTitleActivity {
    public static final String EXTRA_ACTIVITY_ID = "activity_id";

    public static void actionShake(BaseActivity activity, final String activityId) {
        Intent intent = new Intent(activity, ShakeActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        activity.startActivity(intent);
    }

    @Override
    public BaseFragment fragmentAsView() {
        // If the activity was started without that extra, getStringExtra returns null and the
        // fragment receives null.
        String activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        return ShakeFragment.newInstance(activityId);
    }

    @Override
    public CharSequence getActivityTitle() {
        return null;
    }

}
