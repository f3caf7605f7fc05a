/*
 * Shows the user's orders as an endless list. The first page is requested when the activity is
 * created, and each load-more requests the next. Replies are appended to one shared list that a
 * single adapter displays; the adapter is made on the first successful reply. The page counter
 * rises before each request and falls back on any failed, unparsable or refused reply, so a retry
 * asks for the same page. PostPageItem carries the page number in the POST body.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.user.UserOrderRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.UserOrderItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

import java.util.LinkedList;

/**
 * @Description: 我的订单
 */
public class UserOrderFragment extends BaseFragment implements DataView {

    @Bind(R.id.rv_recycler_view)
    CustomRecyclerView mRecyclerView;

    private UserOrderRecyclerAdapter mUserOrderRecyclerAdapter;
    /**
     * Last page requested, starting at 0 so the first request is for page 1. Failed or refused
     * requests decrement it again.
     */
    private int mCurrentPage = 0;
    /**
     * The list the adapter is built over; it is only appended to, so pages accumulate in the order
     * their replies arrive.
     */
    private LinkedList<UserOrderItem.OrderItem> mOrderItems = new LinkedList<>();

    public static UserOrderFragment newInstance() {
        UserOrderFragment fragment = new UserOrderFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_order, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A view made anew for this fragment shows the adapter, with the pages loaded so far.
        if (mUserOrderRecyclerAdapter != null) {
            mRecyclerView.setAdapter(mUserOrderRecyclerAdapter);
        }
        // Runs on every onActivityCreated without resetting mCurrentPage or the list. So a
        // recreated view that already loaded pages 1 and 2 asks for page 3 and keeps the earlier
        // orders.
        doGetUserOrderList();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                doGetUserOrderList();
            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_user_order);
    }

    private void doGetUserOrderList() {
        mCurrentPage++;
        String userOrderListUrl = "http://api.shop.example/customapp/api/1/consumption/store/512713/my/list";
        // POST接口请求初始化
        PostPageItem postPageItem = new PostPageItem();
        // Only page is set; pageSize keeps PostPageItem's default of 10.
        postPageItem.page = "" + mCurrentPage;
        String postBody = GsonUtils.toJson(postPageItem);
        RequestUtils.getDataFromUrlByPost(mActivity, userOrderListUrl, postBody, this, "", true, true);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Undoes the increment from doGetUserOrderList and releases the load-more state.
        mCurrentPage--;
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            if (apiResult.success()) {
                UserOrderItem userOrderItem = GsonUtils.jsonToClass(result, UserOrderItem.class);
                if (userOrderItem != null && userOrderItem.consumptions != null) {
                    mOrderItems.addAll(userOrderItem.consumptions);
                }
                // Created on the first successful reply even when consumptions is null, so the
                // list is attached before any orders arrive.
                if (mUserOrderRecyclerAdapter == null) {
                    mUserOrderRecyclerAdapter = new UserOrderRecyclerAdapter(mActivity, mOrderItems);
                    mRecyclerView.setAdapter(mUserOrderRecyclerAdapter);
                } else {
                    mUserOrderRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
        // Covers both unparsable and refused replies. A failed page-2 request takes the counter
        // from 2 back to 1, so the next load-more asks for page 2 again.
        if (apiResult == null || !apiResult.success()) {
            mCurrentPage--;
        }
        mRecyclerView.loadMoreComplete();
    }

    /**
     * Body for the order-list request, turned into JSON by GsonUtils. Both fields are strings that
     * default to page 1 and size 10.
     */
    public static class PostPageItem extends BaseItem {
        public String page = "1";
        public String pageSize = "10";
    }
}
