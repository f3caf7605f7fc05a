/*
 * Friends screen for one of two levels: each action method stores a level label in EXTRA_LEVEL,
 * and both the title and the fragment read it back from the intent, the title showing the label as
 * it is and the fragment learning only whether it is the second level.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.UserLevelFriendFragment;

/**
 * 我的好友界面
 */

public class UserLevelFriendActivity extends BaseTitleActivity {


    public static final String TEXT_FIRST = "一";
    public static final String TEXT_SECOND = "二";

    public static final String EXTRA_LEVEL = "level";

    public static void actionUserFirstFriend(BaseActivity activity) {
        Intent intent = new Intent(activity, UserLevelFriendActivity.class);
        intent.putExtra(EXTRA_LEVEL, TEXT_FIRST);
        activity.startActivity(intent);
    }

    public static void actionUserSecondFriend(BaseActivity activity) {
        Intent intent = new Intent(activity, UserLevelFriendActivity.class);
        intent.putExtra(EXTRA_LEVEL, TEXT_SECOND);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // An empty or missing extra falls back to the first-level label; actionUserSecondFriend
        // instead puts "二" into the activity_user_level_friend format.
        String level = getIntent().getStringExtra(EXTRA_LEVEL);
        if (TextUtils.isEmpty(level)) {
            level = "一";
        }
        return getString(R.string.activity_user_level_friend, level);
    }


    @Override
    public BaseFragment fragmentAsView() {
        String level = getIntent().getStringExtra(EXTRA_LEVEL);
        // Only an exact TEXT_SECOND match passes true, so an absent or unknown extra passes false,
        // the same as the first level.
        return UserLevelFriendFragment.newInstance(TEXT_SECOND.equals(level));
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }
}
