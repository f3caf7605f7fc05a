/*
 * Binds a VIPFragment's views. It looks up the grid and the refresh text view from the source and
 * stores them in the target's fields. It attaches debouncing click listeners so that taps on the
 * refresh text call onRefresh and taps on the back icon call onBack. unbind clears only the two
 * view fields.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.CustomGridView;

public class VIPFragment$$ViewBinder<T extends VIPFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_custom_gridview, "field 'gv_custom_gridview'");
    target.gv_custom_gridview = finder.castView(view, R.id.gv_custom_gridview, "field 'gv_custom_gridview'");
    // The refresh view is used both as a field and as a click target, so the description string
    // given for lookup errors names both the field and the method.
    view = finder.findRequiredView(source, R.id.txtRefresh, "field 'txtRefresh' and method 'onRefresh'");
    target.txtRefresh = finder.castView(view, R.id.txtRefresh, "field 'txtRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to the views; only the fragment's references to the views
    // are dropped.
    target.gv_custom_gridview = null;
    target.txtRefresh = null;
  }
}
