/*
 * Binds a list of bargain member records to rows built from layout_adapter_bargain_can, showing
 * each record's code, product name, price, expiry text and purchase time and loading its picture
 * through the shared ImageLoader. The list given to the constructor is kept by reference, and
 * getCount, getItem and getView all read it. Each row reuses a ViewHolder stored as the view's
 * tag.
 */
package com.elrenix.custom.languagespace.adapter.bargain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.BargainRecordItem.BargainActivityMember;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BargainCanAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BargainActivityMember> mList;
	private BaseActivity mActivity;

	public BargainCanAdapter(BaseActivity activity,List<BargainActivityMember>list){
		this.mActivity=activity;
		this.mInflater=LayoutInflater.from(mActivity);
		this.mList=list;
	}
	
	@Override
	public int getCount() {
		// The row count follows the held list, so changes to that list show once the adapter is
		// notified.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it is not tied to a record and shifts when records are
		// inserted or removed.
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView =mInflater.inflate(R.layout.layout_adapter_bargain_can, null);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The views are looked up again on every call, also for a recycled row, so the holder
		// always points at this row's own views.
		holder.tv_member_id = (TextView)convertView.findViewById(R.id.tv_member_id);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
		holder.tv_out_time=(TextView) convertView.findViewById(R.id.tv_out_time);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.iv_logo=(ImageView) convertView.findViewById(R.id.iv_logo);
		if(mList!=null){
			BargainActivityMember bargainItem = mList.get(position);
			 if(bargainItem!=null){
				holder.tv_member_id.setText(bargainItem.bargainCode);
				holder.tv_name.setText(bargainItem.commodityName);
				// The yuan sign is put in front of the value, e.g. a currentPrice of 9.9 shows as
				// "￥9.9".
				holder.tv_price.setText("￥"+bargainItem.currentPrice);
				holder.tv_out_time.setText("过期时间  "+bargainItem.expiredTimeStr);
				holder.tv_time.setText(bargainItem.buyTimeStr);
				// The picture of the record the view showed before is cleared, and displayImage
				// drops a late load that was started for that record.
				holder.iv_logo.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(bargainItem.imagePath, holder.iv_logo);
			 }
		}
		return convertView;
	}
	private class ViewHolder{
		private TextView tv_member_id,tv_name,tv_price,tv_time,tv_out_time,tv_bargain_out;
		private ImageView iv_logo;
	}

}
