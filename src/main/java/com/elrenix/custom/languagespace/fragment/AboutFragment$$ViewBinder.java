/*
 * Binds the about screen's views onto the fragment's fields and releases them again. bind finds
 * each required view by resource id in the source, casts it to the field's type and assigns it. It
 * then attaches a click listener to the back button that calls the fragment's onBack. unbind nulls
 * the same ten fields but does not touch the back button's listener.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class AboutFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the layout. The quoted text only
    // names the member in that error message.
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_store_image, "field 'mIvImageView'");
    target.mIvImageView = finder.castView(view, R.id.iv_store_image, "field 'mIvImageView'");
    view = finder.findRequiredView(source, R.id.imgShare, "field 'imgShare'");
    target.imgShare = finder.castView(view, R.id.imgShare, "field 'imgShare'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'mtvTelephone'");
    target.mtvTelephone = finder.castView(view, R.id.tv_telephone, "field 'mtvTelephone'");
    view = finder.findRequiredView(source, R.id.llyAddress, "field 'llyAddress'");
    target.llyAddress = finder.castView(view, R.id.llyAddress, "field 'llyAddress'");
    view = finder.findRequiredView(source, R.id.llyPhone, "field 'llyPhone'");
    target.llyPhone = finder.castView(view, R.id.llyPhone, "field 'llyPhone'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    // No field holds the back button, so unbind has nothing of it to clear. The debouncing
    // listener is there to guard against repeat clicks.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, code that touches these fields sees null instead of views from a discarded
    // layout.
    target.mTvDesc = null;
    target.mTvName = null;
    target.mIvImageView = null;
    target.imgShare = null;
    target.mTvAddress = null;
    target.mTvPrice = null;
    target.mtvTelephone = null;
    target.llyAddress = null;
    target.llyPhone = null;
    target.mTvTime = null;
  }
}
