/*
 * Connects AwardRecordFragment to its layout. bind finds the recycler view and the pull-to-refresh
 * frame by id, casts them into the fragment's fields and wires the back button to back(). unbind
 * clears those two fields again.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AwardRecordFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.AwardRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so a layout
    // without this view stops binding here.
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_frame_container, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_frame_container, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The debouncing listener drops taps that follow too closely, so one tap does not run back()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
