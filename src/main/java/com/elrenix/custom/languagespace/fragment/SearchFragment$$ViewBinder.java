/*
 * Connects SearchFragment's fields and its cancel button to views found in a layout source. bind
 * looks up each required view by id, casts it into the matching field on the target, and attaches
 * a debounced click listener that calls onCancel. unbind clears the three view fields but leaves
 * the cancel button's listener attached.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, and the description names the field or method that needs
    // it.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.gv_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    // The debouncing listener calls doClick rather than onClick, so rapid repeat taps on cancel
    // don't trigger onCancel more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mGridView = null;
  }
}
