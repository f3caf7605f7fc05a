/*
 * Connects a ModifyUserNameFragment to its views. bind stores the nickname field on the target and
 * routes debounced OK-button clicks to onOkClick. unbind clears the stored field.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class ModifyUserNameFragment$$ViewBinder<T extends ModifyUserNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'");
    target.mEtNickname = finder.castView(view, R.id.et_nickname, "field 'mEtNickname'");
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtNickname = null;
  }
}
