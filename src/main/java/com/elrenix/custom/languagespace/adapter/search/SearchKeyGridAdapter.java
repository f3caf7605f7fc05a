/*
 * Grid adapter for search keywords: the base adapter supplies cells inflated from
 * search_key_grid_item, and each cell is bound by writing the item's categoryName into its tv_text
 * view.
 */
package com.elrenix.custom.languagespace.adapter.search;

import android.view.View;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseAdapter;
import com.elrenix.custom.languagespace.mvp.model.DefaultSearchItem;

import java.util.List;

public class SearchKeyGridAdapter extends BaseAdapter<DefaultSearchItem.SearchItem> {
    public SearchKeyGridAdapter(BaseActivity activity, List<DefaultSearchItem.SearchItem> data) {
        super(activity, data);
    }

    @Override
    public void bindDataToView(View convertView, DefaultSearchItem.SearchItem searchItem) {
        // Only the category name is shown, so no other field of the item reaches the cell.
        setTextViewText(convertView, R.id.tv_text, searchItem.categoryName);
    }

    @Override
    public int layoutResId() {
        return R.layout.search_key_grid_item;
    }
}
