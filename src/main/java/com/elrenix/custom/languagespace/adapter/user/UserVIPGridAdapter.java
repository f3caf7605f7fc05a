/*
 * Fills each cell of the VIP detail grid with a label in its item's colour and size. Two exact
 * labels, "充值金额" and "赠送金额", are rewritten with a line break and allowed to wrap; every other
 * label is shown on one line.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseAdapter;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;

import java.util.List;

/**
 * Grid Adapter - VIP详情
 */
public class UserVIPGridAdapter extends BaseAdapter<UserVIPGridAdapter.GridIconTextItem> {

	public UserVIPGridAdapter(BaseActivity activity, List<GridIconTextItem> data) {
		super(activity, data);
	}

	@Override
	public void bindDataToView(View convertView, GridIconTextItem gridIconTextItem) {
		TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
		// Each branch sets the single-line mode itself, so a reused cell view never keeps the mode
		// of an earlier item.
		if (gridIconTextItem.text.equals("充值金额")) {
			tvText.setSingleLine(false);
			// 加载文字
			setTextViewText(convertView, R.id.tv_text, "充值\n金额");
			setTextViewTextColor(convertView, R.id.tv_text, gridIconTextItem.color);
			setTextViewTextSize(convertView, R.id.tv_text, gridIconTextItem.size);
		} else if (gridIconTextItem.text.equals("赠送金额")) {
			tvText.setSingleLine(false);
			// 加载文字
			setTextViewText(convertView, R.id.tv_text, "赠送\n金额");
			setTextViewTextColor(convertView, R.id.tv_text, gridIconTextItem.color);
			setTextViewTextSize(convertView, R.id.tv_text, gridIconTextItem.size);
		} else {
			tvText.setSingleLine(true);
			// 加载文字
			setTextViewText(convertView, R.id.tv_text, gridIconTextItem.text);
			setTextViewTextColor(convertView, R.id.tv_text, gridIconTextItem.color);
			setTextViewTextSize(convertView, R.id.tv_text, gridIconTextItem.size);
		}
	}

	@Override
	public int layoutResId() {
		return R.layout.grid_user_vip_item;
	}

	/**
	 * text picks the branch in bindDataToView; color and size are passed unchanged to the base
	 * helpers on each bind.
	 */
	public static class GridIconTextItem extends BaseItem {
		public int color;
		public int size;
		public String text;

		public GridIconTextItem(String text, int color, int size) {
			this.color = color;
			this.text = text;
			this.size = size;
		}
	}
}
