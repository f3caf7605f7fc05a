/*
 * Shows a paged list of award records fetched by POST, ten per page, and keeps shown rows current
 * from broadcasts. onActivityCreated registers a receiver, sets up the list and loads page one.
 * doPostPrizeList raises mCurrentPage before each request, then onGetDataSuccess appends rows or
 * onGetDataFailured steps the counter back. recordList is shared by the paging code and the
 * broadcast handlers, which edit rows in place and redraw. The receiver registered here is removed
 * in onDestroy.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.award.AwardRecordAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.AwardRecordItem;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AwardRecordFragment extends BaseFragment implements DataView {

    /**
     * Tag compared in onGetDataSuccess, so only replies to this request touch the list.
     */
    public static final String REQUEST_PRIZE_LIST = "post_prize_list ";

    @Bind(R.id.rv_recycler_view)
    CustomRecyclerView mRecyclerView;

    @Bind(R.id.ptr_frame_container)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    private AwardRecordAdapter mAdapter;

    /**
     * Last page asked for. It is 0 before the first request, so the first call sends page 1.
     */
    private int mCurrentPage = 0;

    /**
     * Rows collected so far, handed to the adapter when it is first built and appended to on each
     * later page.
     */
    private List<AwardRecordItem.RecordItem> recordList = new ArrayList<>();

    public static AwardRecordFragment newInstance() {
        AwardRecordFragment fragment = new AwardRecordFragment();
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_award_record, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        regesterReceiver();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mPtrClassicFrameLayout.setPullToRefresh(false);

        // This handler's checkCanDoRefresh answers false, so the frame does not start a refresh
        // from a drag. Pull to refresh is handled by the recycler view's listener below.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Clears the rows and drops the adapter, so the reply to page 1 builds a fresh
                // adapter instead of adding to old rows.
                recordList.clear();

                mCurrentPage = 0;

                mAdapter = null;

                doPostPrizeList();

            }
        });

        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // A new list, so the attached adapter keeps the rows it shows until the reply.
                recordList = new ArrayList<>();

                mCurrentPage = 0;
                mAdapter = null;

                doPostPrizeList();
            }

            @Override
            public void onLoadMore() {

                // Asks for the next page. A failed request puts the counter back, so the same page
                // is asked for again.
                doPostPrizeList();
            }
        });

        // Initial load, which moves mCurrentPage from 0 to 1.
        doPostPrizeList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        jumpBack();
    }

    private void doPostPrizeList() {

        // Raised before the request so the body carries the new page, and onGetDataFailured undoes
        // it. For example, after pages 1 and 2 load the next call sends page 3, and a failure puts
        // the counter back to 2.
        mCurrentPage++;

        String url = APIURL.APIURLUtils.getPrizeRecordList("512713");

        PostItems postItems = new PostItems();
        postItems.page = mCurrentPage;
        // Gson writes the current page number together with the fixed pageSize of 10 from
        // PostItems.
        String postBody = GsonUtils.toJson(postItems);

        // The reply comes back through this fragment's DataView callbacks, tagged
        // REQUEST_PRIZE_LIST.
        RequestUtils.getDataFromUrlByPost(mActivity, url, postBody, this, REQUEST_PRIZE_LIST, true, false);

    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Both indicators are stopped, so neither a refresh nor a load-more spinner stays on after
        // a failure.
        mCurrentPage--;
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The reply is parsed twice: first as APIResult for the success flag, then as
        // AwardRecordItem for the rows.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

        if (apiResult != null) {
            if (apiResult.success() && REQUEST_PRIZE_LIST.equals(requestTag)) {
                AwardRecordItem item = GsonUtils.jsonToClass(result, AwardRecordItem.class);

                if (item != null && item.customAppPrizeRecordVOList != null) {

                    // Appends, so pages stack in the order they were asked for. A refresh has
                    // already emptied or replaced the list before page 1 arrives.
                    recordList.addAll(item.customAppPrizeRecordVOList);

                    // After a refresh has set mAdapter to null, the first reply builds and
                    // attaches a new adapter. Later pages only notify.
                    if (mAdapter == null) {
                        mAdapter = new AwardRecordAdapter(mActivity, recordList);

                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Only a reply while on page 1 closes the pull-refresh header. loadMoreComplete below
            // runs on every reply, including one that could not be parsed.
            if (mCurrentPage == 1) {
                mRecyclerView.refreshComplete();
            }
        }

        mRecyclerView.loadMoreComplete();
    }

    /**
     * Edits the shown row whose id another screen broadcasts. Any exception in the lookup, such as
     * an intent without an action, is printed and dropped, so the broadcast does not end the
     * fragment.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.elrenix.custom.points.mall.receive")) {
                    String id = intent.getStringExtra("id");
                    updateStatus(id);
                } else if (intent.getAction().equals("com.elrenix.custom.award.receive")) {
                    String id = intent.getStringExtra("id");
                    String provinceCity = intent.getStringExtra("provinceCity");
                    updateProvinceCity(id, provinceCity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void regesterReceiver() {
        // One receiver is registered for two filters, and the single unregisterReceiver call in
        // onDestroy removes both.
        IntentFilter mFilter = new IntentFilter("com.elrenix.custom.points.mall.receive");
        mActivity.registerReceiver(mReceiver, mFilter);
        IntentFilter filter = new IntentFilter("com.elrenix.custom.award.receive");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void updateStatus(String id) {

        // A linear scan that stops at the first row whose id matches. An unknown id changes
        // nothing.
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).id.equals(id)) {
                // Sets the status on the matching row, then redraws the whole list.
                recordList.get(i).setReleaseStatus("3");
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same scan as updateStatus, but it replaces the row's province and city text.
     */
    private void updateProvinceCity(String id, String provinceCity) {
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).id.equals(id)) {
                recordList.get(i).setProvinceCity(provinceCity);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered. The exception is
            // printed and ignored so onDestroy always completes.
            mActivity.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request body for doPostPrizeList. page is set on each call, and pageSize stays 10.
     */
    private static class PostItems extends BaseItem {
        public int page;

        public int pageSize = 10;
    }
}
