/*
 * Welcome screen with no launcher of its own in this class: the title-less base shows a
 * WelcomeFragment from fragmentAsView, and getActivityTitle returns the activity_find_pwd string.
 */
package com.elrenix.custom.languagespace;

import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.WelcomeFragment;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends BaseNoTitleActivity {

    @Override
    public BaseFragment fragmentAsView() {
        return WelcomeFragment.newInstance();
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_find_pwd);
    }

}
