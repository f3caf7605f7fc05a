/*
 * Pages a list of bargain activity members from a POST endpoint into an XListView. doGetBargaining
 * bumps mCurrentPage and posts that page number. onGetDataSuccess parses the reply, appends new
 * members to mData, creates the adapter on the first result and refreshes it afterwards, and hides
 * the footer when a page holds fewer than ten items. Reaching the last row fetches the next page,
 * pull-to-refresh clears everything and restarts from page 1, and a failed request rolls the page
 * count back.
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

public class BargainingFragment extends BaseFragment implements DataView, XListView.IXListViewListener {

    @Bind(R.id.xListView)
    XListView mXListView;
    /**
     * The adapter shows this list itself, so every add or clear here is followed by
     * notifyDataSetChanged or by a new adapter.
     */
    private LinkedList<BargainRecordItem.BargainActivityMember> mData = new LinkedList<>();
    /**
     * Null until the first successful reply and again after onRefresh, which makes the next
     * success build and set a fresh adapter.
     */
    private BargainCanAdapter mAdaptering;
    /**
     * Holds the last page number requested and not failed; 0 means none yet. doGetBargaining
     * increments it before sending, so the first request asks for page 1.
     */
    private int mCurrentPage = 0;
    /**
     * Sent with each request and checked in onGetDataSuccess, so only replies carrying this tag
     * are parsed as member pages.
     */
    public static final String REQUEST_BARGAIN_ING = "bargain_ing";

    public static BargainingFragment newInstance(){
        BargainingFragment f = new BargainingFragment();
        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bargain_can,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        // The first page is requested here, before the scroll listener exists.
        doGetBargaining();
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // This is one past the last visible row. With firstVisibleItem 12 and
                // visibleItemCount 8, it is 20, which equals a totalItemCount of 20.
                lastItemIndex = firstVisibleItem + visibleItemCount;
                // Loads more only when the last row is visible and every page asked for came in
                // full. For example, 20 items after page 2 asks for page 3, while 17 items means a
                // short page arrived, or 20 with page 3 on its way, and nothing more is asked.
                if (lastItemIndex == totalItemCount && totalItemCount > 0 && mData.size() > 0 && mData.size() == mCurrentPage * 10) {
                    doGetBargaining();
                }
            }
        });

    }

    private void doGetBargaining() {
        mCurrentPage ++;
        // Both arguments are fixed, so every page goes to the same url and only the posted body
        // changes.
        String url = APIURL.APIURLUtils.getMyBargain("512713", "2");
        PostPageItem postPageItem = new PostPageItem();
        // The page goes out as text. pageSize stays "10", which the page check above and the < 10
        // end test below both rely on.
        postPageItem.page = mCurrentPage + "";
        String postBody = GsonUtils.toJson(postPageItem);
        // The request tag routes the reply back to this fragment's onGetDataSuccess or
        // onGetDataFailured.
        RequestUtils.getDataFromUrlByPost(mActivity, url,postBody, this, REQUEST_BARGAIN_ING, true,false);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        try {
            // The same text is parsed twice: first as APIResult to check success, then as
            // BargainRecordItem to read the member list.
            APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
            if(apiResult != null && apiResult.success()){
                if (REQUEST_BARGAIN_ING.equals(requestTag)) {
                    BargainRecordItem bargainRecordItem = GsonUtils.jsonToClass(result, BargainRecordItem.class);
                    if(bargainRecordItem != null ){
                        // A page whose members all equal ones already held is skipped whole, while
                        // a page with even one new member is added in full. An empty list is
                        // contained trivially, so it adds nothing.
                        if(bargainRecordItem.customAppBargainActivityMemberVOs != null && !mData.containsAll(bargainRecordItem.customAppBargainActivityMemberVOs)){
                            mData.addAll(bargainRecordItem.customAppBargainActivityMemberVOs);
                        }
                        if (mAdaptering == null) {
                            mAdaptering = new BargainCanAdapter(mActivity, mData);
                            mXListView.setAdapter(mAdaptering);
                        }else{
                            mAdaptering.notifyDataSetChanged();
                        }
                    }
                    // A short page ends paging. For example, 7 members hides the footer, exactly
                    // 10 keeps it, and an empty list (0 < 10) hides it too. A null list leaves the
                    // footer as it was.
                    if( bargainRecordItem != null && bargainRecordItem.customAppBargainActivityMemberVOs != null && bargainRecordItem.customAppBargainActivityMemberVOs.size() < 10){
                        mXListView.goneFooter();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs after any outcome, including a parse exception, so the list's refresh and
            // load-more indicators always stop.
            onLoad();
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // The page did not come, so the next load asks for it again.
        mCurrentPage--;
        onLoad();
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    /**
     * Stops both indicators and sets the refresh time text to an empty string. It is called after
     * every reply, whether success or failure.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime("");
    }

    @Override
    public void onRefresh() {
        // The old adapter is notified before it is dropped so it stops drawing the cleared rows.
        // Resetting mCurrentPage to 0 makes the next request ask for page 1.
        mData.clear();
        if (mAdaptering != null) {
            mAdaptering.notifyDataSetChanged();
        }
        mAdaptering = null;
        mCurrentPage = 0;
        doGetBargaining();
    }

    /**
     * Left empty because loading more is driven by the scroll listener in onActivityCreated.
     */
    @Override
    public void onLoadMore() {

    }
    /**
     * GsonUtils.toJson turns this into the POST body, with the field names as JSON keys. The
     * default page of "1" is always overwritten by doGetBargaining before sending.
     */
    public static class PostPageItem extends BaseItem{
        public String page = "1";
        public String pageSize = "10";
    }
}
