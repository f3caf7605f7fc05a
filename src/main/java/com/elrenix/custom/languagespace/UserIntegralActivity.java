/*
 * Points screen: actionUserIntegral starts it with a bare intent, getActivityTitle supplies the
 * activity_user_integral string, and fragmentAsView hands the base a fresh UserIntegralFragment to
 * show as content.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UserIntegralFragment;

/**
 * 用户积分界面
 */

public class UserIntegralActivity extends BaseTitleActivity {


    public static void actionUserIntegral(BaseActivity activity) {
        Intent intent = new Intent(activity, UserIntegralActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_user_integral);
    }


    @Override
    public BaseFragment fragmentAsView() {
        return UserIntegralFragment.newInstance();
    }

    /**
     * Passes straight through to the base class; nothing specific to the points screen happens at
     * creation.
     */
    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }
}
