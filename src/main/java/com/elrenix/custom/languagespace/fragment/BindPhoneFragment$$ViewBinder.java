/*
 * Connects BindPhoneFragment to its inflated layout. bind looks up each required view under source
 * through the finder and casts it into the matching target field. It then attaches listeners that
 * pass text changes and debounced clicks to the fragment's handler methods. unbind clears the same
 * five fields. bind must run before any fragment handler touches those fields.
 */
package com.elrenix.custom.languagespace.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class BindPhoneFragment$$ViewBinder<T extends com.elrenix.custom.languagespace.fragment.BindPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a layout without et_phone stops binding here rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'onEditTextPhoneTextChanged'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextPhoneTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'onEditTextCodeTextChanged'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditTextCodeTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onCodeClick'");
    target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onNextClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_phone, "field 'mTvBindPhone'");
    target.mTvBindPhone = finder.castView(view, R.id.tv_bind_phone, "field 'mTvBindPhone'");
  }

  @Override public void unbind(T target) {
    // Each field is nulled so the fragment keeps no reference to views of a layout that has been
    // torn down.
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvCode = null;
    target.mBtnOk = null;
    target.mTvBindPhone = null;
  }
}
