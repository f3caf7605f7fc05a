/*
 * Binds the single XListView of a BargainingFragment layout to mXListView by id, failing with the
 * field description if that view is absent, and unbind clears the field to null.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.XListView;

public class BargainingFragment$$ViewBinder<T extends BargainingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xListView, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.xListView, "field 'mXListView'");
  }

  @Override public void unbind(T target) {
    target.mXListView = null;
  }
}
