/*
 * Balance screen: actionUserBalance starts it with no extras, getActivityTitle supplies the
 * activity_user_balance string, and fragmentAsView gives the base an argument-free
 * UserBalanceFragment to show as content.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UserBalanceFragment;

/**
 * 用户余额界面
 */

public class UserBalanceActivity extends BaseTitleActivity {


    public static void actionUserBalance(BaseActivity activity) {
        Intent intent = new Intent(activity, UserBalanceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_user_balance);
    }


    @Override
    public BaseFragment fragmentAsView() {
        return UserBalanceFragment.newInstance();
    }

    /**
     * Adds nothing of its own; setup at creation is left entirely to the base class.
     */
    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }
}
