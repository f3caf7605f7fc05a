/*
 * Opens the screen for binding or changing the member's phone number, with content supplied by a
 * new BindPhoneFragment.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.text.TextUtils;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.BindPhoneFragment;

public class BindPhoneActivity extends BaseTitleActivity {

  public static void actionBindPhone(BaseActivity activity) {
    Intent intent = new Intent(activity, BindPhoneActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public BaseFragment fragmentAsView() {
    return BindPhoneFragment.newInstance();
  }

  @Override
  public CharSequence getActivityTitle() {
    // The bind title is the default. It switches to the change title only when the user info, its
    // member object and a non-empty phone number are all present; a null anywhere in that chain
    // keeps the bind title.
    String title = "绑定手机号";
    if (mActivity.getUserInfoItem() != null) {
      if (mActivity.getUserInfoItem().customAppMemberVO != null) {
        if (!TextUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.phoneNumber)) {
          title = "修改手机号";
        }
      }
    }
    return title;
  }
}
