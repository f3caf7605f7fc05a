/*
 * Binds the views of BargainFragment from a source object by resource id and clears them again.
 * bind looks up sixteen views and casts each one to the type of the fragment field it fills.
 * unbind sets those same sixteen fields to null. The fragment can use its fields only between the
 * two calls.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

/**
 * Generic over T, so the binder serves BargainFragment and any subclass of it. It writes the
 * fragment's package-private fields directly, which only works because both classes share a
 * package.
 */
public class BargainFragment$$ViewBinder<T extends BargainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView, which fails when source lacks the id, with castView, which
   * fails when the view does not fit the field's declared type. The quoted field name is the text
   * those failures report. The first failure stops binding, so fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lstBargain, "field 'lstBargain'");
    target.lstBargain = finder.castView(view, R.id.lstBargain, "field 'lstBargain'");
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.btnBuyMB, "field 'btnBuyMB'");
    target.btnBuyMB = finder.castView(view, R.id.btnBuyMB, "field 'btnBuyMB'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.btnShareMB, "field 'btnShareMB'");
    target.btnShareMB = finder.castView(view, R.id.btnShareMB, "field 'btnShareMB'");
    view = finder.findRequiredView(source, R.id.txtLave, "field 'txtLave'");
    target.txtLave = finder.castView(view, R.id.txtLave, "field 'txtLave'");
    view = finder.findRequiredView(source, R.id.txtNowMoney, "field 'txtNowMoney'");
    target.txtNowMoney = finder.castView(view, R.id.txtNowMoney, "field 'txtNowMoney'");
    view = finder.findRequiredView(source, R.id.txtBargainMoney, "field 'txtBargainMoney'");
    target.txtBargainMoney = finder.castView(view, R.id.txtBargainMoney, "field 'txtBargainMoney'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtContext, "field 'txtContext'");
    target.txtContext = finder.castView(view, R.id.txtContext, "field 'txtContext'");
    view = finder.findRequiredView(source, R.id.txtTopTitle, "field 'txtTopTitle'");
    target.txtTopTitle = finder.castView(view, R.id.txtTopTitle, "field 'txtTopTitle'");
    view = finder.findRequiredView(source, R.id.rlyStoreDetial, "field 'rlyStoreDetial'");
    target.rlyStoreDetial = finder.castView(view, R.id.rlyStoreDetial, "field 'rlyStoreDetial'");
    view = finder.findRequiredView(source, R.id.txtLastTime, "field 'txtLastTime'");
    target.txtLastTime = finder.castView(view, R.id.txtLastTime, "field 'txtLastTime'");
    view = finder.findRequiredView(source, R.id.txtmyBargain, "field 'txtmyBargain'");
    target.txtmyBargain = finder.castView(view, R.id.txtmyBargain, "field 'txtmyBargain'");
    view = finder.findRequiredView(source, R.id.txtAttentionValue, "field 'txtAttentionValue'");
    target.txtAttentionValue = finder.castView(view, R.id.txtAttentionValue, "field 'txtAttentionValue'");
    view = finder.findRequiredView(source, R.id.scrView, "field 'scrView'");
    target.scrView = finder.castView(view, R.id.scrView, "field 'scrView'");
  }

  /**
   * Clears exactly the fields that bind sets, so the fragment keeps no view references after this.
   * Any use of those fields afterwards throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.lstBargain = null;
    target.btnBuy = null;
    target.btnBuyMB = null;
    target.btnShare = null;
    target.btnShareMB = null;
    target.txtLave = null;
    target.txtNowMoney = null;
    target.txtBargainMoney = null;
    target.txtTitle = null;
    target.txtContext = null;
    target.txtTopTitle = null;
    target.rlyStoreDetial = null;
    target.txtLastTime = null;
    target.txtmyBargain = null;
    target.txtAttentionValue = null;
    target.scrView = null;
  }
}
