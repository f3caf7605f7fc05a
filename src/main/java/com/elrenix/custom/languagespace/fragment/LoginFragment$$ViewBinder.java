/*
 * Wires the password-login layout to its fragment: bind fills the username, password and
 * back-layout fields, and routes taps on back, register, find-password and login to the matching
 * fragment methods.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if any of these five ids is missing from the layout. Each click
   * listener drops quick repeat taps.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_username, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.rlyBack, "field 'rlyBack' and method 'onBack'");
    target.rlyBack = finder.castView(view, R.id.rlyBack, "field 'rlyBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onRegisterClcik'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClcik();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_find_pwd, "method 'onFindPwdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFindPwdClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doLogin();
      }
    });
  }

  /**
   * Only the three stored view references are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mEtUserName = null;
    target.mEtPwd = null;
    target.rlyBack = null;
  }
}
