/*
 * Wires the views of the integral screen's layout into the fragment's fields, and the draw and
 * exchange labels into its click handlers. bind looks up each required view under the source by id
 * and casts it into its field. It gives the two labels debounced click listeners that call goCjAct
 * and onCJDHClick. unbind nulls the same five fields, so the target stops holding the views.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

public class UserIntegralFragment$$ViewBinder<T extends UserIntegralFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
        // One view backs both a field and a click handler, so the description names both for the
        // lookup error.
        view = finder.findRequiredView(source, R.id.tv_cj, "field 'mTvCj' and method 'goCjAct'");
        target.mTvCj = finder.castView(view, R.id.tv_cj, "field 'mTvCj'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.goCjAct();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_dh, "field 'mTvDh' and method 'onCJDHClick'");
        target.mTvDh = finder.castView(view, R.id.tv_dh, "field 'mTvDh'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onCJDHClick();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
        target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
        view = finder.findRequiredView(source, R.id.tv_score_empty, "field 'tv_score_empty'");
        target.tv_score_empty = finder.castView(view, R.id.tv_score_empty, "field 'tv_score_empty'");
      }

  /**
   * Clears exactly the fields bind sets; a field added to bind needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
      target.mTvCj = null;
      target.mTvDh = null;
      target.mTvIntegral = null;
      target.tv_score_empty = null;
  }
}
