/*
 * User info screen with two launchers that differ only in the clear-top flag; neither adds extras,
 * and the base shows a UserInfoFragment under the activity_user_info title.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UserInfoFragment;

/**
 * 用户信息界面
 */

public class UserInfoActivity extends BaseTitleActivity {

    public static void actionUserInfo(BaseActivity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * When an instance is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes every activity above
     * it, so returning here from deeper screens removes them instead of stacking another copy.
     */
    public static void actionUserInfoWithClearTop(BaseActivity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_user_info);
    }


    @Override
    public BaseFragment fragmentAsView() {
        return UserInfoFragment.newInstance();
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }
}
