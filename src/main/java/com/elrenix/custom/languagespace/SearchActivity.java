/*
 * Opens goods search: SearchFragment fills the screen and the title bar is hidden after onCreate,
 * leaving the fragment's search bar with its cancel button.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.fragment.SearchFragment;

/**
 * 搜索商品: the fragment draws its own search bar with the cancel button.
 */
public class SearchActivity extends BaseNoTitleActivity {

    public static void actionSearch(BaseActivity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        // No title text: setCenterTitle receives null, and the bar is hidden anyway.
        return null;
    }

    @Override
    public BaseFragment fragmentAsView() {
        return SearchFragment.newInstance();
    }
}
