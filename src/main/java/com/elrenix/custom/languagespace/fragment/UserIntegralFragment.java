/*
 * Shows the user's points balance and a paged list of points records, with two entries: a lucky
 * draw and a points mall. onResume resets the page counter and the list and asks for page 1; the
 * list's load-more asks for the next page. Score pages and the draw-status reply both come back
 * through onGetDataSuccess or onGetDataFailured, which tell them apart by request tag. Score
 * records are appended to one shared list that the adapter displays, and the counter moves back
 * whenever a score request fails, so the same page is asked for again. The mall check uses its own
 * one-off callback.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.LuckyDrawActivity;
import com.elrenix.custom.languagespace.PointsMallActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.user.UserIntegrealRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.AwardHelpItem;
import com.elrenix.custom.languagespace.mvp.model.PostPageItem;
import com.elrenix.custom.languagespace.mvp.model.UserIntegralItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.CustomRecyclerView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 用户积分
 */
public class UserIntegralFragment extends BaseFragment implements DataView {

    @Bind(R.id.rv_recycler_view)
    CustomRecyclerView mRecyclerView;
    @Bind(R.id.tv_cj)
    TextView mTvCj;
    @Bind(R.id.tv_dh)
    TextView mTvDh;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;

    @Bind(R.id.tv_score_empty)
    TextView tv_score_empty;

    /**
     * Created on the first score reply that has details and kept when the view is recreated; it is
     * built over mUserIntegralItems, so list changes show after notifyDataSetChanged.
     */
    private UserIntegrealRecyclerAdapter mUserIntegrealRecyclerAdapter;

    /**
     * Last page requested. doGetUserIntegral increments it before sending, so the first request
     * asks for page 1. A failed or refused score request decrements it, so the next load-more asks
     * for the same page again.
     */
    private int mCurrentPage = 0;

    /**
     * The one list object the adapter is built over; it is cleared and appended to but never
     * reassigned, so the adapter keeps seeing it.
     */
    private LinkedList<UserIntegralItem.IntegralItem> mUserIntegralItems = new LinkedList<>();

    /**
     * Tags passed with each request and handed back to the callbacks, which branch on them to tell
     * score pages from draw-status replies.
     */
    public static final String REQUEST_GET_SCORE = "get_score";
    public static final String REQUEST_GET_INFO = "get_active_info";

