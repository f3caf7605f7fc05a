/*
 * Fills the fragment's three view fields, the recycler list, the game image and the refresh
 * container, from its layout and clears them again on unbind, so the fragment can reach those
 * views after binding.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class SelectFragment$$ViewBinder<T extends SelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Butterknife's findRequiredView fails rather than returning null when the id is absent, and
    // the quoted field name labels that error.
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_game, "field 'mIvGame'");
    target.mIvGame = finder.castView(view, R.id.iv_game, "field 'mIvGame'");
    view = finder.findRequiredView(source, R.id.ptr_frame_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_frame_container, "field 'mPtrClassicFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIvGame = null;
    target.mPtrClassicFrameLayout = null;
  }
}
