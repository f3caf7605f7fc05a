/*
 * Opens the province picker: ProvinceFragment fills the content below a visible title bar that
 * shows the activity_province string and a back button.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.ProvinceFragment;

/**
 * 省份选择界面
 */
public class ProvinceActivity extends BaseTitleActivity {

  public static void actionProvince(BaseActivity activity) {
    Intent intent = new Intent(activity, ProvinceActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Returning a fragment is what makes the base onCreate build the title frame.
   */
  @Override public BaseFragment fragmentAsView() {
    return ProvinceFragment.newInstance();
  }

  @Override public CharSequence getActivityTitle() {
    return getString(R.string.activity_province);
  }
}
