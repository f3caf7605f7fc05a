/*
 * Connects GoodsFragment's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each view by id in source, casts it to the field's type and stores it on
 * target. Two of those views also get click listeners that call back into the fragment. unbind
 * clears the same seven fields, so the fragment can use them only between bind and unbind.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class GoodsFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.GoodsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // a layout missing any of these ids stops binding at that view.
        view = finder.findRequiredView(source, R.id.tab_strip, "field 'mSlidingTabStrip'");
        target.mSlidingTabStrip = finder.castView(view, R.id.tab_strip, "field 'mSlidingTabStrip'");
        view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_goods_type_select, "field 'mIvGoodsType' and method 'onGoodsTypeSelectClcik'");
        target.mIvGoodsType = finder.castView(view, R.id.iv_goods_type_select, "field 'mIvGoodsType'");
        // DebouncingOnClickListener ignores a second click that arrives before it re-enables
        // itself, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onGoodsTypeSelectClcik();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_type_hint, "field 'mTvTypeHint'");
        target.mTvTypeHint = finder.castView(view, R.id.tv_type_hint, "field 'mTvTypeHint'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
        target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onSearchClick'");
        target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
        // Same forwarding as above, so a tap on the search field reaches onSearchClick, which
        // opens the search screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onSearchClick();
            }
        });
        view = finder.findRequiredView(source, R.id.linear_container, "field 'mLinearContainer'");
        target.mLinearContainer = finder.castView(view, R.id.linear_container, "field 'mLinearContainer'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the old view tree be released while the fragment object
        // lives on.
        target.mSlidingTabStrip = null;
        target.mViewPager = null;
        target.mIvGoodsType = null;
        target.mTvTypeHint = null;
        target.mBtnCancel = null;
        target.mEtSearch = null;
        target.mLinearContainer = null;
    }
}
