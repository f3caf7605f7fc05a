/*
 * Fetches the user's valid coupons and shows them in a vertical list. Android calls onAttach
 * first, which stores the host as mActivity. onCreateView then finds the RecyclerView, and
 * onActivityCreated, which runs after both, sets the layout manager and sends a GET request.
 * RequestUtils reports back through this fragment's DataView callbacks. These replace the adapter
 * and, when nothing usable arrives, reveal an empty-state text.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.paymoney.MineCouldCouponAdt;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.UserTicketItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;

public class MineCouldCouponFragment extends BaseFragment implements DataView {
    RecyclerView mRecyclerView;

    public static MineCouldCouponFragment newInstance() {
        MineCouldCouponFragment fragment = new MineCouldCouponFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base class's ButterKnife flag; the RecyclerView is looked up with
        // findViewById in onCreateView instead.
        isUseButterKnife = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_coupon, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is not a BaseActivity, the cast exception is swallowed and mActivity and
        // mFragment are not assigned here.
        try {
            mActivity = (BaseActivity) activity;
            mFragment = this;
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mRecyclerView from onCreateView and mActivity from onAttach, so it belongs at this
        // point in the lifecycle.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        doGetUserValidTicket();
    }


    /**
     * 获得我的优惠券
     */
    private void doGetUserValidTicket() {
        String userListUrl = APIURL.APIURLUtils.getQueryValid("512713");
        // Passing this fragment as the DataView routes the outcome to onGetDataSuccess or
        // onGetDataFailured. Neither callback reads the empty request tag.
        RequestUtils.getDataFromUrl(mActivity, userListUrl, this, "", true, true);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        mRecyclerView.setAdapter(new MineCouldCouponAdt(mActivity, null));
        showEmptyTextView();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // Clears the list first, and refills it only when the response reports success and has a
        // non-empty resultList. The same JSON is parsed twice: as APIResult for status and
        // message, then as UserTicketItem for the coupons. For example, a successful reply with an
        // empty resultList toasts its message, keeps the cleared list and shows the empty text.
        mRecyclerView.setAdapter(new MineCouldCouponAdt(mActivity, null));
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null && apiResult.success()) {
            mActivity.showToast(apiResult.message);
            UserTicketItem userTicketItem = GsonUtils.jsonToClass(result, UserTicketItem.class);
            if (userTicketItem != null && userTicketItem.resultList != null && !userTicketItem.resultList.isEmpty()) {
                mRecyclerView.setAdapter(new MineCouldCouponAdt(mActivity, userTicketItem.resultList));
            } else {
                showEmptyTextView();
            }
        } else {
            showEmptyTextView();
        }
    }

    private void showEmptyTextView() {
        // Looks up tv_empty in the host activity's view tree, not in this fragment's view. Nothing
        // in this class hides it again.
        mActivity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public String getFragmentTitle() {
        return "我的优惠券";
    }

    /**
     * Paging body with string fields, defaulting to page "1" and page size "2000".
     */
    public static class PostPageItem extends BaseItem {
        public String page = "1";
        public String pageSize = "2000";
    }
}
