package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UseCouponFragment;

/**
 * 使用的优惠劵界面
 */

public class UseCouponActivity extends BaseTitleActivity {

    /**
     * Plain launch with no extras, because the fragment takes no arguments.
     */
    public static void actionCoupon(BaseActivity activity) {
        Intent intent = new Intent(activity, UseCouponActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // The title comes from string resources, so it follows the device locale.
        return getString(R.string.activity_use_coupon);
    }


    @Override
    public BaseFragment fragmentAsView() {
        return UseCouponFragment.newInstance();
    }
}
