/*
 * Shows a home screen with a list of columns and a game banner, fed by a chain of server requests
 * whose replies all arrive in onGetDataSuccess and are routed by request tag. At start and on each
 * pull-to-refresh it requests shake, game and store data. A successful shake reply requests store
 * info again, the store reply leads to the voucher request, the voucher reply leads to the column
 * list, and the column reply ends the refresh. Replies are also cached in the activity's
 * preferences, and the cached columns and store name are shown at start, before any reply arrives.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import butterknife.Bind;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.main.MainRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.h5.GameH5Act;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.ColumnItem;
import com.elrenix.custom.languagespace.mvp.model.GameItem;
import com.elrenix.custom.languagespace.mvp.model.HomeVoucherItem;
import com.elrenix.custom.languagespace.mvp.model.ShakeOnProcessItem;
import com.elrenix.custom.languagespace.mvp.model.StoreInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;

/**
 * 首页
 */
public class SelectFragment extends BaseFragment implements DataView {

	/**
	 * Built anew by showActivityList each time the list is shown, and null until then, which
	 * onResume checks.
	 */
	private MainRecyclerAdapter mMainRecyclerAdapter;
	@Bind(R.id.rv_recycler_view)
	RecyclerView mRecyclerView;
	@Bind(R.id.iv_game)
	ImageView mIvGame;
	@Bind(R.id.ptr_frame_container)
	PtrClassicFrameLayout mPtrClassicFrameLayout;
	/**
	 * Backing list handed to each new adapter; showActivityList clears and refills this same
	 * instance.
	 */
	private LinkedList<ColumnItem.ColumnActivityItem> mActivityItems = new LinkedList<>();

    /**
     * Each tag is sent with its request and compared in onGetDataSuccess to decide how a reply is
     * handled and which request follows.
     */
    public static final String REQUEST_GET_STORE_INFO_TAG = "get_store_info";
    public static final String REQUEST_GET_SHAKE_INFO_TAG = "get_shake_info";
    public static final String REQUEST_GET_USER_VOUCHER_INFO_TAG = "get_voucher_info";
    public static final String REQUEST_GET_COLUMN_LIST_TAG = "get_column_list";
    public static final String REQUEST_GET_GAME_INFO_TAG = "get_game_info";

