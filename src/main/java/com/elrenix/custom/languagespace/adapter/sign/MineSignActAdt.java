/*
 * Feeds a list of sign-in days into rows that each show a date, a reward and a progress image.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag. It then sets every
 * display property from the SignModel at that position, so nothing from a row's earlier use
 * remains. Signed days show the reward and a selected image, while unsigned days hide the reward.
 * The last row drops its connector line and, when signed, takes an end image.
 */
package com.elrenix.custom.languagespace.adapter.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.model.SignModel;
import com.elrenix.custom.languagespace.util.RegexUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MineSignActAdt extends BaseAdapter {

    private Context mContext;
    private List<SignModel> signModels;

    public MineSignActAdt(Context mContext, List<SignModel> signModels) {
        this.mContext = mContext;
        this.signModels = signModels;
    }

    @Override
    public int getCount() {
        return signModels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; its child views are looked up
        // once and stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_activity_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.sce_img);
            holder.txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtLine = (TextView) convertView.findViewById(R.id.txtLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignModel model = signModels.get(position);
        // 显示日期
        holder.txtDate.setText(getTime(model.getDate()));
        if (model.isHasSign()) {// 已签到
            holder.txtMoney.setVisibility(View.VISIBLE);
            // The reward is shown as a plus sign, the amount and minutes, e.g. signMoney 5 gives
            // "+5分钟".
            holder.txtMoney.setText("+" + model.getSignMoney() + "分钟");
            holder.img.setImageResource(R.mipmap.freephone_sign_selected);
            holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.n_white));
        } else {
            // The text is cleared and the view made INVISIBLE rather than GONE, so a recycled row
            // loses the old amount but keeps its layout space.
            holder.txtMoney.setText("");
            holder.img.setImageResource(R.mipmap.freephone_sign_process);
            holder.txtDate.setTextColor(mContext.getResources().getColor(R.color.color_B23B2c));
            holder.txtMoney.setVisibility(View.INVISIBLE);
        }
        // 判断是否是最后一个position
        if (position == signModels.size() - 1) {
            holder.txtLine.setVisibility(View.GONE);
            // 如果最后一项已签到
            if (model.isHasSign()) {
                // This replaces the selected image set above, so this check has to come after the
                // signed branch.
                holder.img.setImageResource(R.mipmap.freephone_sign_end);
            }
        } else {
            // The line is made visible again here because a recycled view may have been the last
            // row before.
            holder.txtLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Parses the date string with RegexUtil.daySdf and formats the result with
     * RegexUtil.dayChinaMD for display; a ParseException is printed.
     */
    private String getTime(String data) {
        Date dt = null;
        try {
            dt = RegexUtil.daySdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return RegexUtil.dayChinaMD.format(dt);
    }

    public static class ViewHolder {
        public ImageView img;
        public TextView txtMoney;
        public TextView txtDate;
        public TextView txtLine;
    }

}
