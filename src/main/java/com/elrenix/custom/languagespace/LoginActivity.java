/*
 * Login screen without a title bar, whose body is a LoginByWxinFragment; callers start it through
 * either of the two launchers below.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.LoginByWxinFragment;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseNoTitleActivity {

    public static void actionLogin(BaseActivity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void actionLoginWithClearTop(BaseActivity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // With CLEAR_TOP, if a LoginActivity is already in the task, every activity above it is
        // finished and the user returns to that login screen instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return LoginByWxinFragment.newInstance();
    }

    @Override
    public CharSequence getActivityTitle() {
        return "登录";
    }
}
