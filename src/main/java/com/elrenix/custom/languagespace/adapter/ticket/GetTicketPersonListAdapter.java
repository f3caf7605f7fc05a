/*
 * Feeds an endless-looking list of short claim messages, each a text and a time. getCount reports
 * Integer.MAX_VALUE and every position wraps modulo the list size, so the rows cycle through the
 * data. With three items, for example, position 7 shows item 1. The list must not be empty, since
 * the modulo divides by its size.
 */
package com.elrenix.custom.languagespace.adapter.ticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;

import java.util.List;

public class GetTicketPersonListAdapter extends BaseAdapter {

  private BaseActivity mBaseActivity;
  private List<GetTicketPersonItem.PersonItem> mPersonItems;

  public GetTicketPersonListAdapter(BaseActivity baseActivity, List<GetTicketPersonItem.PersonItem> personItems) {
    mBaseActivity = baseActivity;
    mPersonItems = personItems;
  }

  @Override
  public int getCount() {
    return Integer.MAX_VALUE;
  }

  @Override
  public Object getItem(int position) {
    return mPersonItems.get(position % mPersonItems.size());
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on each call, and convertView is not used.
    View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.recycler_get_ticket_person_list_item, null);
    TextView tvText = (TextView) view.findViewById(R.id.tv_text);
    TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
    GetTicketPersonItem.PersonItem personItem = mPersonItems.get(position % mPersonItems.size());
    // A null entry leaves the row's views with their layout defaults.
    if (personItem != null) {
      tvText.setText(personItem.msg);
      tvTime.setText(personItem.time);
    }
    return view;
  }

  /**
   * Response model made of the APIResult fields plus a result list of message and time pairs that
   * this adapter displays.
   */
  public static class GetTicketPersonItem extends APIResult {
    public List<PersonItem> result;

    public static class PersonItem extends BaseItem {
      public String msg;
      public String time;
    }
  }
}
