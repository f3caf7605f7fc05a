/*
 * Connects a UserInfoFragment to its inflated layout. bind finds each view by id in source, stores
 * the five display views in the fragment's fields, and gives eleven views click listeners that
 * call the fragment's handlers. Each text view shares its handler with the row around it, so
 * tv_name and linear_name both call onNameClcik. unbind undoes only the field assignments.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.elrenix.custom.languagespace.R;

public class UserInfoFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent, so every id listed here
   * must exist in the layout passed as source. Each quoted string names the field or method the id
   * serves and is used only in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view reference is used for the field cast below and for the listener, so the field
    // and the click target are one widget.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onNameClcik'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    // DebouncingOnClickListener drops a click that arrives straight after another one, so a fast
    // double tap runs the handler once. doClick ignores the clicked view and calls the fragment
    // method directly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNameClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onAddressClcik'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddressClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onSexClcik'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSexClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday' and method 'onBirthdayClcik'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBirthdayClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.civ_photo, "field 'mCircularImageView' and method 'onPhotoClcik'");
    target.mCircularImageView = finder.castView(view, R.id.civ_photo, "field 'mCircularImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPhotoClcik();
        }
      });
    // The logout view gets a listener only, because the fragment has no field for it.
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'onLogoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLogoutClick();
        }
      });
    // The five row containers are bound for clicks only, each calling the same handler as its text
    // view, so a tap anywhere on a row behaves like a tap on its text.
    view = finder.findRequiredView(source, R.id.linear_name, "method 'onNameClcik'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNameClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.linear_sex, "method 'onSexClcik'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSexClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.linear_photo, "method 'onPhotoClcik'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPhotoClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.linear_address, "method 'onAddressClcik'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddressClcik();
        }
      });
    view = finder.findRequiredView(source, R.id.linear_birthday, "method 'onBirthdayClcik'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBirthdayClcik();
        }
      });
  }

  /**
   * Nulls exactly the five fields set in bind, so the fragment stops holding its views. The click
   * listeners set in bind are not removed from the views.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvAddress = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mCircularImageView = null;
  }
}
