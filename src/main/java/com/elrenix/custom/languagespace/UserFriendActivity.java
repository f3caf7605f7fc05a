/*
 * Friends list screen launched with an empty intent by actionUserFriend; the base class takes its
 * title from the activity_user_friend string and its body from the UserFriendFragment returned by
 * fragmentAsView.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UserFriendFragment;

/**
 * 我的好友界面
 */

public class UserFriendActivity extends BaseTitleActivity {

    public static void actionUserFriend(BaseActivity activity) {
        Intent intent = new Intent(activity, UserFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_user_friend);
    }


    @Override
    public BaseFragment fragmentAsView() {
        return UserFriendFragment.newInstance();
    }

    /**
     * Only passes the saved state on to the base class; no setup specific to this screen runs
     * here.
     */
    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }
}
