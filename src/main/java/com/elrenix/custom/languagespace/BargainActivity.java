/*
 * Opens the bargain screen under a title bar. actionBargain starts it by an explicit intent with
 * no extras, and the overrides supply the title resource and a new BargainFragment.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.BargainFragment;

/**
 * 砍价Activity
 */
public class BargainActivity extends BaseTitleActivity {

    public static void actionBargain(BaseActivity mContext) {
        Intent intent = new Intent(mContext, BargainActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_bargain_bang);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return BargainFragment.newInstance();
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        // Only runs the base setup; nothing bargain-specific happens after it.
        super.afterOnCreate(savedInstanceState);

    }

}
