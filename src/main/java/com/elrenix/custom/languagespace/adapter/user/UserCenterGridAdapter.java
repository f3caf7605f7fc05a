/*
 * Fills each cell of a grid with an icon and a label. layoutResId names the cell layout, and
 * bindDataToView puts an item's drawable resource into iv_image and its text into tv_text through
 * BaseAdapter's helpers.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.view.View;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseAdapter;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;

import java.util.List;

/**
 * Grid Adapter - 更多功能
 */
public class UserCenterGridAdapter extends BaseAdapter<UserCenterGridAdapter.GridIconTextItem> {

    public UserCenterGridAdapter(BaseActivity activity, List<GridIconTextItem> data) {
        super(activity, data);
    }

    @Override
    public void bindDataToView(View convertView, GridIconTextItem gridIconTextItem) {
        setImageViewResId(convertView, R.id.iv_image, gridIconTextItem.icon);
        setTextViewText(convertView, R.id.tv_text, gridIconTextItem.text);
    }

    @Override
    public int layoutResId() {
        return R.layout.grid_user_center_item;
    }

    public static class GridIconTextItem extends BaseItem {
        /**
         * A drawable resource id, passed as is to setImageViewResId.
         */
        public int icon;
        public String text;

        public GridIconTextItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }
}
