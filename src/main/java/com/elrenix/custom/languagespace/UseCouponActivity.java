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

    public static final String EXTRA_MONEY = "money";
    public static final int REQUEST_COUPON = 1100;

    /**
     * Started for its result: the picked voucher comes back with result code 1200. The fragment
     * takes no arguments; it reads the amount to pay from the extra.
     */
    public static void actionCoupon(BaseActivity activity, double money) {
        Intent intent = new Intent(activity, UseCouponActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        activity.startActivityForResult(intent, REQUEST_COUPON);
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
