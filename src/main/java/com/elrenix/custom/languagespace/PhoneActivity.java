/*
 * Opens the free-phone screen: BaseActivity places PhoneFragment in frame_content, and
 * BaseNoTitleActivity then hides the title bar, so only the fragment's own bar with its back
 * button shows.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.PhoneFragment;

/**
 * 免费电话: the fragment draws its own bar with the back button.
 */
public class PhoneActivity extends BaseNoTitleActivity {

    public static void actionFreePhone(BaseActivity activity) {
        Intent intent = new Intent(activity, PhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // Still written to the bar's title text by setTitleFrame before the bar is hidden.
        return getString(R.string.fragment_free_phone);
    }

    @Override
    public BaseFragment fragmentAsView() {
        return PhoneFragment.newInstance();
    }
}