    public static UserIntegralFragment newInstance() {
        UserIntegralFragment fragment = new UserIntegralFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_integral, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each newly created view needs its own layout manager before it can show rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A view made anew for this fragment shows the adapter, which onResume then reloads.
        if (mUserIntegrealRecyclerAdapter != null) {
            mRecyclerView.setAdapter(mUserIntegrealRecyclerAdapter);
        }
        // Builds a two-line label whose second line is grey and 6/7 the size; the spans start at
        // the first line's length, so they also cover the newline.
        String cjHint1="积分抽奖";
        String  cjHint2="大奖等你来拿";
        SpannableStringBuilder spannableStringBuilderCj = new SpannableStringBuilder(cjHint1 +"\n"+cjHint2);
        spannableStringBuilderCj.setSpan(new ForegroundColorSpan(0xff999999), cjHint1.length(), spannableStringBuilderCj.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilderCj.setSpan(new RelativeSizeSpan(6f/7), cjHint1.length(), spannableStringBuilderCj.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvCj.setText(spannableStringBuilderCj);

        String dhHint1="积分兑换";
        String  dhHint2="可兑换礼品";

        SpannableStringBuilder spannableStringBuilderDh = new SpannableStringBuilder(dhHint1 +"\n"+dhHint2);
        spannableStringBuilderDh.setSpan(new ForegroundColorSpan(0xff999999), dhHint1.length(), spannableStringBuilderDh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilderDh.setSpan(new RelativeSizeSpan(6f/7), dhHint1.length(), spannableStringBuilderDh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvDh.setText(spannableStringBuilderDh);


        // Pull-to-refresh does nothing here, since reloading from page 1 happens in onResume;
        // load-more asks for the next page.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                doGetUserIntegral();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page and clearing the list before the request makes each return to the
        // screen reload from page 1. Without the clear, page 1 would be appended after the old
        // items. The adapter is told, so the list shows no old rows while the reload is under way.
        mCurrentPage = 0;
        mUserIntegralItems.clear();
        if (mUserIntegrealRecyclerAdapter != null) {
            mUserIntegrealRecyclerAdapter.notifyDataSetChanged();
        }
        doGetUserIntegral();
    }

    /**
     * 积分兑换按钮点击事件
     */
    @OnClick(R.id.tv_dh)
    void onCJDHClick() {
        // isfastdoubleClick drops a quick repeat tap, so it sends no second mall check.
        if (!UIUtil.isfastdoubleClick()) {
            checkMallStatus();
        }
    }

    /**
     * 检查商城状态
     */
    private void checkMallStatus() {
        // The check URL comes from a template and the store id via GET_URL_ADD_STOREID.
        String checkMallUrl = APIURL.APIURLUtils.GET_URL_ADD_STOREID("http://api.shop.example/customapp/api/1/scoreMall/check/%s", "512713");
        // A local callback rather than this fragment, so the mall reply never reaches
        // onGetDataSuccess below and needs no tag. The reply's result field, read as a boolean,
        // chooses between opening the mall and a not-started toast. A reply with success false, or
        // with a result that cannot be read as a boolean, changes nothing on screen.
        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if (apiResult != null) {
                    try {
                        if (apiResult.success()) {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean mallOpen = jsonObject.getBoolean("result");
                            if (mallOpen) {
                                PointsMallActivity.actionMall(mActivity);
                            } else {
                                UIUtil.showToastl(mActivity, "活动尚未开始");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {

            }
        };
        RequestUtils.getDataFromUrl(mActivity, checkMallUrl, dataView, "", true, true);
    }

    /**
     * 抽奖中心点击事件
     */
    @OnClick(R.id.tv_cj)
    public void goCjAct() {
        // The same fast-tap filter as the exchange entry keeps a repeat tap from sending a second
        // status request.
        if (!UIUtil.isfastdoubleClick()) {
            doGetActiveInfo();
        }
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_user_order);
    }

    /**
     * Increments before sending, so after onResume's reset the first call asks for page 1, and
     * each load-more goes 1 to 2, 2 to 3, with 20 records per page.
     */
    private void doGetUserIntegral() {
        mCurrentPage++;
        String userIntegralUrl = "http://api.shop.example/customapp/api/1/fn/scoreCreditNotes";
        // POST接口请求初始化
        PostPageItem postPageItem = new PostPageItem();
        postPageItem.page = "" + mCurrentPage;
        postPageItem.pageSize = "20";
        // The page and size travel as strings in a JSON body built from the model's PostPageItem.
        String postBody = GsonUtils.toJson(postPageItem);
        RequestUtils.getDataFromUrlByPost(mActivity, userIntegralUrl, postBody, this, REQUEST_GET_SCORE, true, false);
    }

    /**
     * 获取抽奖活动状态
     */
    private void doGetActiveInfo() {
        String infoUrl = APIURL.APIURLUtils.getActiveInfoUrl("512713");
        // The reply is tagged so onGetDataSuccess sends it to the activeFlag check.
        RequestUtils.getDataFromUrl(mActivity, infoUrl, this, REQUEST_GET_INFO, true, false);
    }

    /**
     * A failed score request undoes the increment from doGetUserIntegral so that a retry requests
     * the same page.
     */
    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        if (REQUEST_GET_SCORE.equals(requestTag)) {
            mCurrentPage--;
        }
        // The same toast shows for either tag, and loadMoreComplete is called even for a failed
        // draw-status request.
        UIUtil.showToasts(mActivity, "参数初始化失败！");
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The reply is parsed twice: first as APIResult for the success flag and message, then as
        // the tag's own model.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            if (apiResult.success()) {
                if (REQUEST_GET_SCORE.equals(requestTag)) {
                    UserIntegralItem userIntegralItem = GsonUtils.jsonToClass(result, UserIntegralItem.class);
                    if (userIntegralItem != null) {
                        if (userIntegralItem.details != null) {
                            // The page's records go after those of earlier pages, so rows keep
                            // page order.
                            List<UserIntegralItem.IntegralItem> tmpItems = new LinkedList<>();
                            for (UserIntegralItem.IntegralItem integralItem : userIntegralItem.details) {
                                tmpItems.add(integralItem);
                            }
                            mUserIntegralItems.addAll(tmpItems);
                            // The adapter is made on the first page that has details; later pages
                            // only notify it.
                            if (mUserIntegrealRecyclerAdapter == null) {
                                mUserIntegrealRecyclerAdapter = new UserIntegrealRecyclerAdapter(mActivity, mUserIntegralItems);
                                mRecyclerView.setAdapter(mUserIntegrealRecyclerAdapter);
                            } else {
                                mUserIntegrealRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                        // The balance is set from every parsed score reply, whether or not details
                        // is present.
                        String integral = userIntegralItem.score + "";
                        mTvIntegral.setText(integral);

                        // Visibility depends only on whether details is null; an empty details
                        // array still shows the list, not the empty text.
                        if (userIntegralItem.details != null) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            tv_score_empty.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            tv_score_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (REQUEST_GET_INFO.equals(requestTag)) {
                    AwardHelpItem helpItem = GsonUtils.jsonToClass(result, AwardHelpItem.class);
                    // The draw opens only when activeFlag is the string 1; a missing setting or
                    // any other flag shows the not-started toast.
                    if (helpItem != null && helpItem.customAppTurnableSetting != null && "1".equals(helpItem.customAppTurnableSetting.activeFlag)) {
                        LuckyDrawActivity.actionLuckyDraw(mActivity);
                    } else {
                        mActivity.showToast("活动尚未开始");
                    }
                }
            } else {
                // When the server reports failure, only the activity-info request shows its
                // message. A failed score page stays silent and is asked for again.
                if (REQUEST_GET_INFO.equals(requestTag)) {
                    UIUtil.showToasts(mActivity, apiResult.message);
                } else if (REQUEST_GET_SCORE.equals(requestTag)) {
                    mCurrentPage--;
                }
            }
        } else {
            // A score response that cannot be parsed shows the empty view, dismisses the
            // progress dialog and is asked for again.
            if (REQUEST_GET_SCORE.equals(requestTag)) {
                mCurrentPage--;
                mRecyclerView.setVisibility(View.GONE);
                tv_score_empty.setVisibility(View.VISIBLE);
                mActivity.dismissProgressDialog();
            }
        }
        // Runs for every reply, whatever its tag or outcome, so the list's load-more state is
        // released each time.
        mRecyclerView.loadMoreComplete();
    }
}
