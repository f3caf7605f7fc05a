/*
 * Opens phone-number login: LoginFragment fills frame_content under a title bar that
 * BaseNoTitleActivity hides once onCreate has run, leaving only the fragment's own bar.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.LoginFragment;

/**
 * 手机号登录: log in with phone number and password; the fragment draws its own bar.
 */
public class PhoneLoginActivity extends BaseNoTitleActivity {

    public static void actionPhoneLogin(BaseActivity activity) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // Set on the title bar before it is hidden, so it never shows.
        return "登录";
    }

    @Override
    public BaseFragment fragmentAsView() {
        return LoginFragment.newInstance();
    }
}
