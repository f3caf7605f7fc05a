/*
 * Drives the pay tab: loads the balance when the view is ready, recomputes the amount to pay
 * whenever the amount or the voucher changes, and posts the sale. The amount is held as a
 * BigDecimal, so amounts stay exact. Replies are routed by tag: balance, sale, then a follow-up
 * request whose reply decides whether an alert about granted vouchers appears. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, clears the form on request and
 * also refreshes the balance after a WeChat payment notice.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.UseCouponActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.UserTicketItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.paymoney_intoEvent;
import com.elrenix.custom.languagespace.umeng.paymoney_sureEvent;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 付款 (tab "付款"): the member's balance, the amount to pay and an optional voucher (picked in
 * UseCouponActivity, whose result the main screen hands over). The server takes what the voucher
 * leaves from the balance and records the payment; vouchers given for it are then collected. The
 * form clears on every tab change and after a paid WeChat result.
 */
public class PayFragment extends BaseFragment implements DataView {

    /**
     * The two broadcast actions the receiver listens for, and the tags used to route replies.
     */
    public static final String ACTION_PAY_CLEAR = "com.maimeng.mine.receive.pay.clear";
    public static final String ACTION_WXPAY = "com.maimeng.mine.receive.wxpay";
    public static final String REQUEST_BALANCE_TAG = "get_balance";
    public static final String REQUEST_PAY_TAG = "new_sale";
    public static final String REQUEST_GRAB_TAG = "grab_after_consumption";

    private TextView mTvMoney;
    private EditText mEtMoney;
    private TextView mTvTicket;
    private TextView mTvPay;
    /**
     * The voucher picked for the current amount, or null; it is sent as voucherId with the sale.
     */
    private UserTicketItem.TicketItem mTicket;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions clear the form; only the WeChat action also asks for the balance again.
            clearForm();
            if (ACTION_WXPAY.equals(intent.getAction())) {
                doGetBalance();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mEtMoney = (EditText) view.findViewById(R.id.et_money);
        mTvTicket = (TextView) view.findViewById(R.id.tv_ticket);
        mTvPay = (TextView) view.findViewById(R.id.tv_pay_way);
        // Only afterTextChanged does anything; the two other callbacks are required by the
        // interface.
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A voucher was picked for the old amount, so a new amount drops it.
                setTicket(null);
            }
        });
        view.findViewById(R.id.linear_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a voucher needs a login and a positive amount, because the voucher list
                // is filtered for that amount.
                if (!MMApplication.mIsLogin) {
                    LoginActivity.actionLogin(mActivity);
                } else if (getMoney().signum() <= 0) {
                    mActivity.showToast("请输入消费金额");
                } else {
                    UseCouponActivity.actionCoupon(mActivity, getMoney().doubleValue());
                }
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap is dropped, so one press does not post two sales.
                if (!UIUtil.isfastdoubleClick()) {
                    doPay();
                }
            }
        });
        return view;
    }

    /**
     * Listens while the fragment lives, not only while its view does: the clear sent on switching
     * back to this tab arrives once the view has been made anew, with its old text restored.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_PAY_CLEAR);
        filter.addAction(ACTION_WXPAY);
        mActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UMengUtils.sendEvent(mActivity, new paymoney_intoEvent());
        doGetBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * The voucher picked in UseCouponActivity, delivered with result code 1200.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or missing data, leaves the current voucher as it is.
        if (requestCode == UseCouponActivity.REQUEST_COUPON && resultCode == 1200 && data != null) {
            setTicket((UserTicketItem.TicketItem) data.getSerializableExtra("TICKET"));
        }
    }

    /**
     * Empty or non-numeric text, such as "" or "12a", counts as zero, so the amount checks below
     * show the enter-amount message.
     */
    private BigDecimal getMoney() {
        try {
            return new BigDecimal(mEtMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private void setTicket(UserTicketItem.TicketItem ticket) {
        mTicket = ticket;
        BigDecimal pay = getMoney();
        if (ticket == null) {
            mTvTicket.setText("选择优惠券 >");
        } else {
            mTvTicket.setText("-¥" + ticket.faceValue);
            // The voucher is taken off and the result is held at zero or more. For example, 50
            // with a 20 voucher gives 30.00, while 10 with a 20 voucher gives 0.00.
            pay = pay.subtract(new BigDecimal(ticket.faceValue)).max(BigDecimal.ZERO);
        }
        // Shown with two decimals, rounding half up, so 12.345 appears as 12.35.
        mTvPay.setText("实付：¥" + pay.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    private void clearForm() {
        // Emptying the text already triggers the watcher, which drops the voucher; the explicit
        // call keeps this independent of the watcher.
        mEtMoney.setText("");
        setTicket(null);
    }

    private void doGetBalance() {
        if (MMApplication.mIsLogin) {
            // When logged out there is no request; the balance line asks the member to log in
            // instead.
            RequestUtils.getDataFromUrl(mActivity, APIURL.get_balance, this, REQUEST_BALANCE_TAG, true, false);
        } else {
            mTvMoney.setText("账户余额：请先登录");
        }
    }

    private void doPay() {
        // The analytics event is sent on every press, before the login and amount checks.
        UMengUtils.sendEvent(mActivity, new paymoney_sureEvent());
        if (!MMApplication.mIsLogin) {
            LoginActivity.actionLogin(mActivity);
            return;
        }
        if (getMoney().signum() <= 0) {
            mActivity.showToast("请输入消费金额");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("storeId", "512713");
            // The amount is sent as its plain decimal string, with no exponent form; with no
            // voucher, voucherId is an empty string.
            body.put("amount", getMoney().toPlainString());
            body.put("voucherId", mTicket == null ? "" : mTicket.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActivity.hideSoftKeyBorard(mEtMoney);
        RequestUtils.getDataFromUrlByPost(mActivity, APIURL.newSale, body.toString(), this, REQUEST_PAY_TAG, true, true);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult == null) {
            return;
        }
        try {
            // The balance, businessId and other fields are read from the raw JSON. A missing key
            // throws JSONException, which is caught below and ends the handling.
            JSONObject json = new JSONObject(result);
            if (REQUEST_BALANCE_TAG.equals(requestTag) && apiResult.success()) {
                mTvMoney.setText("账户余额：¥" + json.getString("balance"));
            } else if (REQUEST_PAY_TAG.equals(requestTag)) {
                mActivity.showToast(apiResult.message);
                if (apiResult.success()) {
                    clearForm();
                    // After a successful sale the form is cleared and the balance from the sale
                    // reply is shown without a new request.
                    mTvMoney.setText("账户余额：¥" + json.getString("balance"));
                    // Uses the sale's businessId to ask for vouchers granted by this purchase.
                    RequestUtils.getDataFromUrl(mActivity, APIURL.APIURLUtils.grabAfterConsumption(json.getString("businessId")),
                            this, REQUEST_GRAB_TAG, true, false);
                }
            } else if (REQUEST_GRAB_TAG.equals(requestTag) && apiResult.success()) {
                UserTicketItem given = GsonUtils.jsonToClass(result, UserTicketItem.class);
                // The server's message appears as an alert only when at least one voucher came
                // back.
                if (given != null && given.resultList != null && !given.resultList.isEmpty()) {
                    UIUtil.alert(mActivity, apiResult.message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Only a failed sale is reported; failures of the balance and voucher requests are silent.
        if (REQUEST_PAY_TAG.equals(requestTag)) {
            mActivity.showToast(msg);
        }
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_pay);
    }
}
