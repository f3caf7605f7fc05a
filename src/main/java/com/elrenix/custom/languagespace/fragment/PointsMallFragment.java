/*
 * Shows a paged points-mall list with the user's total score in a header. On start the score is
 * fetched first, and its callback, on success or failure, starts page 1 of the list. Later pages
 * come from scrolling to the end or from load-more, and a pull refresh resets the list.
 * mCurrentPage, mDatas and the adapter are shared by all list callbacks, whose page-size checks
 * use 10. A broadcast with the points-mall action reloads only the score.
 */
package com.elrenix.custom.languagespace.fragment;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.MallRecordActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.pointsmall.PointsMallRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.PoinsMallItem;
import com.elrenix.custom.languagespace.mvp.model.PointsMallInfoVos;
import com.elrenix.custom.languagespace.mvp.model.UserIntegralItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.XListView;

import java.util.LinkedList;

/**
 * @desc 积分场
 * <p>
 */
public class PointsMallFragment extends BaseFragment implements XListView.IXListViewListener {

    @Bind(R.id.ptr_frame_container)
    XListView mListView;

    /**
     * Number of the last requested page, 0 before the first request. It is raised before each list
     * request and lowered again when the request fails.
     */
    private int mCurrentPage = 0;

    /**
     * Items from all loaded pages, in order. The adapter is built over this list and notified
     * after appends.
     */
    private LinkedList<PoinsMallItem> mDatas = new LinkedList<PoinsMallItem>();

    /**
     * Created by the first successful page; onRefresh sets it to null so the next page builds a
     * new one.
     */
    private PointsMallRecyclerAdapter pointsMallRecyclerAdapter;
    /**
     * Score from the last successful score response. It is read only when an adapter is created.
     */
    private long totalPoints;
    @Bind(R.id.rlyBack)
    RelativeLayout rlyBack;

    /**
     * Created in onActivityCreated; onRefresh and onLoadMore post their work to it.
     */
    private Handler mHandler;
    private View headerView;
    /**
     * Assigned by addHeaderV and written by both score callbacks.
     */
    TextView txtTitlePoints;


