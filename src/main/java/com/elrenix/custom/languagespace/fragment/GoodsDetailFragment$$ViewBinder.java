/*
 * Connects a GoodsDetailFragment's view fields to the views with matching ids inside source,
 * casting each view to the field's type. It also attaches a click listener to tv_zambia that calls
 * the fragment's onZambiaClick. bind has to run after the layout exists and before any field is
 * read. unbind then sets every field back to null, so the fragment stops referring to those views.
 */
package com.elrenix.custom.languagespace.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.MyListView;

public class GoodsDetailFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.GoodsDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from source. The quoted
    // description names the field in that error message.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_view, "field 'mTvView'");
    target.mTvView = finder.castView(view, R.id.tv_view, "field 'mTvView'");
    // This single lookup serves both the field and the click method, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_zambia, "field 'mTvZambia' and method 'onZambiaClick'");
    target.mTvZambia = finder.castView(view, R.id.tv_zambia, "field 'mTvZambia'");
    // The debouncing listener drops a click that comes right after another one. Rapid taps
    // therefore do not call onZambiaClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZambiaClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.linear_view_container, "field 'mLinearViewContainer'");
    target.mLinearViewContainer = finder.castView(view, R.id.linear_view_container, "field 'mLinearViewContainer'");
    view = finder.findRequiredView(source, R.id.vp_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.lstView, "field 'lstView'");
    target.lstView = finder.castView(view, R.id.lstView, "field 'lstView'");
  }

  /**
   * The click listener set in bind is not removed here. Only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mTvPrice = null;
    target.mTvView = null;
    target.mTvZambia = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mScrollView = null;
    target.mLinearViewContainer = null;
    target.mViewPager = null;
    target.lstView = null;
  }
}
