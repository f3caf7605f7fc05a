/*
 * Opens the password-recovery screen as a titled activity whose body is a FindPwdFragment. Callers
 * start it through actionFindPwd, passing an existing activity as the context, and the title comes
 * from the activity_find_pwd string resource.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.FindPwdFragment;

/**
 * 找回密码
 *
 */
public class FindPwdActivity extends BaseTitleActivity {
    public static void actionFindPwd(BaseActivity activity) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_find_pwd);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return FindPwdFragment.newInstance();
    }
}
