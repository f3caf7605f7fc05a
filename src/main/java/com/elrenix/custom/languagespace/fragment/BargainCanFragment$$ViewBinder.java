/*
 * Binds BargainCanFragment's list. bind finds the required XListView by id and stores it in
 * mXListView, and unbind sets that field back to null.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.XListView;

public class BargainCanFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.BargainCanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xListView, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.xListView, "field 'mXListView'");
  }

  @Override public void unbind(T target) {
    target.mXListView = null;
  }
}
