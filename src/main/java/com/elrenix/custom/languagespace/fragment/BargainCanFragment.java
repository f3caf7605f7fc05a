/*
 * Shows a paged list of bargain records fetched by POST, ten per page, under a header that can be
 * closed. Pages load from the scroll position, not from onLoadMore. The scroll listener calls
 * doGetBargainCan, which raises mCurrentPage and posts the request. onGetDataSuccess then appends
 * the rows and hides the footer on a short page, or onGetDataFailured steps the counter back; both
 * stop the list's indicators. onRefresh empties mData, drops the adapter and starts again from
 * page 1.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.bargain.BargainCanAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BargainRecordItem;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.XListView;

import java.util.LinkedList;

public class BargainCanFragment extends BaseFragment implements DataView, XListView.IXListViewListener{


    /**
     * Tag checked in onGetDataSuccess, so only this request's replies change mData.
     */
    public static final String REQUEST_BARGAIN_CAN = "bargain_can";

    @Bind(R.id.xListView)
    XListView mXListView;

    private BargainCanAdapter mAdapter;

    /**
     * Last page asked for. The scroll check compares mData.size() with this value times 10.
     */
    private int mCurrentPage = 0;

    private LinkedList<BargainRecordItem.BargainActivityMember> mData = new LinkedList<>();

    public static BargainCanFragment newInstance() {
        BargainCanFragment fragment = new BargainCanFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bargain_can, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is added before any adapter is set, which older ListView versions require.
        mXListView.addHeaderView(addHead());

        // Shows the load-more footer. goneFooter hides it once a short page arrives.
        mXListView.setPullLoadEnable(true);

        mXListView.setXListViewListener(this);

        doGetBargainCan();

        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // check if the item will display the last line
                lastItemIndex = firstVisibleItem + visibleItemCount;
                // Paging is scroll driven, not onLoadMore. When the last row shows and every page
                // asked for came in full, the next page loads once. For example, 20 items after
                // page 2 loads page 3, while 17 items, or page 3 still on its way, stops.
                if(lastItemIndex == totalItemCount && totalItemCount > 0){

                    if (mData.size() > 0) {
                        if (mData.size() == mCurrentPage * 10) {
                            doGetBargainCan();
                        }
                    }
                }
            }
        });
    }

    private View addHead() {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_head_view, null);

        TextView headText = (TextView) view.findViewById(R.id.head_view);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes the header from the list, and onRefresh does not add it back.
                mXListView.removeHeaderView(view);
            }
        });

        return view;
    }

    private void doGetBargainCan() {
        // Raised before the request, so page 1 goes out on the first call and each later call asks
        // for the page after it.
        mCurrentPage++;
        String url = APIURL.APIURLUtils.getMyBargain("512713", "1");

        PostPageItem postPageItem = new PostPageItem();

        // The page is sent as a string, as PostPageItem declares it.
        postPageItem.page = mCurrentPage + "";

        String postBody = GsonUtils.toJson(postPageItem);

        RequestUtils.getDataFromUrlByPost(mActivity, url, postBody, this, REQUEST_BARGAIN_CAN, true, false);
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // The page did not come, so the next load asks for it again.
        mCurrentPage--;
        onLoad();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        try {
            APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

            // Needs both the success flag and a matching tag. Any other reply still stops the
            // indicators in finally.
            if (apiResult != null && apiResult.success() && REQUEST_BARGAIN_CAN.equals(requestTag)) {

                BargainRecordItem canItem = GsonUtils.jsonToClass(result, BargainRecordItem.class);

                if (canItem != null) {

                    // A reply whose rows are all listed already is skipped, so the same page
                    // answered twice is not appended twice. An empty reply also counts as
                    // contained and adds nothing.
                    if (canItem.customAppBargainActivityMemberVOs != null &&
                            !mData.containsAll(canItem.customAppBargainActivityMemberVOs)) {
                        mData.addAll(canItem.customAppBargainActivityMemberVOs);
                    }

                    // The first page, or the first page after a refresh, builds and attaches the
                    // adapter. Later pages only notify.
                    if (mAdapter == null) {
                        mAdapter = new BargainCanAdapter(mActivity, mData);
                        mXListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // A page with fewer than 10 rows is the last one, so the footer is hidden. For
                // example, 7 rows on page 2 gives 17 items, which no longer equals 2 times 10, so
                // scrolling stops loading too.
                if (canItem != null && canItem.customAppBargainActivityMemberVOs != null &&
                        canItem.customAppBargainActivityMemberVOs.size() < 10) {
                    mXListView.goneFooter();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so a parse error still stops the refresh and load-more indicators.
            onLoad();
        }

    }

    @Override
    public void onRefresh() {

        // The old adapter is notified while mData is empty, so the list redraws blank before the
        // adapter is dropped. The next reply builds a new adapter.
        mData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mAdapter = null;

        mCurrentPage = 0;

        doGetBargainCan();
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("");
    }

    /**
     * Request body. Both fields are strings, and page is overwritten on each call.
     */
    public static class PostPageItem extends BaseItem {
        public String page = "1";

        public String pageSize = "10";
    }
}
