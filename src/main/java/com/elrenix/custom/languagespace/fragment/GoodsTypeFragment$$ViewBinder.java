/*
 * Binds GoodsTypeFragment's recycler view and pull-to-refresh frame from its layout by id, casting
 * each to its field's type. unbind clears both fields so the fragment stops holding the views once
 * they are released. Both ids are required, so a layout that lacks either one fails at bind.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class GoodsTypeFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.GoodsTypeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ptr_frame_container, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_frame_container, "field 'mPtrClassicFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mPtrClassicFrameLayout = null;
    }
}
