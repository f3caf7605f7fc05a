/*
 * Lists the member's valid vouchers and hands them, with the amount from the host activity's
 * intent and today's date, to UseCouponRecyclerAdapter, which handles the picking. A single GET is
 * made once the activity is ready, with an empty request tag, because it is the only request. The
 * empty view is shown when the request fails, when the result is not a success, and when the list
 * is missing or empty; otherwise the list replaces the empty view.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.UseCouponActivity;
import com.elrenix.custom.languagespace.adapter.paymoney.UseCouponRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.UserTicketItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 使用优惠券: the member's valid vouchers for the amount being paid (the host's extra); a tap picks
 * one that fits the amount and today's date.
 */
public class UseCouponFragment extends BaseFragment implements DataView {

    private RecyclerView mRecyclerView;
    private View mTvEmpty;

    public static UseCouponFragment newInstance() {
        return new UseCouponFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The empty tag is unused because the success handler never checks the tag.
        RequestUtils.getDataFromUrl(mActivity, APIURL.APIURLUtils.getQueryValid("512713"), this, "", true, true);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        // The same JSON is read twice: once for the success flag and once for the voucher list.
        UserTicketItem userTicketItem = GsonUtils.jsonToClass(result, UserTicketItem.class);
        if (apiResult != null && apiResult.success() && userTicketItem != null
                && userTicketItem.resultList != null && !userTicketItem.resultList.isEmpty()) {
            // With no amount extra the amount is 0.
            double money = mActivity.getIntent().getDoubleExtra(UseCouponActivity.EXTRA_MONEY, 0);
            // Today is formatted as year-month-day in the device's time zone, then passed to the
            // adapter together with the amount.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            mRecyclerView.setAdapter(new UseCouponRecyclerAdapter(mActivity, userTicketItem.resultList, money, today));
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Whatever the reason for the failure, only the empty view is shown.
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_use_coupon);
    }
}
