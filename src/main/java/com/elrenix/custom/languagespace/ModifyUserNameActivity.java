/*
 * Hosts the screen for changing the user's display name as a titled activity whose title comes
 * from a string resource and whose body is a ModifyUserNameFragment. actionModifyUsername starts
 * it from any BaseActivity without extras.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.ModifyUserNameFragment;

/**
 * 修改用户名称的界面
 *
 */
public class ModifyUserNameActivity extends BaseTitleActivity {

    public static void actionModifyUsername(BaseActivity context) {
        Intent intent = new Intent(context, ModifyUserNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return ModifyUserNameFragment.newInstance();
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_modify_username);
    }
}
