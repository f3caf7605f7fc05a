/*
 * Shows the redemption-record screen as a titled activity with the fixed title "兑换记录", whose body
 * is a MallRecordFragment, started through actionMallRecored without extras.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.MallRecordFragment;

/**
 * 兑换记录
 *
 */
public class MallRecordActivity extends BaseTitleActivity {
    /**
     * Starts the screen from the given activity with default Intent flags.
     */
    public static void actionMallRecored(BaseActivity activity) {
        Intent intent = new Intent(activity, MallRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }

    @Override
    public CharSequence getActivityTitle() {
        return "兑换记录";
    }

    @Override
    public BaseFragment fragmentAsView() {
        return MallRecordFragment.newInstance();
    }
}
