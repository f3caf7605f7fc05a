/*
 * Connects a LuckyDrawFragment to its inflated layout. bind looks up each view by resource id
 * through the Finder, casts it into the matching field of the target, and wraps the back, arrow,
 * help and record views in debouncing click listeners that call the fragment's handler methods.
 * unbind clears the six view fields again and leaves the listeners on the views. The fragment
 * reads these fields from onActivityCreated on, so bind must have run by then.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class LuckyDrawFragment$$ViewBinder<T extends LuckyDrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent from the layout,
    // so removing a view from the layout fails here, not later as a null field.
    view = finder.findRequiredView(source, R.id.textSwitch, "field 'mSwitchView'");
    target.mSwitchView = finder.castView(view, R.id.textSwitch, "field 'mSwitchView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // posted, so quick double taps reach back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.arrowBtn, "field 'arrowBtn' and method 'luckyDraw'");
    target.arrowBtn = finder.castView(view, R.id.arrowBtn, "field 'arrowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luckyDraw();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_help, "field 'iv_help' and method 'setHelp'");
    target.iv_help = finder.castView(view, R.id.iv_help, "field 'iv_help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tv_point'");
    target.tv_point = finder.castView(view, R.id.tv_point, "field 'tv_point'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // tv_record gets a listener but no field on the target, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_record, "method 'showRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRecord();
      }
    });
  }

  /**
   * Only field references are dropped; the click listeners still hold the target until the views
   * themselves go away.
   */
  @Override public void unbind(T target) {
    target.mSwitchView = null;
    target.iv_back = null;
    target.arrowBtn = null;
    target.iv_help = null;
    target.tv_point = null;
    target.tv_name = null;
  }
}
