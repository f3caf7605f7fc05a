/*
 * ButterKnife's bind looks the view up in source and casts it to the field's XListView type;
 * findRequiredView fails for a missing view instead of leaving the field null.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.XListView;

/**
 * Binds the view with id ptr_frame_container to mListView and clears that field on unbind.
 */
public class MallRecordFragment$$ViewBinder<T extends MallRecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptr_frame_container, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.ptr_frame_container, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
