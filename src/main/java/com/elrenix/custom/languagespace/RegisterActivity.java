/*
 * Opens registration: RegisterFragment is placed under the title bar, which shows the fixed title
 * 注册 and a back button that finishes the screen.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.RegisterFragment;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity {

    public static void actionRegister(BaseActivity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return "注册";
    }

    @Override
    public BaseFragment fragmentAsView() {
        // A new fragment on each onCreate; the base replaces whatever frame_content held.
        return RegisterFragment.newInstance();
    }
}
