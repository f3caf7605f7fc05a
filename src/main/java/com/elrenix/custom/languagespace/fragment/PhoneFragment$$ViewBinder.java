/*
 * Copies view references from an inflated fragment layout into the fields of a PhoneFragment and
 * clears them again. bind runs first: it looks up each view by resource ID, casts it to the
 * field's declared type and assigns it, then attaches a debounced tap handler to the call-record
 * container. unbind only sets the same fields back to null, so after it runs the target must not
 * touch those views until bind is called again. The order of lookups has no effect on the result,
 * but each field must have a matching view in the layout or binding stops at the first missing
 * one.
 */
package com.elrenix.custom.languagespace.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

/**
 * Generic over the target type so the same binder also serves subclasses of PhoneFragment. It
 * writes the fields directly, which is why those fields cannot be private.
 */
public class PhoneFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.PhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, typically the fragment's root view. Every lookup
   * here is required, so a layout lacking any of these IDs makes binding fail. It does not leave
   * the fragment half-bound with null fields.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each found view is consumed by the
    // following castView before the next assignment overwrites it.
    View view;
    // The quoted description is only used to build the error message when the view is missing or
    // has the wrong type. Passing the same text to both calls makes either failure point at the
    // same field.
    view = finder.findRequiredView(source, R.id.btnNum1, "field 'btnNum1'");
    target.btnNum1 = finder.castView(view, R.id.btnNum1, "field 'btnNum1'");
    view = finder.findRequiredView(source, R.id.btnNum2, "field 'btnNum2'");
    target.btnNum2 = finder.castView(view, R.id.btnNum2, "field 'btnNum2'");
    view = finder.findRequiredView(source, R.id.btnNum3, "field 'btnNum3'");
    target.btnNum3 = finder.castView(view, R.id.btnNum3, "field 'btnNum3'");
    view = finder.findRequiredView(source, R.id.btnNum4, "field 'btnNum4'");
    target.btnNum4 = finder.castView(view, R.id.btnNum4, "field 'btnNum4'");
    view = finder.findRequiredView(source, R.id.btnNum5, "field 'btnNum5'");
    target.btnNum5 = finder.castView(view, R.id.btnNum5, "field 'btnNum5'");
    view = finder.findRequiredView(source, R.id.btnNum6, "field 'btnNum6'");
    target.btnNum6 = finder.castView(view, R.id.btnNum6, "field 'btnNum6'");
    view = finder.findRequiredView(source, R.id.btnNum7, "field 'btnNum7'");
    target.btnNum7 = finder.castView(view, R.id.btnNum7, "field 'btnNum7'");
    view = finder.findRequiredView(source, R.id.btnNum8, "field 'btnNum8'");
    target.btnNum8 = finder.castView(view, R.id.btnNum8, "field 'btnNum8'");
    view = finder.findRequiredView(source, R.id.btnNum9, "field 'btnNum9'");
    target.btnNum9 = finder.castView(view, R.id.btnNum9, "field 'btnNum9'");
    view = finder.findRequiredView(source, R.id.btnNum0, "field 'btnNum0'");
    target.btnNum0 = finder.castView(view, R.id.btnNum0, "field 'btnNum0'");
    // The resource ID checkjin and the field checkIn differ in spelling. The description names the
    // field, so an error message shows the field name rather than the ID.
    view = finder.findRequiredView(source, R.id.checkjin, "field 'checkIn'");
    target.checkIn = finder.castView(view, R.id.checkjin, "field 'checkIn'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.rlyDial, "field 'rlyDial'");
    target.rlyDial = finder.castView(view, R.id.rlyDial, "field 'rlyDial'");
    view = finder.findRequiredView(source, R.id.llyDial, "field 'llyDial'");
    target.llyDial = finder.castView(view, R.id.llyDial, "field 'llyDial'");
    view = finder.findRequiredView(source, R.id.txtNumber, "field 'txtNumber'");
    target.txtNumber = finder.castView(view, R.id.txtNumber, "field 'txtNumber'");
    view = finder.findRequiredView(source, R.id.txtMoney, "field 'txtMoney'");
    target.txtMoney = finder.castView(view, R.id.txtMoney, "field 'txtMoney'");
    view = finder.findRequiredView(source, R.id.txt_Content, "field 'txt_Content'");
    target.txt_Content = finder.castView(view, R.id.txt_Content, "field 'txt_Content'");
    view = finder.findRequiredView(source, R.id.llyTelhelp, "field 'llyTelhelp'");
    target.llyTelhelp = finder.castView(view, R.id.llyTelhelp, "field 'llyTelhelp'");
    view = finder.findRequiredView(source, R.id.llyTelRech, "field 'llyTelRech'");
    target.llyTelRech = finder.castView(view, R.id.llyTelRech, "field 'llyTelRech'");
    view = finder.findRequiredView(source, R.id.llyTelSign, "field 'llyTelSign'");
    target.llyTelSign = finder.castView(view, R.id.llyTelSign, "field 'llyTelSign'");
    view = finder.findRequiredView(source, R.id.mine_frs_titlebar, "field 'mine_frs_titlebar'");
    target.mine_frs_titlebar = finder.castView(view, R.id.mine_frs_titlebar, "field 'mine_frs_titlebar'");
    view = finder.findRequiredView(source, R.id.txtWhite, "field 'txtWhite'");
    target.txtWhite = finder.castView(view, R.id.txtWhite, "field 'txtWhite'");
    view = finder.findRequiredView(source, R.id.txtSignTitle, "field 'txtSignTitle'");
    target.txtSignTitle = finder.castView(view, R.id.txtSignTitle, "field 'txtSignTitle'");
    view = finder.findRequiredView(source, R.id.txtSignContent, "field 'txtSignContent'");
    target.txtSignContent = finder.castView(view, R.id.txtSignContent, "field 'txtSignContent'");
    view = finder.findRequiredView(source, R.id.rlyBack, "field 'rlyBack'");
    target.rlyBack = finder.castView(view, R.id.rlyBack, "field 'rlyBack'");
    // The cast target comes from the field's declared type, here a FrameLayout. A layout that
    // declares a different widget under this ID fails at castView, not at lookup.
    view = finder.findRequiredView(source, R.id.frame_recycler_container, "field 'mFrameRecyclerContainer'");
    target.mFrameRecyclerContainer = finder.castView(view, R.id.frame_recycler_container, "field 'mFrameRecyclerContainer'");
    view = finder.findRequiredView(source, R.id.rv_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_recent_call, "field 'mTvRecentCall'");
    target.mTvRecentCall = finder.castView(view, R.id.tv_recent_call, "field 'mTvRecentCall'");
    // This container is looked up only to attach a listener and is not stored in any field. The
    // description therefore names the method instead of a field.
    view = finder.findRequiredView(source, R.id.linear_call_record_container, "method 'onCallRecordClick'");
    // The debouncing listener drops taps that arrive in quick succession after one has been
    // handled. Rapid double taps therefore open the call-record screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured from bind's final parameter. The listener keeps calling into that
        // same fragment instance for as long as the view lives.
        target.onCallRecordClick();
      }
    });
  }

  /**
   * Reverses bind's field assignments in the same order. The click listener set on the call-record
   * container is not removed here.
   */
  @Override
  public void unbind(T target) {
    // Clearing each reference lets the views and their layout be released while the fragment
    // object itself stays alive.
    target.btnNum1 = null;
    target.btnNum2 = null;
    target.btnNum3 = null;
    target.btnNum4 = null;
    target.btnNum5 = null;
    target.btnNum6 = null;
    target.btnNum7 = null;
    target.btnNum8 = null;
    target.btnNum9 = null;
    target.btnNum0 = null;
    target.checkIn = null;
    target.btnSubmit = null;
    target.rlyDial = null;
    target.llyDial = null;
    target.txtNumber = null;
    target.txtMoney = null;
    target.txt_Content = null;
    target.llyTelhelp = null;
    target.llyTelRech = null;
    target.llyTelSign = null;
    target.mine_frs_titlebar = null;
    target.txtWhite = null;
    target.txtSignTitle = null;
    target.txtSignContent = null;
    target.rlyBack = null;
    target.mFrameRecyclerContainer = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mTvRecentCall = null;
  }
}
