/*
 * Shows a paged list of balance entries, fetched one page per POST request and appended to a list
 * that lasts as long as the fragment. onActivityCreated sets up the recycler view, reattaches any
 * adapter that already exists, requests the next page and registers a load-more listener that
 * requests the page after it. The fragment itself is the DataView callback. onGetDataSuccess
 * parses the reply, appends its items, and either creates the adapter or notifies the existing
 * one. Both callbacks roll the page counter back when a page is not accepted and end the load-more
 * state. mCurrentPage, mBalanceItems and the adapter are shared by the request method and both
 * callbacks.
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
import com.elrenix.custom.languagespace.adapter.user.UserBalanceRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.PostAcountPageItem;
import com.elrenix.custom.languagespace.mvp.model.UserBalanceItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class UserBalanceFragment extends BaseFragment implements DataView{

    @Bind(R.id.rv_recycler_view)
    CustomRecyclerView mRecyclerView;

    /**
     * Number of the last page requested; it starts at 0, so the first request asks for page 1.
     */
    private int mCurrentPage = 0;

    private UserBalanceRecyclerAdapter mUserBalanceRecyclerAdapter;

    /**
     * Holds every accepted page's items in arrival order. The adapter wraps this same list, so
     * appending and then notifying is enough to update the view.
     */
    private LinkedList<UserBalanceItem.BalanceItem> mBalanceItems = new LinkedList<>();

    public static UserBalanceFragment newInstance() {
        UserBalanceFragment fragment = new UserBalanceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_user_balance, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A view made anew for this fragment shows the adapter, with the pages loaded so far.
        if (mUserBalanceRecyclerAdapter != null) {
            mRecyclerView.setAdapter(mUserBalanceRecyclerAdapter);
        }
        // Each call asks for the page after mCurrentPage. On a recreated view this is the page
        // after those already held, not page 1 again.
        doGetUserBalance();
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                doGetUserBalance();
            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_user_order);
    }

    private void doGetUserBalance() {
        // The counter is incremented before the body is built, and a failed or refused request
        // decrements it. If page 2 fails, the counter goes back to 1, so the next load asks for
        // page 2 again.
        mCurrentPage ++;
        String userBalanceUrl = "https://api.store.example/customapp/api/1/fn/creditNotes";
        PostAcountPageItem postPageItem = new PostAcountPageItem();
        // The page number goes into the body as a string, for example "2".
        postPageItem.page = mCurrentPage + "";
        String postBody = GsonUtils.toJson(postPageItem);
        // The reply comes back to this fragment's onGetDataSuccess or onGetDataFailured.
        RequestUtils.getDataFromUrlByPost(mActivity,userBalanceUrl,postBody,this,"",true,true);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        mCurrentPage --;
        // Ending the load-more state lets the list trigger another load.
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The same JSON is parsed twice: first as APIResult for the success flag and message, then
        // as UserBalanceItem for the details.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if(apiResult != null && apiResult.success()) {
            mActivity.showToast(apiResult.message);
            UserBalanceItem userBalanceItem = GsonUtils.jsonToClass(result,UserBalanceItem.class);
            // A successful reply without details keeps the counter advanced. With the counter at
            // 3, the next load asks for page 4.
            if(userBalanceItem != null && userBalanceItem.details != null) {
                List<UserBalanceItem.BalanceItem> tmpItems = new LinkedList<>();
                for(UserBalanceItem.BalanceItem balanceItem:userBalanceItem.details) {
                    tmpItems.add(balanceItem);
                }
                System.out.println("tmpItems = " + tmpItems.size());
                mBalanceItems.addAll(tmpItems);
                if(mUserBalanceRecyclerAdapter == null) {
                    // The adapter is created for the first page that has details, wrapping
                    // mBalanceItems itself.
                    mUserBalanceRecyclerAdapter = new UserBalanceRecyclerAdapter(mActivity,mBalanceItems);
                    mRecyclerView.setAdapter(mUserBalanceRecyclerAdapter);
                } else {
                    mUserBalanceRecyclerAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A refused reply rolls the counter back, just as a failed request does.
            mCurrentPage --;
        }
        // Reached on every path, so the load-more state always ends.
        mRecyclerView.loadMoreComplete();
    }
}
