/*
 * Opens the award record screen without a title bar, with an AwardRecordFragment as its content;
 * actionAwardRecoed starts it by an explicit intent.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.AwardRecordFragment;

/**
 * 中奖记录Activity
 */
public class AwardRecordActivity extends BaseNoTitleActivity {

    public static void actionAwardRecoed(BaseActivity mContext) {
        Intent intent = new Intent(mContext, AwardRecordActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // No title text is given; unlike the sibling screens, this returns null rather than a
        // string resource.
        return null;
    }

    @Override
    public BaseFragment fragmentAsView() {
        return AwardRecordFragment.newInstance();
    }

}
