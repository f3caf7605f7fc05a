/*
 * Opens the call record list. actionCallRecord starts this activity without extras, and
 * fragmentAsView supplies a new CallRecordFragment under a title read from string resources.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.CallRecordFragment;

public class CallRecordActivity extends BaseTitleActivity {

  public static void actionCallRecord(BaseActivity activity) {
    Intent intent = new Intent(activity, CallRecordActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public BaseFragment fragmentAsView() {
    return CallRecordFragment.newInstance();
  }

  @Override
  public void afterOnCreate(Bundle savedInstanceState) {
    super.afterOnCreate(savedInstanceState);
  }

  @Override
  public CharSequence getActivityTitle() {
    return getString(R.string.activity_call_record);
  }
}
