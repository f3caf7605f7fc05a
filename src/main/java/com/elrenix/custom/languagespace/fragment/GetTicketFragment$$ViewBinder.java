/*
 * Wires the two list views of a GetTicketFragment from its layout: bind finds each required view
 * by id and casts it into the matching field, passing a field description for error messages, and
 * unbind sets both fields back to null.
 */
package com.elrenix.custom.languagespace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrenix.custom.languagespace.R;

public class GetTicketFragment$$ViewBinder<T extends GetTicketFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mlv_listview, "field 'mMyListView'");
    target.mMyListView = finder.castView(view, R.id.mlv_listview, "field 'mMyListView'");
    view = finder.findRequiredView(source, R.id.lv_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mMyListView = null;
    target.mListView = null;
  }
}
