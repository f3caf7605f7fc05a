/*
 * Opens the about page as a screen without a title bar. actionAbout starts it with an explicit
 * intent, and the overrides hand the base class a title string resource and a fresh AboutFragment
 * as its content.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.AboutFragment;

/**
 * 关于Activity
 */
public class AboutActivity extends BaseNoTitleActivity {

    public static void actionAbout(BaseActivity mContext) {
        Intent intent = new Intent(mContext, AboutActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_about);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return AboutFragment.newInstance();
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        // Adds nothing after the base setup; the super call keeps that setup running.
        super.afterOnCreate(savedInstanceState);

    }

}
