/*
 * Lists category names in a grid and marks the cell at the position given to the constructor in
 * red, with every other cell in grey.
 */
package com.elrenix.custom.languagespace.adapter.goods;

import android.view.View;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseAdapter;
import com.elrenix.custom.languagespace.mvp.model.DefaultSearchItem.SearchItem;

import java.util.List;

public class GoodsTypeGridAdapter extends BaseAdapter<SearchItem>{

    /**
     * Defaults to 0 but is always replaced by the constructor argument. It is compared with
     * getPosition() from the base adapter while binding.
     */
    private int mCurrentPosition = 0;
    public GoodsTypeGridAdapter(BaseActivity activity, List<SearchItem> itemList, int currentPosition) {
        super(activity, itemList);
        mCurrentPosition = currentPosition;
    }

    @Override
    public void bindDataToView(View convertView, SearchItem itemData) {
        TextView tvText = ViewHolder.getView(convertView, R.id.tv_text);
        tvText.setText(itemData.categoryName);
        // Colors are set in both branches so a recycled view never keeps the red of a cell bound
        // earlier.
        if(mCurrentPosition==getPosition()){
            tvText.setTextColor(0xFFE22828);
        }else{
            tvText.setTextColor(0xFF999999);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.grid_goods_type_item;
    }
}
