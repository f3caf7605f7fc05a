/*
 * VIP perks screen opened through actionVIP with no extras; it rests on the title-less base,
 * supplies a VIPFragment as content through fragmentAsView, and still returns the activity_vip
 * string from getActivityTitle.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.VIPFragment;

/**
 * VIP尊享界面
 */

public class VIPActivity extends BaseNoTitleActivity {

    public static void actionVIP(BaseActivity activity) {
        Intent intent = new Intent(activity, VIPActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return VIPFragment.newInstance();
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_vip);
    }

    /**
     * Just forwards to the base class without adding any setup.
     */
    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }
}
