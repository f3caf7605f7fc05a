/*
 * Wires the WeChat-login layout to its fragment: bind finds the back layout, the login button and
 * the phone-login text, stores the back layout in rlyBack, and sends each view's taps to back,
 * doLogin or onPhoneLoginClick.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class LoginByWxinFragment$$ViewBinder<T extends LoginByWxinFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, so all three views must exist.
   * DebouncingOnClickListener drops quick repeat taps.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlyBack, "field 'rlyBack' and method 'back'");
    target.rlyBack = finder.castView(view, R.id.rlyBack, "field 'rlyBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_login, "method 'onPhoneLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhoneLoginClick();
      }
    });
  }

  /**
   * rlyBack is the only view kept on the fragment, so it is the only reference cleared.
   */
  @Override public void unbind(T target) {
    target.rlyBack = null;
  }
}
