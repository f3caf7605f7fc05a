package com.elrenix.custom.languagespace.adapter.bargain;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.mvp.model.BargainRecored;

import java.util.List;

public class ListAdapter extends BaseAdapter{
	private int size;
	private List<BargainRecored> list;    
	private LayoutInflater mInflater;   
	private Context mContext;

	public ListAdapter(Context context,List<BargainRecored> data,int size) {    
	    this.list=data;    
	    this.mInflater = LayoutInflater.from(context);
	    this.mContext = context;
	    this.size = size;
	} 

	@Override    
	public int getCount() {   
	    // The count is the size given at construction and does not depend on how many records the
	    // list holds.
	    return size; 
	}

	@Override    
	public Object getItem(int position) {    
	    // With an empty list the modulo divides by zero and throws.
	    return list.get(position % list.size()); 
	}

	@Override
	public long getItemId(int position) {
		long id;
		try{
			// An empty list (division by zero) or a null list throws here, and the id falls back
			// to 10.
			id = position % list.size();
		}catch(Exception e){
			id = 10l;
		}
		return id;
	}

	@Override    
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder=null;
		if (convertView == null) { 
			holder=new ViewHoler();
			 convertView = mInflater.inflate(R.layout.adapter_bargain_list_layout, null);
	            holder.tvText = (TextView)convertView.findViewById(R.id.adapter_list_layout_tv);
	            holder.adapter_list_layout_lottery = (TextView) convertView.findViewById(R.id.adapter_list_layout_lottery);
	            convertView.setTag(holder);  
		}else{    
			holder = (ViewHoler)convertView.getTag();
		}
		// Any exception while binding is printed and skipped, so a recycled row then keeps the
		// text it showed before.
		try{
			
				// the record list repeats over the adapter's fixed size
				BargainRecored record = list.get(position % list.size());
				String earnStrone = record.getMemberNickName()+record.getMessageValue()+"砍了";
				String earnStrtwo = record.getAmount();
				String earnStrthree = "元";
				SpannableStringBuilder ssb = new SpannableStringBuilder(earnStrone+earnStrtwo+earnStrthree);
				// The span covers only the amount, e.g. a first part of length 5 and an amount
				// "3.5" color characters 5 to 8.
				ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f03f37)), earnStrone.length(), (earnStrone+earnStrtwo).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.tvText.setText(ssb);
				holder.adapter_list_layout_lottery.setText(record.getCreatetimeStr());
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;    
	}  
		 

	               
	static  class ViewHoler{    
	    TextView  tvText,adapter_list_layout_lottery;    
	}    
}
