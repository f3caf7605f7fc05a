/*
 * Shows the user's orders as two parallel columns in each row. tv_name gets one label per line and
 * tv_text the matching value per line, so both strings must gain their lines in the same order for
 * labels and values to line up. Status, amount and transaction number always come first and the
 * trade date comes last. Online payment, balance payment and voucher lines are added in between
 * only when their fields are set, and getTabStr groups an eleven-character transaction number for
 * reading.
 */
package com.elrenix.custom.languagespace.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.UserOrderItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * RecyclerView Adapter - 查询订单
 */
public class UserOrderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both as a label and as a marker searched for in the value text to grey it out, so the
     * two uses must stay the same string.
     */
    public static final String TEXT_BALANCE_PAY = "余额支付：";
    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    private List<UserOrderItem.OrderItem> mOrderItems;

    public UserOrderRecyclerAdapter(BaseActivity activity, List<UserOrderItem.OrderItem> orderItems) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mOrderItems = orderItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.recycler_user_order_list_item, null);
        RecyclerView.ViewHolder viewHolder = new ListItemVH(rootView);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new formatter is made on each bind. The amount and every non-empty payment or voucher
        // field must parse as a double, since parseDouble is not caught here.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (holder instanceof ListItemVH) {
            final ListItemVH listItemVH = (ListItemVH) holder;
            UserOrderItem.OrderItem orderItem = mOrderItems.get(position);
            // Falls back to the fixed status "付款成功" when statusDesc is null or empty.
            String status = "付款成功";
            if (!TextUtils.isEmpty(orderItem.statusDesc)) {
                status = orderItem.statusDesc;
            }
            String name = "支付状态：" + "\n" + "付款金额：" + "\n" + "交易号：";
            // For example, an empty statusDesc, amount "12.5" and businessId "13812345678" give
            // "付款成功\n¥12.50\n138 1234 5678".
            String orderItemText = status + "\n" + "¥" + decimalFormat.format(Double.parseDouble(orderItem.amount)) + "\n" + getTabStr(orderItem.businessId);
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(orderItem.onlinePayAmount)) {
                // Online and balance payment together take one label line and one value line: "10"
                // and "2.5" give "¥10.00    余额支付：¥2.50", which keeps the columns aligned.
                orderItemText = orderItemText + "\n";//加换行符
                name = name + "\n";      //添加换行符
                name = name + "在线支付：";
                orderItemText = orderItemText + "¥" + decimalFormat.format(Double.parseDouble(orderItem.onlinePayAmount));   //添加在线支付时的金额
                if (!TextUtils.isEmpty(orderItem.memberBalance)) {
                    orderItemText += "    ";//添加空格
                    orderItemText += TEXT_BALANCE_PAY + "¥" + decimalFormat.format(Double.parseDouble(orderItem.memberBalance));
                }
            } else if (!TextUtils.isEmpty(orderItem.memberBalance)) {
                orderItemText = orderItemText + "\n";
                name = name + "\n";
                name = name + "余额支付：";
                orderItemText = orderItemText + "¥" + decimalFormat.format(Double.parseDouble(orderItem.memberBalance));
            }

            // The literal text "null" is skipped, as is an empty value.
            if (!TextUtils.isEmpty(orderItem.voucherFaceValue) && !"null".equals(orderItem.voucherFaceValue)) {
                name = name + "\n优惠券：";
                orderItemText = orderItemText + "\n" + "¥" + decimalFormat.format(Double.parseDouble(orderItem.voucherFaceValue));
            }
            name = name + "\n" + "交易日期：";
            orderItemText = orderItemText + "\n" + orderItem.creationDateStr;
            listItemVH.mTvName.setText(name);
            SpannableStringBuilder ssb = new SpannableStringBuilder(orderItemText);
            // Only when both payments are present is the balance label inside the value text.
            // indexOf takes its first match, and the span greys just those characters.
            if (!TextUtils.isEmpty(orderItem.onlinePayAmount) && !TextUtils.isEmpty(orderItem.memberBalance)) {
                int start = orderItemText.indexOf(TEXT_BALANCE_PAY);
                ForegroundColorSpan foregroundColorSpan = null;
                if (start > -1) {
                    foregroundColorSpan = new ForegroundColorSpan(0xFF999999);
                    ssb.setSpan(foregroundColorSpan, start, start + TEXT_BALANCE_PAY.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            listItemVH.mTvText.setText(ssb);
            if (stringBuffer.length() > 0) {
                listItemVH.mTvPayWay.setVisibility(View.VISIBLE);
                listItemVH.mTvPayWay.setText(stringBuffer);

            } else {
                listItemVH.mTvPayWay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 十一位的编号按3-4-4分组显示，其余原样返回
     */
    private String getTabStr(String str) {
        if (str.length() == 11) {
            // "(?!^)" splits between characters with no leading empty string on every runtime, so a
            // placeholder keeps the first digit at 1.
            String snStr[] = (" " + str).split("(?!^)");
            StringBuffer strbuf = new StringBuffer();
            // Elements 1 to 11 are the eleven characters in order, so "13812345678" becomes "138
            // 1234 5678".
            strbuf.append(snStr[1]);
            strbuf.append(snStr[2]);
            strbuf.append(snStr[3]);
            strbuf.append(" ");
            strbuf.append(snStr[4]);
            strbuf.append(snStr[5]);
            strbuf.append(snStr[6]);
            strbuf.append(snStr[7]);
            strbuf.append(" ");
            strbuf.append(snStr[8]);
            strbuf.append(snStr[9]);
            strbuf.append(snStr[10]);
            strbuf.append(snStr[11]);
            str = strbuf.toString();
        }

        return str;
    }

    /**
     * list 长度
     */
    @Override
    public int getItemCount() {
        return mOrderItems == null ? 0 : mOrderItems.size();
    }

    /**
     * Caches the label, value and pay-way text views once per inflated row.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private View mItemView;
        private TextView mTvName;
        private TextView mTvText;
        private TextView mTvPayWay;

        public ListItemVH(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mTvText = (TextView) itemView.findViewById(R.id.tv_text);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPayWay = (TextView) itemView.findViewById(R.id.tv_pay_way);
        }
    }


}
