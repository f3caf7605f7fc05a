/*
 * Shows a second paged bargain list, fetched by POST ten per page. It reuses the layout and
 * adapter of the first list but has no header, and it passes a different second argument to
 * getMyBargain. The scroll listener calls doGetBargainOut, which raises mCurrentPage and posts the
 * request. onGetDataSuccess then appends rows and hides the footer on a short page, or
 * onGetDataFailured steps the counter back; both stop the indicators. onRefresh empties mData,
 * drops the adapter and starts from page 1 again.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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

public class BargainOutFragment extends BaseFragment implements DataView, XListView.IXListViewListener {


    /**
     * Tag checked in onGetDataSuccess, so only this request's replies change mData.
     */
    public static final String REQUEST_BARGAIN_OUT = "bargain_out";

    @Bind(R.id.xListView)
    XListView mXListView;

    /**
     * Built on the first reply and after each refresh. It is null until then.
     */
    private BargainCanAdapter mAdapterOut;

    /**
     * Last page asked for. The scroll check compares mData.size() with this value times 10.
     */
    private int mCurrentPage = 0;

    private LinkedList<BargainRecordItem.BargainActivityMember> mData = new LinkedList<>();

    public static BargainOutFragment newInstance() {
        BargainOutFragment fragment = new BargainOutFragment();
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

        mXListView.setPullLoadEnable(true);

        mXListView.setXListViewListener(this);

        // Loads page 1 before any scrolling can ask for more.
        doGetBargainOut();

        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // check if the item will display the last line
                lastItemIndex = firstVisibleItem + visibleItemCount;
                // When the last row shows and every page asked for came in full, the next page
                // loads once. For example, 10 items after page 1 loads page 2, while 7 items, or
                // page 2 still on its way, stops.
                if(lastItemIndex == totalItemCount && totalItemCount > 0){

                    if (mData.size() > 0) {
                        if (mData.size() == mCurrentPage * 10) {
                            doGetBargainOut();
                        }
                    }
                }
            }
        });
    }

    private void doGetBargainOut() {
        // Raised before the request. onGetDataFailured lowers it again, so a failed page is asked
        // for again later.
        mCurrentPage++;
        String url = APIURL.APIURLUtils.getMyBargain("512713", "3");

        PostPageItem postPageItem = new PostPageItem();

        postPageItem.page = mCurrentPage + "";

        String postBody = GsonUtils.toJson(postPageItem);

        RequestUtils.getDataFromUrlByPost(mActivity, url, postBody, this, REQUEST_BARGAIN_OUT, true, false);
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
            if (apiResult != null && apiResult.success() && REQUEST_BARGAIN_OUT.equals(requestTag)) {

                BargainRecordItem outItem = GsonUtils.jsonToClass(result, BargainRecordItem.class);

                if (outItem != null) {

                    // A reply whose rows are all listed already is skipped, so a page answered
                    // twice is not appended twice. An empty reply also adds nothing.
                    if (outItem.customAppBargainActivityMemberVOs != null &&
                            !mData.containsAll(outItem.customAppBargainActivityMemberVOs)) {
                        mData.addAll(outItem.customAppBargainActivityMemberVOs);
                    }

                    if (mAdapterOut == null) {
                        mAdapterOut = new BargainCanAdapter(mActivity, mData);
                        mXListView.setAdapter(mAdapterOut);
                    } else {
                        mAdapterOut.notifyDataSetChanged();
                    }
                }

                // Fewer than 10 rows marks the last page, so the footer is hidden. For example, 3
                // rows on page 1 leaves 3 items, and the scroll check stops asking.
                if (outItem != null && outItem.customAppBargainActivityMemberVOs != null &&
                        outItem.customAppBargainActivityMemberVOs.size() < 10) {
                    mXListView.goneFooter();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so a parse error still stops both indicators.
            onLoad();
        }

    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onRefresh() {

        // The old adapter is notified while mData is empty, so the list redraws blank. Setting the
        // adapter to null then makes the next reply build a new one.
        mData.clear();
        if (mAdapterOut != null) {
            mAdapterOut.notifyDataSetChanged();
        }
        mAdapterOut = null;

        mCurrentPage = 0;

        doGetBargainOut();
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
