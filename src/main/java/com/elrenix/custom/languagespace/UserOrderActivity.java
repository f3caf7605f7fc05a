/*
 * Opens the member's orders: UserOrderFragment fills frame_content under the title bar, whose text
 * comes from the activity_user_order string.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UserOrderFragment;

/**
 * 我的订单界面
 */
public class UserOrderActivity extends BaseTitleActivity {

    public static void actionUserOrder(BaseActivity activity) {
        // Carries no extras, so the fragment starts without any launch data from here.
        Intent intent = new Intent(activity, UserOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_user_order);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return UserOrderFragment.newInstance();
    }
}
