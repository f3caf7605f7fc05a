/*
 * Binds a list of points-exchange records to the rows of a list view. getView inflates a row or
 * reuses one through ViewHolder, then fills in the image, name, exchange code, time and points.
 * showStatus then chooses the action label and background from the record's release mode and
 * status. The click listener acts on the label text that showStatus wrote: the tracking label
 * opens ExpressAct with a tracking URL, and the pickup label opens a dialog through showHelp. The
 * constructor's list is kept as the same object, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.elrenix.custom.languagespace.adapter.pointsmall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.h5.ExpressAct;
import com.elrenix.custom.languagespace.mvp.model.MallRecordItem;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 积分兑换记录适配器
 * 
 */
public class MallRecordAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<MallRecordItem> poinsMallItems;
	private LayoutInflater mLayoutInflater;

	/**
	 * Holds the dialog most recently built by showHelp; its confirm button reads this field when
	 * the dialog is closed.
	 */
	private AlertDialog awardDialog;

	public MallRecordAdapter(BaseActivity activity,
							 LinkedList<MallRecordItem> mDatas) {
		this.mActivity = activity;
		this.poinsMallItems = mDatas;
		mLayoutInflater = LayoutInflater.from(mActivity);
	}

	public class ViewHolder {
		private ImageView imgIcon;
		private TextView txtName, txtPoints, txtNum,txtExchange,txtCode;
	}

	@Override
	public int getCount() {
		return poinsMallItems == null ? 0 : poinsMallItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record, so callers needing the record must index
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Mode 2 gives the pickup label for status 1 or 2 and the collected label for 3; mode 3 gives
	 * the tracking label for 1, awaiting shipment for 2 and collected for 3. Any other mode or
	 * status leaves the view's text and background as they were. releaseModeStr is not read.
	 */
	private void showStatus(TextView txtExchange, int reseaseMode,
			int releaseStatus, String releaseModeStr) {
		// Padding is read before any background change so it can be put back afterwards.
		int boottomPadding=txtExchange.getPaddingBottom();
		int topPadding=txtExchange.getPaddingTop();
		int rightPadding=txtExchange.getPaddingRight();
		int leftPadding= txtExchange.getPaddingLeft();
		switch (reseaseMode) {
		case 2:
			switch (releaseStatus) {
			case 1:
				txtExchange.setText("到店领取");
				txtExchange.setBackgroundResource(R.drawable.ui_txt_color_e22828);
				break;
			case 2:
				txtExchange.setText("到店领取");
				txtExchange.setBackgroundResource(R.drawable.ui_txt_color_e22828);	
				break;
			case 3:
				txtExchange.setText("已领取");
				txtExchange.setBackgroundResource(R.drawable.ui_txt_color_c8c8c8);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (releaseStatus) {
			case 1:
				txtExchange.setText("查看快递");
				txtExchange.setBackgroundResource(R.drawable.ui_txt_color_e22828);
				break;
			case 2:
				txtExchange.setText("等待发货");
				txtExchange.setBackgroundResource(R.drawable.ui_txt_color_c8c8c8);
				break;
			case 3:
				txtExchange.setText("已领取");
				txtExchange.setBackgroundResource(R.drawable.ui_txt_color_c8c8c8);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// setBackgroundResource may reset padding, so restore the original values
		txtExchange.setPadding(leftPadding, topPadding, rightPadding, boottomPadding);
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		// Rows are inflated once; the holder stored as the tag lets recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.recyler_mall_record_item, null);
			holder = new ViewHolder();
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtPoints = (TextView) convertView
					.findViewById(R.id.txtPoints);
			holder.txtNum = (TextView)convertView.findViewById(R.id.txtNum);
			holder.txtExchange = (TextView) convertView
					.findViewById(R.id.txtExchange);
			holder.txtCode = (TextView) convertView
					.findViewById(R.id.txtCode);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reached only when getCount is above zero, so the list is non-null and position is within
		// its size.
		final MallRecordItem poinsMallItem = poinsMallItems.get(position);
		ImageLoader.getInstance().displayImage(poinsMallItem.getImagePath(),
				holder.imgIcon);
		// The prize name is parsed as HTML, so markup in it is rendered rather than shown as text.
		holder.txtName.setText(Html.fromHtml(poinsMallItem.getPrizeName()));
		holder.txtCode.setText("兑换编码："+poinsMallItem.getPrizeCode());
		holder.txtNum.setText("时间："+poinsMallItem.getCreateTimeStr());
		holder.txtPoints.setText(poinsMallItem.getDenomination());

		showStatus(holder.txtExchange, poinsMallItem.getReleaseMode(),
				poinsMallItem.getReleaseStatus(),
				poinsMallItem.getReleaseModeStr());
		// A new listener is set on every bind and replaces the old one, so clicks on a recycled
		// row act on this row's record.
		holder.txtExchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches the exact label strings set in showStatus, so changing a label there
				// also changes which branch runs here.
				if (holder.txtExchange.getText().toString()
						.equals("查看快递")) {
					// Nothing happens without a tracking number; with one, for example 123, it is
					// appended as the postid parameter and passed as "h_url", along with the
					// record id as "id".
					if(!StringUtils.isEmpty(poinsMallItem.getTrackingNumber())){
						String url_ma = "http://m.kuaidi100.com/index_all.html?postid="
								+ poinsMallItem.getTrackingNumber();
						Intent intent = new Intent(mActivity,
								ExpressAct.class);
						intent.putExtra("h_url", url_ma);
						intent.putExtra("id", poinsMallItem.getId());
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(
								R.anim.push_left_in,
								R.anim.push_left_out);
					}
				} else if (holder.txtExchange.getText().toString()
						.equals("到店领取")) {
					// The message repeats the prize code that is also shown in the row.
					showHelp("恭喜！兑换成功！\n请凭兑换编号"+poinsMallItem.getPrizeCode()+"到店领取奖品");
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows a dialog first and then replaces its content with the award-help layout, using a fixed
	 * title and the given text.
	 */
	private void showHelp(String txt_help) {
		try {
			if (awardDialog != null) {
				awardDialog = null;
			}
			awardDialog = new AlertDialog.Builder(mActivity).show();
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.dialog_award_help, null);

			awardDialog.setContentView(view);
			Window window = awardDialog.getWindow();
			// A transparent window background, so only the layout's own background shows.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Button confirm = (Button) view.findViewById(R.id.btn_confirm);
			TextView tv_help = (TextView) view.findViewById(R.id.tv_help);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("兑换成功");


			// For null or empty text, the layout's own text stays.
			if (txt_help != null && !txt_help.equals("")) {
				tv_help.setText(txt_help);
			}
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (awardDialog != null) {
						// Closing the dialog through confirm also fires the cancel listener set
						// below.
						awardDialog.cancel();
					}
				}
			});

			awardDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (awardDialog != null) {
								awardDialog.cancel();
							}
						}
					});
		} catch (Exception e) {
			// Any exception raised while building the dialog is printed and not rethrown, so the
			// click returns normally.
			e.printStackTrace();
		}
	}

}
