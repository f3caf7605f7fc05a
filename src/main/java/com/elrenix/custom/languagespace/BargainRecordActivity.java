/*
 * Opens the member's bargain record list. actionBargainRecord starts this activity without extras.
 * fragmentAsView supplies a new BargainRecordFragment, and getActivityTitle supplies a fixed
 * title.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.BargainRecordFragment;

public class BargainRecordActivity extends BaseTitleActivity {

  public static void actionBargainRecord(BaseActivity activity) {
    Intent intent = new Intent(activity, BargainRecordActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public BaseFragment fragmentAsView() {
    return BargainRecordFragment.newInstance();
  }

  @Override
  public CharSequence getActivityTitle() {
    return "我的砍价";
  }
}
