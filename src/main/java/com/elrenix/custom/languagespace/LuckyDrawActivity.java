/*
 * Opens the lucky-draw screen as an activity with no title bar, whose body is a LuckyDrawFragment;
 * actionLuckyDraw starts it with no extras.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.LuckyDrawFragment;

/**
 * 抽奖
 *
 */
public class LuckyDrawActivity extends BaseNoTitleActivity {
    public static final String CURRENT_SCORE = "score";

    public static void actionLuckyDraw(BaseActivity activity) {
        Intent intent = new Intent(activity, LuckyDrawActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // Returns null rather than text, since this screen extends the no-title base activity.
        return null;
    }

    @Override
    public BaseFragment fragmentAsView() {
        return LuckyDrawFragment.newInstance();
    }
}