	public static SelectFragment newInstance() {
		SelectFragment selectFragment = new SelectFragment();
		return selectFragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// resolved against the container.
		View view = inflater.inflate(R.layout.fragment_select, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter exists only once showActivityList has run, so a resume before any list is
		// shown refreshes nothing.
		if(mMainRecyclerAdapter != null){
			mMainRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // These calls only start the chain; the voucher and column requests are sent later from
        // onGetDataSuccess.
        doGetShakeInfo();
        doGetGameInfo();
        doGetStoreInfo();

		// Cached columns are shown at once so the list is filled before the network replies; an
		// absent or empty cache leaves the list without an adapter until the column reply arrives.
		String json_column = mActivity.getPreferences().getString("home_activity", null);
		if (json_column != null) {
			ColumnItem columnItem = GsonUtils.jsonToClass(json_column, ColumnItem.class);
			if(columnItem != null && columnItem.customAppColumnInfoVOs != null && !columnItem.customAppColumnInfoVOs.isEmpty()){
				showActivityList(columnItem);
			}
		}

        String json_store_info = mActivity.getPreferences().getString("home_store_info", null);
        if (json_store_info != null) {
            StoreInfoItem storeInfoItem = GsonUtils.jsonToClass(json_store_info, StoreInfoItem.class);
            mActivity.setCenterTitle(storeInfoItem.storeName);
        }

		mPtrClassicFrameLayout.setPullToRefresh(false);
		mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
                //摇一摇信息返回后再获取门店信息,门店信息返回后获取优惠券信息,优惠券信息返回后获取栏目列表
                doGetShakeInfo();

                doGetGameInfo();

                doGetStoreInfo();
			}
		});
	}

    /**
     * 获取门店信息
     */
    private void doGetStoreInfo() {
        // This is the only request that shows the progress dialog, yet every success or failure
        // callback dismisses it, whatever its tag.
        mActivity.showProgressDialog();
        String url = "http://api.example/customapp/api/1/storeinfo/details/get/512713";
        RequestUtils.getDataFromUrlByPost(mActivity, url, "", this, REQUEST_GET_STORE_INFO_TAG, true, false);
    }

    /**
     * 获取摇一摇活动信息
     */
    private void doGetShakeInfo(){
        // The store id is filled into the %s placeholder of the path.
        String url = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.example/customapp/api/1/activities/shake/onprocessing/list/%s", "512713");
        RequestUtils.getDataFromUrl(mActivity, url, this, REQUEST_GET_SHAKE_INFO_TAG, false, false);
    }

    /**
     * 获取游戏广告位
     */
    private void doGetGameInfo(){
        String url = "http://api.example/customapp/api/1/gameInfo";
        RequestUtils.getDataFromUrl(mActivity, url, this, REQUEST_GET_GAME_INFO_TAG, true, false);
    }

	/**
	 * 获取栏目列表
	 */
	private void doGetColumnInfo() {
		String url = "http://api.example/customapp/api/1/column/list/512713";
		RequestUtils.getDataFromUrlByPost(mActivity, url, "", SelectFragment.this, REQUEST_GET_COLUMN_LIST_TAG, true, false);
	}

	//获取当前会员的优惠券信息
	private void doGetVoucherInfo(){
		//请求前先清除缓存的优惠券信息
		mActivity.getPreferences().edit().remove("home_voucher_info").commit();
		// Falls back to the id "0" unless the user is logged in and has a non-empty member id.
		String customer_id = "0";
		if(mActivity.getMMApplication().mIsLogin && mActivity.getUserInfoItem() != null &&
				mActivity.getUserInfoItem().customAppMemberVO != null &&
				!TextUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.id)){
			customer_id = mActivity.getUserInfoItem().customAppMemberVO.id;
		}
		String url = APIURL.APIURLUtils.getVoucherIndex(customer_id);
		RequestUtils.getDataFromUrl(mActivity, url, this, REQUEST_GET_USER_VOUCHER_INFO_TAG, true, false);
	}

	@Override
	public String getFragmentTitle() {
		return "首页";
	}

	@Override
	public void onGetDataFailured(String message, String requestTag) {
		// A failure of any tag ends the refresh header and dialog but sends no follow-on request,
		// so the chain stops at that step.
		mPtrClassicFrameLayout.refreshComplete();
        mActivity.dismissProgressDialog();
	}

	@Override
	public void onGetDataSuccess(String data, String requestTag) {
        mActivity.dismissProgressDialog();
		// The reply is parsed once as a generic result to check success, then parsed again below
		// as the type that matches its tag.
		APIResult apiResult = GsonUtils.jsonToClass(data, APIResult.class);
		// A result that is unparsable or not successful also stops the chain, and completes the
		// refresh header as a failure does.
		if(apiResult == null || !apiResult.success()){
			mPtrClassicFrameLayout.refreshComplete();
            return;
        }
        if(REQUEST_GET_STORE_INFO_TAG.equals(requestTag)){
            StoreInfoItem storeInfoItem = GsonUtils.jsonToClass(data, StoreInfoItem.class);
            if(storeInfoItem != null){
                if(storeInfoItem.isMemberGradeFlag()){
                    mActivity.setOnRightTxtVisible(true);
                }else {
                    mActivity.setOnRightTxtVisible(false);
                }
                mActivity.getPreferences().edit().putString("home_store_info", GsonUtils.toJson(storeInfoItem)).commit();
                mActivity.setCenterTitle(storeInfoItem.storeName);
            }
            // The voucher request follows even when the store body did not parse.
            doGetVoucherInfo();
        }else if (REQUEST_GET_COLUMN_LIST_TAG.equals(requestTag)) {
            ColumnItem columnItem = GsonUtils.jsonToClass(data, ColumnItem.class);
            if(columnItem != null && columnItem.customAppColumnInfoVOs != null && !columnItem.customAppColumnInfoVOs.isEmpty()){
                mActivity.getPreferences().edit().putString("home_activity", GsonUtils.toJson(columnItem)).commit();
            }
            // Called even for a null or empty column reply, which leaves only the two blank
            // entries; only a non-empty reply replaces the cache.
            showActivityList(columnItem);
            // Only the column reply, the last link of the chain, completes a successful refresh.
            mPtrClassicFrameLayout.refreshComplete();
        }else if(REQUEST_GET_GAME_INFO_TAG.equals(requestTag)){
            GameItem gameItem = GsonUtils.jsonToClass(data, GameItem.class);
            // The game reply is cached without the null checks that guard the display below.
            mActivity.getPreferences().edit().putString("home_game_info", GsonUtils.toJson(gameItem)).commit();
            if(gameItem != null && gameItem.gameInfo != null){
                String imgUrl = gameItem.gameInfo.imgUrl;
                // The image is loaded only for a non-empty, well-formed URL; otherwise the view
                // keeps its current image.
                if(!TextUtils.isEmpty(imgUrl) && URLUtil.isValidUrl(imgUrl)){
                    ImageLoader.getInstance().displayImage(imgUrl, mIvGame);
                }
                final String pageUrl = gameItem.gameInfo.pageUrl;
                final String name = gameItem.gameInfo.name;
                // Without a page URL no new click listener is set, so a listener from an earlier
                // reply stays in place.
                if(!TextUtils.isEmpty(pageUrl)){
                    mIvGame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameH5Act.actionWebView(mActivity, name, pageUrl);
                        }
                    });
                }
            }
        }else if(REQUEST_GET_USER_VOUCHER_INFO_TAG.equals(requestTag)){
			HomeVoucherItem homeVoucherItem = GsonUtils.jsonToClass(data, HomeVoucherItem.class);
			// Cached only when a voucher definition is present; since doGetVoucherInfo removed the
			// key before the request, a reply without one leaves no voucher cached.
			if(homeVoucherItem != null && homeVoucherItem.voucherDefinition != null){
				mActivity.getPreferences().edit().putString("home_voucher_info", GsonUtils.toJson(homeVoucherItem)).commit();
			}
			doGetColumnInfo();
		}else if(REQUEST_GET_SHAKE_INFO_TAG.equals(requestTag)){
            // Store info is requested here after the shake reply, in addition to the direct
            // request made at start or refresh.
            doGetStoreInfo();
            ShakeOnProcessItem shakeOnProcessItem = GsonUtils.jsonToClass(data, ShakeOnProcessItem.class);
            // apply writes asynchronously, unlike the commit calls used for the other keys.
            mActivity.getPreferences().edit().putString("home_shake", GsonUtils.toJson(shakeOnProcessItem)).apply();
        }
	}


	private void showActivityList(ColumnItem columnItem){
		// After clearing, two blank items go at the front ahead of the column entries; for
		// example, three columns give a five-item list whose first two items are blank.
		mActivityItems.clear();
		mActivityItems.addFirst(new ColumnItem.ColumnActivityItem());
		mActivityItems.addFirst(new ColumnItem.ColumnActivityItem());
		if(columnItem != null && columnItem.customAppColumnInfoVOs != null && !columnItem.customAppColumnInfoVOs.isEmpty()){
			mActivityItems.addAll(columnItem.customAppColumnInfoVOs);
		}
		// A new adapter is built and set on every call rather than the previous one being updated.
		mMainRecyclerAdapter = new MainRecyclerAdapter(mActivity, mActivityItems);
		mRecyclerView.setAdapter(mMainRecyclerAdapter);

	}
}
