/*
 * Puts the view with id rv_recycler_view from the inflated layout into UserBalanceFragment's
 * mRecyclerView, throwing if that view is missing. unbind clears the field so the fragment keeps
 * no reference to a destroyed view.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class UserBalanceFragment$$ViewBinder<T extends UserBalanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Runs when the fragment's views go away; after this, mRecyclerView is null until the next
    // bind.
    target.mRecyclerView = null;
  }
}
