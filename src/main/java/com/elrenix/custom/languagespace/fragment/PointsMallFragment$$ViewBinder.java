/*
 * Connects a PointsMallFragment to its views. bind stores the list and the back layout on the
 * target and attaches debounced click listeners: onBack for the back layout, exchsngeLog for the
 * exchange text. unbind clears the two stored fields.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.view.XListView;

public class PointsMallFragment$$ViewBinder<T extends PointsMallFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_frame_container, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ptr_frame_container, "field 'mListView'");
    // One lookup serves both the rlyBack field and the onBack listener, so the listener below goes
    // on this same view.
    view = finder.findRequiredView(source, R.id.rlyBack, "field 'rlyBack' and method 'onBack'");
    target.rlyBack = finder.castView(view, R.id.rlyBack, "field 'rlyBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
    // The exchange text is not stored on the target; it only gets a click handler.
    view = finder.findRequiredView(source, R.id.txtExchange, "method 'exchsngeLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.exchsngeLog();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.rlyBack = null;
  }
}
