/*
 * Search screen that first shows a grid of category keys and then a two-column, paged product list
 * filled by POST searches. onActivityCreated sets up both views, the editor's search action, the
 * cached keys and the load-more listener. doSearch stores the query, advances mCurrentPage and
 * posts the request. onGetDataSuccess and onGetDataFailured tell responses apart by request tag:
 * they append results, end the loading indicators and switch between grid and list. Setting
 * mCurrentPage to 0 before calling doSearch starts a fresh search with the list cleared, while
 * load-more reuses the stored key and category.
 */
package com.elrenix.custom.languagespace.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.goods.GoodsRecyclerAdapter;
import com.elrenix.custom.languagespace.adapter.search.SearchKeyGridAdapter;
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

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements DataView {

	/**
	 * These tags travel with each request and come back in the callbacks, which is how they tell
	 * key-list responses from search responses.
	 */
	public static final String REQUEST_DEFAULT_KEY_TAG = "default_key";
	public static final String REQUEST_SEARCH_TAG = "search";

	@Bind(R.id.et_search)
	EditText mEtSearch;
	@Bind(R.id.rv_recycler_view)
	CustomRecyclerView mRecyclerView;
	@Bind(R.id.gv_gridview)
	GridView mGridView;
	/**
	 * Search key and category id are kept so that onLoadMore can repeat the same query for the
	 * next page.
	 */
	private String mSearchKey;
	/**
	 * Shared list behind the goods adapter; pages are appended to it in place and it is cleared
	 * only on a page-0 search.
	 */
	private LinkedList<GoodsColumnItem.GoodsItem> mGoodsItems = new LinkedList<>();
	private GoodsRecyclerAdapter mGoodsRecyclerAdapter;
	/**
	 * Number of pages requested so far for the current query; 0 means the next doSearch starts
	 * over.
	 */
	private int mCurrentPage  = 0;
	private String mSearchCategoryId;

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, null);
	}

	@OnClick(R.id.btn_cancel)
	void onCancel() {
		mActivity.hideSoftKeyBorard(mEtSearch);
		mActivity.onBackPressed();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
		// Six dp in pixels: at density 3 that gives 18px, so the list gets 9px padding and each
		// item 9px on its sides, making the gap between columns 18px.
		final int paddingLRTB = DensityUtils.dpToPx(mActivity, 6f);
		mRecyclerView.setVisibility(View.GONE);
		mRecyclerView.setPadding(paddingLRTB/2, paddingLRTB/2, paddingLRTB/2, paddingLRTB/2);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
				// With two columns, positions 0 and 1 form the top row, so they take half the top
				// offset; later rows take the full value so rows are spaced like columns.
				if (RecyclerViewHelper.convertPreLayoutPositionToPostLayout(parent, holder.getPosition()) < 2) {
					outRect.set(paddingLRTB/2, paddingLRTB/2, paddingLRTB/2, 0);
				} else {
					outRect.set(paddingLRTB/2, paddingLRTB, paddingLRTB/2, 0);
				}
			}
		});

		// The key grid is visible first, and the product list stays hidden until a search returns
		// items.
		mGridView.setVisibility(View.VISIBLE);
		mGridView.setBackgroundColor(Color.WHITE);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setHorizontalSpacing(paddingLRTB);
		mGridView.setVerticalSpacing(paddingLRTB);
		// The top padding is 1.5 times the base value, truncated by the int cast (18px gives
		// 27px).
		mGridView.setPadding(paddingLRTB, (int)(paddingLRTB * 1.5), paddingLRTB, paddingLRTB);
		mGridView.setNumColumns(4);

		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is consumed; other actions return false so
				// their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mCurrentPage = 0;
					doSearch(mEtSearch.getText().toString());
					flag = true;
				}
				return flag;
			}
		});
		// Keys cached from the last successful fetch are shown at once, and the network fetch that
		// follows replaces them.
		String cacheSearch = mActivity.getPreferences().getString("default_search_key", null);
		if (!TextUtils.isEmpty(cacheSearch)) {
			DefaultSearchItem defaultSearchItem = GsonUtils.jsonToClass(cacheSearch, DefaultSearchItem.class);
			if (defaultSearchItem != null && defaultSearchItem.result != null && !defaultSearchItem.result.isEmpty())
				showDefaultSearchKey(defaultSearchItem.result);
		}
		doGetDefaultSearchKey();
		
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// mCurrentPage is not reset here, so the stored query asks for the next page.
				doSearch(mSearchKey, mSearchCategoryId);
			}
		});
	}

	private void doSearch(String searchKey) {
		// A typed search always sends an empty category id.
		doSearch(searchKey, "");
	}

	private void doSearch(String searchKey, String categoryId) {
		mSearchKey = searchKey;
		mSearchCategoryId = categoryId;
		// On a fresh search, the old results are dropped and a throwaway adapter is shown over the
		// emptied list; nulling the field makes onGetDataSuccess create the adapter it keeps.
		if (mCurrentPage == 0) {
			// 重新刷新数据
			mGoodsItems.clear();
			mGoodsRecyclerAdapter = null;
			mRecyclerView.setAdapter(new GoodsRecyclerAdapter(mActivity, mGoodsItems));
		}
		mActivity.hideSoftKeyBorard(mEtSearch);
		// The page is counted before the request, so the first search asks for page 1.
		mCurrentPage ++;
		String searchUrl = "http://shop.example/customapp/api/1/customCommodity/list/512713";
		PostSearchBody postGoodsItemBody = new PostSearchBody();
		postGoodsItemBody.name = searchKey;
		postGoodsItemBody.categoryId = categoryId;
		postGoodsItemBody.page = mCurrentPage;
		// The body carries the name, category id and page, with pageSize fixed at 10.
		String postBody = GsonUtils.toJson(postGoodsItemBody);
		RequestUtils.getDataFromUrlByPost(mActivity, searchUrl, postBody, this, REQUEST_SEARCH_TAG, true, true);
	}

	private void doGetDefaultSearchKey() {
		String defaultSearchKeyUrl = "http://shop.example/customapp/api/1/customCommodity/categoryList/512713";
		RequestUtils.getDataFromUrl(mActivity, defaultSearchKeyUrl,  this, REQUEST_DEFAULT_KEY_TAG, false);
	}

	@Override
	public String getFragmentTitle() {
		return "首页";
	}

	@Override
	public void onGetDataFailured(String msg, String requestTag) {
		if (REQUEST_SEARCH_TAG.equals(requestTag)) {
			// The page was counted before the request: the next load-more asks for it again.
			mCurrentPage--;
			mRecyclerView.loadMoreComplete();
		}
	}

	@Override
	public void onGetDataSuccess(String result, String requestTag) {
		// Both kinds of response must first parse as a successful APIResult; anything else is
		// ignored here.
		APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
		if (apiResult != null && apiResult.success()) {
			if (REQUEST_SEARCH_TAG.equals(requestTag)) {
				String jsonResult = null;
				try {
					// The "result" field is read as raw text and parsed as a list separately;
					// optString gives an empty string when the field is absent, so nothing gets
					// added.
					jsonResult = new JSONObject(result).optString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(jsonResult)) {
					Type type = new TypeToken<List<GoodsColumnItem.GoodsItem>>(){}.getType();
					List<GoodsColumnItem.GoodsItem> items = GsonUtils.jsonToList(jsonResult, type);
							if (items != null && !items.isEmpty()) {
								mGoodsItems.addAll(items);
							}
					// Earlier pages stay in the list, so the "no data" path runs only when the
					// whole list is empty, not when one page comes back empty.
					if (!mGoodsItems.isEmpty()) {
						mGridView.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.VISIBLE);
						if (mGoodsRecyclerAdapter == null) {
							mGoodsRecyclerAdapter = new GoodsRecyclerAdapter(mActivity, mGoodsItems);
							mRecyclerView.setAdapter(mGoodsRecyclerAdapter);
						} else {
							mGoodsRecyclerAdapter.notifyDataSetChanged();
						}
					} else {
						// With no results at all, the list is hidden and the key grid comes back.
						mActivity.showToast("没有搜索到相关数据，亲看看其他的吧");
						mRecyclerView.setVisibility(View.GONE);
						if (mGridView.getVisibility() == View.GONE) {
							mGridView.setVisibility(View.VISIBLE);
						}
					}
				}
				mRecyclerView.loadMoreComplete();
			} else if (REQUEST_DEFAULT_KEY_TAG.equals(requestTag)) {
				DefaultSearchItem defaultSearchItem = GsonUtils.jsonToClass(result, DefaultSearchItem.class);
				// The raw response is cached so the next launch can show the keys before the fetch
				// finishes.
				mActivity.getPreferences().edit().putString("default_search_key", result).commit();
				if (defaultSearchItem != null && defaultSearchItem.result != null && !defaultSearchItem.result.isEmpty())
					showDefaultSearchKey(defaultSearchItem.result);
			}
		}
		// After the first page's request mCurrentPage is 1; this check runs for both tags,
		// including key-list responses.
		if (mCurrentPage == 1)
			mRecyclerView.refreshComplete();
	}

	private void showDefaultSearchKey(final List<DefaultSearchItem.SearchItem> result) {
		mGridView.setAdapter(new SearchKeyGridAdapter(mActivity, result));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked key's id becomes the category, and the search name is empty.
				DefaultSearchItem.SearchItem searchItem = (DefaultSearchItem.SearchItem) parent.getAdapter().getItem(position);
				// Resetting the page makes doSearch clear the previous results, and the text field
				// is emptied so it shows no stale query.
				mCurrentPage = 0;
				doSearch("", searchItem.id);
				mEtSearch.clearFocus();
				mEtSearch.setText("");
			}
		});
	}

	/**
	 * Request body that is serialized to JSON for the search POST.
	 */
	public static class PostSearchBody extends BaseItem {
		public String name;
		public String categoryId;
		public int page;
		public int pageSize = 10;
	}
}