    public static PointsMallFragment newInstance() {
        PointsMallFragment fragment = new PointsMallFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points_mall, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before any pull callback posts to it.
        mHandler = new Handler();

        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        regesterReceiver();
        // The score callback writes txtTitlePoints, which addHeaderV assigns a few lines below in
        // this same method.
        doGetUserIntegral();
        try {
            // An exception here is printed and ignored, and the list then has no header.
            mListView.addHeaderView(addHeaderV());
        } catch (Exception e) {
            e.printStackTrace();
        }


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // lastItemIndex is one past the last visible position. It equals totalItemCount
                // when the end of the list, header and footer rows included, is on screen.
                lastItemIndex = firstVisibleItem + visibleItemCount;

                if (lastItemIndex == totalItemCount && totalItemCount > 0) {
                    // Loads the next page only if the pages so far were full. With mCurrentPage 1
                    // and 10 items, 10 >= 10 requests page 2; with 7 items it stops. mCurrentPage
                    // rises before the request is sent, so repeated scroll events while page 2 is
                    // pending see 10 >= 20 and send nothing.
                    if (mDatas.size() >= mCurrentPage * 10) {
                        doGetPointsMallList_();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }
        });
    }


    @SuppressLint("NewApi")
    private View addHeaderV() {
        try {
            // The header is inflated once and reused, so repeated calls return the same view.
            if (headerView == null) {
                headerView = LayoutInflater.from(mActivity).inflate(
                        R.layout.fragment_points_mall_header, null);
                txtTitlePoints = (TextView) headerView.findViewById(R.id.txtTitlePoints);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerView;
    }


    /**
     * Fetches the score with page 1 and size 20. Both callbacks start the first list page, so the
     * list loads only after the score request ends.
     */
    private void doGetUserIntegral() {
        String scoreCreditNotesUrl = "http://api.shop.example/customapp/api/1/fn/scoreCreditNotes";

        com.elrenix.custom.languagespace.mvp.model.PostPageItem postPageItem = new com.elrenix.custom.languagespace.mvp.model.PostPageItem();
        postPageItem.page = "1";
        postPageItem.pageSize = "20";

        String postBody = GsonUtils.toJson(postPageItem);

        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                // The list request goes out before this response is parsed; the score is stored
                // later within this same callback.
                doGetPointsMallList();
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

                if (apiResult == null)
                    return;

                if (apiResult.success()) {
                    UserIntegralItem userIntegralItem = GsonUtils.jsonToClass(result, UserIntegralItem.class);
                    if (userIntegralItem != null) {
                        PointsMallFragment.this.totalPoints = userIntegralItem.score;
                        PointsMallFragment.this.txtTitlePoints.setText("总积分  " + totalPoints);
                    }
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                doGetPointsMallList();
            }
        };

        RequestUtils.getDataFromUrlByPost(mActivity, scoreCreditNotesUrl, postBody, dataView, "", true, true);
    }


    /**
     * Same score request without starting the list; the broadcast receiver uses it. It also passes
     * a different last flag to RequestUtils.
     */
    private void doGetUserIntegral_() {
        String scoreCreditNotesUrl = "http://api.shop.example/customapp/api/1/fn/scoreCreditNotes";

        com.elrenix.custom.languagespace.mvp.model.PostPageItem postPageItem = new com.elrenix.custom.languagespace.mvp.model.PostPageItem();
        postPageItem.page = "1";
        postPageItem.pageSize = "20";

        String postBody = GsonUtils.toJson(postPageItem);

        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {

                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

                if (apiResult == null)
                    return;

                if (apiResult.success()) {
                    UserIntegralItem userIntegralItem = GsonUtils.jsonToClass(result, UserIntegralItem.class);
                    if (userIntegralItem != null) {
                        PointsMallFragment.this.totalPoints = userIntegralItem.score;
                        PointsMallFragment.this.txtTitlePoints.setText("总积分  " + totalPoints);
                    }
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
            }
        };

        RequestUtils.getDataFromUrlByPost(mActivity, scoreCreditNotesUrl, postBody, dataView, "", true, false);
    }


    /**
     * 兑换记录
     */
    @OnClick(R.id.txtExchange)
    public void exchsngeLog() {
        MallRecordActivity.actionMallRecored(mActivity);
    }

    /**
     * 关闭本界面
     */
    @OnClick(R.id.rlyBack)
    public void onBack() {
        jumpBack();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_points_mall);
    }


    /**
     * Requests page mCurrentPage + 1 for the store id put into the URL. The body uses the nested
     * PostPageItem, so pageSize is 10.
     */
    private void doGetPointsMallList() {
        mCurrentPage++;
        String pointsMallListUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.shop.example/customapp/api/1/scoreMall/list/%s", "512713");

        PostPageItem postPageItem = new PostPageItem();
        postPageItem.page = mCurrentPage + "";

        String postBody = GsonUtils.toJson(postPageItem);

        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                try {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

                    if (apiResult != null && apiResult.success()) {
                        PointsMallInfoVos pointsMallInfoVos = GsonUtils.jsonToClass(result, PointsMallInfoVos.class);

                        if (pointsMallInfoVos != null && pointsMallInfoVos.getResult() != null) {
                            // If every returned item is already in mDatas, the page is skipped. If
                            // even one is new, the whole page is appended, including items already
                            // present.
                            if (!mDatas.containsAll(pointsMallInfoVos.getResult())) {
                                mDatas.addAll(pointsMallInfoVos.getResult());
                            }
                            // A short page ends paging; for example, 4 items on page 3 shows the
                            // toast and hides the load-more footer.
                            if (pointsMallInfoVos.getResult().size() < 10) {
                                UIUtil.showToasts(mActivity, "没有更多了");
                                mListView.goneFooter();
                            }
                        }

                        // The first successful page creates the adapter with the current
                        // totalPoints; later pages only notify it.
                        if (pointsMallRecyclerAdapter == null) {
                            pointsMallRecyclerAdapter = new PointsMallRecyclerAdapter(mActivity, mDatas, totalPoints);
                            mListView.setAdapter(pointsMallRecyclerAdapter);
                        } else {
                            pointsMallRecyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    // This check also runs when the response failed to parse or reported failure.
                    // Fewer than 10 items in total hides the footer.
                    if (mDatas.size() < 10) {
                        mListView.goneFooter();
                    }
                } catch (Exception e) {
                } finally {
                    // Parsing errors are swallowed, and the finally block stops the refresh and
                    // load-more indicators in either case.
                    onLoad();
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                // Undoing the increment makes the next attempt ask for the same page again.
                mCurrentPage -= 1;
                onLoad();

            }

        };

        RequestUtils.getDataFromUrlByPost(mActivity, pointsMallListUrl, postBody, dataView, "", true, true);
    }


    /**
     * Same as doGetPointsMallList except for the last flag passed to RequestUtils. Scrolling,
     * load-more and refresh call this one.
     */
    private void doGetPointsMallList_() {
        mCurrentPage++;
        String pointsMallListUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.shop.example/customapp/api/1/scoreMall/list/%s", "512713");

        PostPageItem postPageItem = new PostPageItem();
        postPageItem.page = mCurrentPage + "";

        String postBody = GsonUtils.toJson(postPageItem);

        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                try {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

                    if (apiResult != null && apiResult.success()) {
                        PointsMallInfoVos pointsMallInfoVos = GsonUtils.jsonToClass(result, PointsMallInfoVos.class);

                        if (pointsMallInfoVos != null && pointsMallInfoVos.getResult() != null) {
                            if (!mDatas.containsAll(pointsMallInfoVos.getResult())) {
                                mDatas.addAll(pointsMallInfoVos.getResult());
                            }
                            if (pointsMallInfoVos.getResult().size() < 10) {
                                UIUtil.showToasts(mActivity, "没有更多了");
                                mListView.goneFooter();
                            }
                        }

                        if (pointsMallRecyclerAdapter == null) {
                            pointsMallRecyclerAdapter = new PointsMallRecyclerAdapter(mActivity, mDatas, totalPoints);
                            mListView.setAdapter(pointsMallRecyclerAdapter);
                        } else {
                            pointsMallRecyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    if (mDatas.size() < 10) {
                        mListView.goneFooter();
                    }
                } catch (Exception e) {
                } finally {
                    onLoad();
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                mCurrentPage -= 1;
                onLoad();

            }

        };

        RequestUtils.getDataFromUrlByPost(mActivity, pointsMallListUrl, postBody, dataView, "", true, false);
    }

    /**
     * Reacts only to the points-mall action, by reloading the score. A null action throws inside
     * the try and is printed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { // 广播接收者对象
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.elrenix.custom.points.mall")) {
                    doGetUserIntegral_();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 注册receivers
     */
    private void regesterReceiver() {
        // Registered on the activity, so the receiver stays active until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.elrenix.custom.points.mall");
        mActivity.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // onActivityCreated never ran. The error is ignored.
            mActivity.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Called after every list response, success or failure, to end both pull indicators.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("");
    }

    @Override
    public void onRefresh() {
        // Posting with zero delay runs the reset on a later turn of the main loop instead of
        // inside the pull callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the items, dropping the adapter and resetting the page to 0 makes the
                // next request fetch page 1 and build a fresh adapter with the current score.
                mDatas.clear();
                pointsMallRecyclerAdapter = null;
                mCurrentPage = 0;
                doGetPointsMallList_();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Requests page mCurrentPage + 1; a failure rolls the counter back.
                doGetPointsMallList_();
            }
        }, 0);
    }

    /**
     * Request body for list pages. Its pageSize of 10 matches the 10-item checks in the list
     * callbacks and the scroll listener.
     */
    public static class PostPageItem extends BaseItem {
        public String page = "1";
        public String pageSize = "10";
    }
}
