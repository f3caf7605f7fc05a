/*
 * Binds the eight views of a BargainRecordFragment layout to its fields, looking each one up by id
 * in source and casting it to the field's type, and unbind clears the same eight fields to null.
 */
package com.elrenix.custom.languagespace.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class BargainRecordFragment$$ViewBinder<T extends BargainRecordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id stops the binding with an error that quotes the field
   * description string. The fields must be bound before BargainRecordFragment.onActivityCreated
   * runs, because that method dereferences all of them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for each id, and every cast takes the target field's type:
    // container becomes a LinearLayout, mViewPager a ViewPager, the three tab labels TextViews and
    // the three underlines ImageViews.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.exchange_can, "field 'exchange_can'");
    target.exchange_can = finder.castView(view, R.id.exchange_can, "field 'exchange_can'");
    view = finder.findRequiredView(source, R.id.exchangeing, "field 'exchangeing'");
    target.exchangeing = finder.castView(view, R.id.exchangeing, "field 'exchangeing'");
    view = finder.findRequiredView(source, R.id.exchange_out, "field 'exchange_out'");
    target.exchange_out = finder.castView(view, R.id.exchange_out, "field 'exchange_out'");
    view = finder.findRequiredView(source, R.id.line_can, "field 'line_can'");
    target.line_can = finder.castView(view, R.id.line_can, "field 'line_can'");
    view = finder.findRequiredView(source, R.id.line_ing, "field 'line_ing'");
    target.line_ing = finder.castView(view, R.id.line_ing, "field 'line_ing'");
    view = finder.findRequiredView(source, R.id.line_out, "field 'line_out'");
    target.line_out = finder.castView(view, R.id.line_out, "field 'line_out'");
  }

  /**
   * Dropping every bound reference lets the fragment outlive its layout without holding its views.
   * Any code that touches these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.mViewPager = null;
    target.exchange_can = null;
    target.exchangeing = null;
    target.exchange_out = null;
    target.line_can = null;
    target.line_ing = null;
    target.line_out = null;
  }
}
