/*
 * Fetches the user's expired coupons and shows them in a list, by POST with a JSON paging body.
 * onAttach stores the host, and onCreateView finds the RecyclerView. onActivityCreated then sets
 * the layout manager and starts the request, whose outcome returns through the DataView callbacks.
 * No empty-state view is shown here, so a failed or empty result simply leaves an empty list.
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
import com.elrenix.custom.languagespace.adapter.paymoney.MineExpiredCouponAdt;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.UserTicketItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;

public class MineExpiredCouponFragment extends BaseFragment implements DataView {

    RecyclerView mRecyclerView;

    public static MineExpiredCouponFragment newInstance() {
        MineExpiredCouponFragment fragment = new MineExpiredCouponFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        try {
            mActivity = (BaseActivity) activity;
            mFragment = this;
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach and onCreateView, so both mActivity and mRecyclerView are set by
        // now.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        doGetUserInValidTicket();
    }


    /**
     * 获得我的过期优惠券
     */
    private void doGetUserInValidTicket() {
        // Paging appears twice: "1" and "10" go into the URL, while the body carries its own page
        // and page size.
        String userListUrl = APIURL.APIURLUtils.getQueryExpired("1","10");
        PostPageItem item = new PostPageItem();
        // Overrides the default "2000" before serialization, so the body asks for page "1" with a
        // page size of "10000".
        item.pageSize = "10000";
        String postbody = GsonUtils.toJson(item);
        // Passing this fragment as the DataView sends the reply to the callbacks below. Neither
        // callback reads the empty tag.
        RequestUtils.getDataFromUrlByPost(mActivity, userListUrl, postbody, this, "", true, true);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Only clears the list; msg is not displayed.
        mRecyclerView.setAdapter(new MineExpiredCouponAdt(mActivity, null));
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // Clears the list using the valid-coupon adapter with a null list. The expired adapter
        // replaces it only when resultList is non-empty. Only a null APIResult is rejected, so the
        // message is toasted whatever status it reports.
        mRecyclerView.setAdapter(new MineCouldCouponAdt(mActivity, null));
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            // The toast comes before the coupon parse, so it appears even when the list ends up
            // empty.
            mActivity.showToast(apiResult.message);
            UserTicketItem userTicketItem = GsonUtils.jsonToClass(result, UserTicketItem.class);
            if (userTicketItem != null && userTicketItem.resultList != null && !userTicketItem.resultList.isEmpty()) {
                mRecyclerView.setAdapter(new MineExpiredCouponAdt(mActivity, userTicketItem.resultList));
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return "我的优惠券";
    }

    /**
     * Request body serialized in doGetUserInValidTicket; pageSize defaults to "2000", but that
     * method replaces it.
     */
    public static class PostPageItem extends BaseItem {
        public String page = "1";
        public String pageSize = "2000";
    }
}
