/*
 * Binds CallRecordFragment's single required view, rv_recycler_view, into mRecyclerView in bind
 * and clears that field in unbind, so the fragment drops its view reference.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class CallRecordFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.CallRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
