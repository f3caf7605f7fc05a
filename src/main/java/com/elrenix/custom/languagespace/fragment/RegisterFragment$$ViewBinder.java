/*
 * Wires RegisterFragment to its layout. bind looks up six required views by id, stores each in the
 * matching field, and attaches listeners that forward events to the fragment's handlers. Edits in
 * the password, phone and code fields call the matching text-changed handlers. Taps on the code
 * label and the register button go through debouncing click listeners. The invite-code field is
 * bound with no listener, and unbind nulls all six fields.
 */
package com.elrenix.custom.languagespace.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrenix.custom.languagespace.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the handler, so a missing view reports which
        // binding failed.
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd' and method 'onEditTextPwdTextChanged'");
        target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                target.onEditTextPwdTextChanged(p1);
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

            }

            @Override
            public void afterTextChanged(Editable p1) {

            }
        });
        // Phone edits decide whether mTvCode becomes enabled, through onEditTextPhoneTextChanged.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'onEditTextPhoneTextChanged'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                target.onEditTextPhoneTextChanged(p1);
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

            }

            @Override
            public void afterTextChanged(Editable p1) {

            }
        });
        // Code edits toggle mBtnRegister through onEditTextCodeTextChanged.
        view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'onEditTextCodeTextChanged'");
        target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                target.onEditTextCodeTextChanged(p1);
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

            }

            @Override
            public void afterTextChanged(Editable p1) {

            }
        });
        view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onCodeClick'");
        target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread runs
        // its next queued task, so a fast double tap triggers onCodeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onCodeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onRegisterClick'");
        target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
        // The same debouncing applies to the register button, guarding onRegisterClick against
        // double submission.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onRegisterClick();
            }
        });
        // The invite-code field has no listener; its text is read only when registering.
        view = finder.findRequiredView(source, R.id.et_invite_code, "field 'mEtInviteCode'");
        target.mEtInviteCode = finder.castView(view, R.id.et_invite_code, "field 'mEtInviteCode'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners attached in bind stay on the views.
        target.mEtPwd = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mTvCode = null;
        target.mBtnRegister = null;
        target.mEtInviteCode = null;
    }
}
