/*
 * Shows a paged list of points-exchange records in an XListView, fetched ten at a time by POST
 * with the page number in the body. mCurrentPage is raised before each request and lowered on
 * failure, so a failed page is asked for again next time, while mDatas collects the pages and
 * backs the adapter. Pull-to-refresh drops both and starts from page 1; load-more and reaching the
 * list's bottom ask for the next page. A broadcast carrying a record id marks that record in place
 * and redraws the list.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.Bind;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.pointsmall.MallRecordAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.MallRecordItem;
import com.elrenix.custom.languagespace.mvp.model.MallRecoredInfoVos;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.XListView;

import java.util.LinkedList;

/**
 * 积分兑换记录
 */
public class MallRecordFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Assigned by MallRecordFragment$$ViewBinder from the same package, so it cannot be private.
     */
    @Bind(R.id.ptr_frame_container)
    XListView mListView;
    private MallRecordAdapter mRecordAdapter;
    private Handler mHandler;
    /**
     * Page of the latest request; 0 means nothing has been asked for yet, so the first request
     * raises it to 1.
     */
    private int mCurrentPage = 0;
    /**
     * The adapter is built on this list object; onRefresh swaps in a new list, so the adapter must
     * be rebuilt whenever the list object changes.
     */
    private LinkedList<MallRecordItem> mDatas = new LinkedList<>();

    public MallRecordFragment() {
    }

    public static MallRecordFragment newInstance() {
        return new MallRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_record, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created on the main thread, so the runnables posted by onRefresh and onLoadMore run on
        // the main looper.
        mHandler = new Handler();
        regesterReceiver();
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        doGetMallRecordList();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible row: rows 5 to 14 on screen give 15, which equals
                // totalItemCount only when the bottom row is showing.
                lastItemIndex = firstVisibleItem + visibleItemCount;
                if (lastItemIndex == totalItemCount && totalItemCount > 0) {
                    int listSize = mDatas.size();
                    // With 10 records after page 1, 10 >= 1 * 10 holds, so reaching the bottom
                    // requests page 2; a shorter last page, or a page on its way, asks for none.
                    if (listSize >= mCurrentPage * 10) {
                        doGetMallRecordList_();
                    }
                }
            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    /**
     * Used for refresh, load more and scroll paging. It differs from doGetMallRecordList only in
     * its adapter handling and the last request argument.
     */
    private void doGetMallRecordList_() {
        // Raised before the request so the body names the new page; the failure callback lowers it
        // again so the same page is retried.
        mCurrentPage++;

        String changeRecordUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://shop.example/customapp/api/1/score/getChangeRecord/%s", "512713");
        PostPageItem postPageItem = new PostPageItem();
        postPageItem.page = mCurrentPage + "";
        String postBody = GsonUtils.toJson(postPageItem);
        DataView dataView = new DataView() {
            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                onLoad();
                mCurrentPage -= 1;
            }

            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                onLoad();
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if (apiResult != null && apiResult.success()) {
                    MallRecoredInfoVos recordInfoVos = GsonUtils.jsonToClass(result, MallRecoredInfoVos.class);
                    if (recordInfoVos != null && recordInfoVos.getResult() != null) {
                        // containsAll compares by MallRecordItem equality, so a reply whose items
                        // are all already listed is not appended again and a repeated page does
                        // not double the rows.
                        if (!mDatas.containsAll(recordInfoVos.getResult())) {
                            mDatas.addAll(recordInfoVos.getResult());
                        }
                        // Fewer than ten items marks the last page, so the footer is hidden and a
                        // toast says no more records remain.
                        if (recordInfoVos.getResult().size() < 10) {
                            mListView.goneFooter();
                            UIUtil.showToasts(mActivity, "没有更多了");
                        }
                    }

                    // After onRefresh the adapter is null, so a new one is built on the new mDatas
                    // and set on the list.
                    if (mRecordAdapter == null) {
                        mRecordAdapter = new MallRecordAdapter(mActivity, mDatas);
                        mListView.setAdapter(mRecordAdapter);
                    } else {
                        mRecordAdapter.notifyDataSetChanged();
                    }
                    // Under ten rows in total means no further page exists, so the footer stays
                    // hidden.
                    if (mDatas.size() < 10) {
                        mListView.goneFooter();
                    }
                }

            }
        };

        RequestUtils.getDataFromUrlByPost(mActivity, changeRecordUrl, postBody, dataView, "", true, false);
    }

    private void doGetMallRecordList() {
        mCurrentPage++;
        String changeRecordUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://shop.example/customapp/api/1/score/getChangeRecord/%s", "512713");
        PostPageItem postPageItem = new PostPageItem();
        postPageItem.page = mCurrentPage + "";
        String postBody = GsonUtils.toJson(postPageItem);
        DataView dataView = new DataView() {
            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                onLoad();
                mCurrentPage -= 1;
            }


            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                onLoad();
                try {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                    if (apiResult != null && apiResult.success()) {
                        MallRecoredInfoVos recordInfoVos = GsonUtils.jsonToClass(result, MallRecoredInfoVos.class);
                        if (recordInfoVos != null && recordInfoVos.getResult() != null) {
                            if (!mDatas.containsAll(recordInfoVos.getResult())) {
                                mDatas.addAll(recordInfoVos.getResult());
                            }
                            if (recordInfoVos.getResult().size() < 10) {
                                UIUtil.showToasts(mActivity, "没有更多了");
                                mListView.goneFooter();
                            }
                        }
                    }

                    // Page 1 always gets a fresh adapter, even if one exists, so the list view is
                    // bound to the current mDatas.
                    if (mCurrentPage == 1) {
                        mRecordAdapter = null;
                        mRecordAdapter = new MallRecordAdapter(mActivity, mDatas);
                        mListView.setAdapter(mRecordAdapter);
                    } else {
                        if (mRecordAdapter == null) {
                            mRecordAdapter = new MallRecordAdapter(mActivity, mDatas);
                            mListView.setAdapter(mRecordAdapter);
                        } else {
                            mRecordAdapter.notifyDataSetChanged();
                        }
                    }
                    if (mDatas.size() < 10) {
                        mListView.goneFooter();
                    }

                    // The branches above always leave an adapter in place, so this redraw also
                    // runs after a reply that was not a success.
                    mRecordAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                } finally {
                    onLoad();
                }
            }
        };

        RequestUtils.getDataFromUrlByPost(mActivity, changeRecordUrl, postBody, dataView, "", true, true);
    }

    /**
     * Called from both callbacks of every request and stops the refresh and load-more indicators
     * alike, since nothing records which one started the request.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("");
    }

    private void regesterReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_EXCHANGE_POINTS);
        mActivity.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch absorbs it.
        try {
            mActivity.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    private static final String ACTION_EXCHANGE_POINTS = "com.elrenix.custom.points.mall.receive";
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // An exception here, such as one from a broadcast without an action, is printed
                // and the broadcast is ignored.
                if (intent.getAction().equals(ACTION_EXCHANGE_POINTS)) {
                    String id = intent.getStringExtra("id");
                    updateStatus(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only the first record whose id equals id gets release status 3 and a redraw; an id matching
     * no record leaves the list unchanged.
     */
    private void updateStatus(String id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(id)) {
                mDatas.get(i).setReleaseStatus(3);
                mRecordAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Posting with no delay runs the reset on a later turn of the main looper, after the list
        // view's refresh callback has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new list, so the list view's adapter keeps the rows it shows until the reply.
                mDatas = new LinkedList<>();
                mRecordAdapter = null;
                // Set to 0 so doGetMallRecordList_ raises it to 1 and asks for the first page
                // again.
                mCurrentPage = 0;
                doGetMallRecordList_();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doGetMallRecordList_();
            }
        }, 0);
    }

    /**
     * Converted by GsonUtils into the request body; page is overwritten before each request, while
     * pageSize stays "10", matching the ten-item checks in the reply handlers and the scroll
     * listener.
     */
    public static class PostPageItem extends BaseItem {
        public String page = "1";
        public String pageSize = "10";
    }
}
