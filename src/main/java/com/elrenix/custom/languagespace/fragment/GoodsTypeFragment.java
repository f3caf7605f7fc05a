/*
 * Shows one category's goods in a two-column list that loads ten items per page from the server.
 * The category comes from the arguments that newInstance sets. doGetGoodsItems advances
 * mCurrentPage and posts a request for that page, and the result comes back through
 * onGetDataSuccess or onGetDataFailured. Replies append to mGoodsItems, which the
 * GoodsRecyclerAdapter displays, and a refresh restarts from page 0. mCurrentPage, mGoodsItems and
 * mGoodsRecyclerAdapter are the state that the refresh, load-more and reply paths share.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.goods.GoodsRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.DefaultSearchItem;
import com.elrenix.custom.languagespace.mvp.model.GoodsColumnItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.DensityUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTypeFragment extends BaseFragment implements DataView {

    private GoodsRecyclerAdapter mGoodsRecyclerAdapter;

    public static final String ARG_SEARCH_ITEM = "search_item";
    /**
     * Tag sent with the goods request; onGetDataSuccess requires it before parsing a reply as a
     * goods list.
     */
    public static final String REQUEST_GET_GOODS_LIST_TAG = "get_goods_list";
    private DefaultSearchItem.SearchItem mSearchItem;

    @Bind(R.id.rv_recycler_view)
    CustomRecyclerView mRecyclerView;
    @Bind(R.id.ptr_frame_container)
    PtrClassicFrameLayout mPtrClassicFrameLayout;               //下拉刷新框
    //展示数据数组
    private List<GoodsColumnItem.GoodsItem> mGoodsItems = new LinkedList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Number of the last page requested, where 0 means none yet. doGetGoodsItems increments it
     * before sending, so the first request asks for page 1.
     */
    private int mCurrentPage = 0;
    /**
     * The category travels as a Serializable argument so that onActivityCreated can read it back;
     * a fragment made without this method has no arguments there.
     */
    public static GoodsTypeFragment newInstance(DefaultSearchItem.SearchItem searchItem){
        GoodsTypeFragment fragment = new GoodsTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SEARCH_ITEM, searchItem);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_type, null);
        mIsInit = true;
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressDialog = new ProgressDialog(mActivity);
        // Starts each new view from an empty list, page 0 and no adapter, so onResume attaches a
        // fresh adapter.
        mCurrentPage = 0;
        mGoodsItems.clear();
        mGoodsRecyclerAdapter = null;
        mSearchItem = (DefaultSearchItem.SearchItem) getArguments().getSerializable(ARG_SEARCH_ITEM);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        final int padding = DensityUtils.dpToPx(mActivity, 6);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // The holder's position is mapped to its post-layout position before the first-row
                // check.
                int position = RecyclerViewHelper.convertPreLayoutPositionToPostLayout(parent, holder.getPosition());
                // Positions 0 and 1 form the first row of the two-column grid. With a padding of
                // 12 px, those get 6 px on the top and sides, and later items get 12 px on top and
                // 6 px on the sides, so two cells side by side end up 12 px apart.
                if (position < 2) {
                    outRect.set(padding / 2, padding / 2, padding / 2, 0);
                } else {
                    outRect.set(padding / 2, padding, padding / 2, 0);
                }
            }
        });
        // 设置过度属性
        mPtrClassicFrameLayout.setPullToRefresh(false);
        // 设置下拉刷新Handler
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false keeps this frame from starting a refresh on a pull gesture; pull
                // refresh is handled by mRecyclerView's loading listener below.
                return false;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears in place and drops the adapter, so the page 1 reply builds and attaches a
                // new adapter over the same list.
                mGoodsItems.clear();
                mCurrentPage = 0;
                mGoodsRecyclerAdapter = null;
                doGetData();
            }
        });

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A new list, so the attached adapter keeps the rows it shows until the reply.
                mGoodsItems = new LinkedList<>();
                // Page 0 here makes the next request ask for page 1.
                mCurrentPage = 0;
                mGoodsRecyclerAdapter = null;
                doGetData();
            }
            @Override
            public void onLoadMore() {
                // Asks for the page after mCurrentPage without resetting anything, so its items
                // are appended.
                doGetGoodsItems();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches an adapter if none exists yet; otherwise it redraws from mGoodsItems, which may
        // have grown while the fragment was paused.
        if (mGoodsRecyclerAdapter == null) {
            mGoodsRecyclerAdapter = new GoodsRecyclerAdapter(mActivity, mGoodsItems);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(mGoodsRecyclerAdapter);
        } else {
            mGoodsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void doGetData() {
        super.doGetData();
        doGetGoodsItems();
    }

    private void doGetGoodsItems() {
        // Without a category nothing is sent and the page number stays as it is.
        if (mSearchItem != null) {
            mCurrentPage++;
            String searchUrl = "http://api.example/customapp/api/1/customCommodity/list/512713";
            PostGoodsItemBody postGoodsItemBody = new PostGoodsItemBody();
            postGoodsItemBody.name = "";
            postGoodsItemBody.categoryId = mSearchItem.id;
            // mCurrentPage was just incremented, so from 0 this sends page 1 and from 1 it sends
            // page 2.
            postGoodsItemBody.page = mCurrentPage;
            String postBody = GsonUtils.toJson(postGoodsItemBody);
            RequestUtils.getDataFromUrlByPost(mActivity, searchUrl, postBody, this, REQUEST_GET_GOODS_LIST_TAG, true, false);
            if (mProgressDialog != null) {
                mProgressDialog.show();
                // The custom layout is set after show because ProgressDialog installs its own
                // content when it is first shown. The transparent window background leaves only
                // that layout visible.
                mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setContentView(R.layout.layout_progress_dialog);
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return "商城";
    }

    /**
     * GsonUtils serializes this into the POST body; pageSize defaults to 10, and page is set from
     * mCurrentPage on each request.
     */
    private static class PostGoodsItemBody extends BaseItem {
        public String categoryId;
        public String name;
        public int pageSize = 10;
        public int page;
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Steps the page back so the next load-more asks again for the page that failed. If page 2
        // fails, mCurrentPage returns to 1 and onLoadMore sends page 2 again.
        mCurrentPage--;
        mPtrClassicFrameLayout.refreshComplete();
        mProgressDialog.dismiss();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
    }
    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The progress indicators end before parsing, so they stop even when the reply is rejected
        // below.
        mPtrClassicFrameLayout.refreshComplete();
        mProgressDialog.dismiss();
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        // The reply must report success and carry this fragment's tag; otherwise the list is left
        // as it is.
        if (apiResult != null && apiResult.success() && REQUEST_GET_GOODS_LIST_TAG.equals(requestTag)) {
            String jsonResult = null;
            try {
                final JSONObject jsonObject = new JSONObject(result);
                // optString yields an empty string when "result" is absent, and a parse failure
                // leaves null; either way the isEmpty check below skips the update.
                jsonResult = jsonObject.optString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(jsonResult)) {
                Type type = new TypeToken<List<GoodsColumnItem.GoodsItem>>() {
                }.getType();
                List<GoodsColumnItem.GoodsItem> items = GsonUtils.jsonToList(jsonResult, type);
                System.out.println("items.size = "+(items == null ? 0 : items.size()));
                // A page whose items are all already present, as judged by GoodsItem's equals, is
                // not appended again; an empty or unparsable list adds nothing.
                if (items != null && !items.isEmpty() && !mGoodsItems.containsAll(items)) {
                    mGoodsItems.addAll(items);
                }
                // When a refresh has dropped the adapter, a new one is attached; otherwise the
                // existing one is told the list changed.
                if (mGoodsRecyclerAdapter == null) {
                    mGoodsRecyclerAdapter = new GoodsRecyclerAdapter(mActivity, mGoodsItems);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setAdapter(mGoodsRecyclerAdapter);
                } else {
                    mGoodsRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
        mRecyclerView.loadMoreComplete();
        // Only the reply to page 1, which follows a refresh or the first load, ends the
        // pull-refresh indicator; later pages end only load-more.
        if (mCurrentPage == 1) {
            mRecyclerView.refreshComplete();
        }
    }

}
