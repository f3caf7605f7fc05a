/*
 * Connects a ProvinceFragment to its layout: bind looks up the view with id rv_recycler_view in
 * the source, casts it and stores it in mRecyclerView, and unbind sets that field back to null.
 */
package com.elrenix.custom.languagespace.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class ProvinceFragment$$ViewBinder<T extends ProvinceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing instead of returning null.
        view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
