/*
 * Opens the city list for one province. actionCity stores the given serializable item in the
 * intent, and fragmentAsView reads it back and hands it to CityFragment.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.CityFragment;

import java.io.Serializable;

public class CityActivity extends BaseTitleActivity {

  /**
   * This key must match between actionCity and fragmentAsView.
   */
  private static final String EXTRA_PROVINCE_ITEM = "province_item";
  public static void actionCity(BaseActivity activity, Serializable item){
    Intent intent = new Intent(activity, CityActivity.class);
    intent.putExtra(EXTRA_PROVINCE_ITEM, item);
    activity.startActivity(intent);
  }

  @Override public BaseFragment fragmentAsView() {
    // If the activity was started without the extra, getSerializableExtra returns null, and that
    // null goes to CityFragment.newInstance.
    return CityFragment.newInstance(getIntent().getSerializableExtra(EXTRA_PROVINCE_ITEM));
  }

  @Override public CharSequence getActivityTitle() {
    return getString(R.string.activity_city);
  }
}
