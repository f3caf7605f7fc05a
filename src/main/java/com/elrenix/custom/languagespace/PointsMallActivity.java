package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.PointsMallFragment;

/**
 * 积分商城
 */
public class PointsMallActivity extends BaseNoTitleActivity {

    /**
     * Plain launch with no extras; the fragment loads the member's points itself.
     */
    public static void actionMall(BaseActivity activity) {
        Intent intent = new Intent(activity, PointsMallActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // The fragment draws its own header, so this title is never shown.
        return getString(R.string.activity_points_mall);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return PointsMallFragment.newInstance();
    }
}
