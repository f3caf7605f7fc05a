/*
 * Shows how many first- and second-level friends the user has. When a friend rebate is positive,
 * it also shows the total rebate and a short list of those rebates. onActivityCreated hides the
 * list and sends one GET request, and an anonymous DataView handles the reply. The handler fills
 * the two count labels and, only if a positive balance is found, reveals the count container and
 * list and hides the empty label. Tapping either friend row opens UserLevelFriendActivity for that
 * level. Failures are only logged.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.UserLevelFriendActivity;
import com.elrenix.custom.languagespace.adapter.user.UserFriendRebateRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.BaseItem;
import com.elrenix.custom.languagespace.mvp.model.UserFriendItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class UserFriendFragment extends BaseFragment {

    @Bind(R.id.rv_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_level_first_friend)
    TextView mTvFirstFriend;
    @Bind(R.id.tv_level_second_friend)
    TextView mTvSecondFriend;
    @Bind(R.id.frame_recycler_container)
    FrameLayout mFrameRecyclerContainer;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.linear_count_container)
    LinearLayout mLinearCountContainer;
    @Bind(R.id.tv_money)
    TextView mTvMoney;

    /**
     * Formats the total rebate to two decimals, for example 12.5 becomes "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public static UserFriendFragment newInstance() {
        UserFriendFragment fragment = new UserFriendFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_user_friend, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list stays hidden unless a reply contains at least one positive rebate.
        mRecyclerView.setVisibility(View.GONE);
        doGetUserFriendNumber();
    }

    @OnClick(R.id.linear_first_friend)
    void onFirstFriendClcik() {
        // Opens the first-level friend screen; the second-level row below opens its counterpart.
        UserLevelFriendActivity.actionUserFirstFriend(mActivity);
    }

    @OnClick(R.id.linear_second_friend)
    void onSecondFriendClick() {
        UserLevelFriendActivity.actionUserSecondFriend(mActivity);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_user_friend);
    }

    /**
     * Sent with the request and compared in onGetDataSuccess, so the callback acts only on this
     * request's reply.
     */
    public static final String REQUEST_GET_USER_FRIEND_NUMBER_TAG = "get_user_number";

    private void doGetUserFriendNumber() {
        String userFriendNumberUrl = "https://api.store.example/customapp/api/1/member/relationship/512713/myfriends/count";
        // The anonymous callback holds the fragment and writes to its bound views when the reply
        // arrives.
        DataView dataView = new DataView() {
            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                Log.e("Alex","加载失败！");
            }

            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if (apiResult != null && apiResult.success()) {
                    if (REQUEST_GET_USER_FRIEND_NUMBER_TAG.equals(requestTag)) {
                        UserFriendItem userFriendItem = GsonUtils.jsonToClass(result, UserFriendItem.class);
                        if (userFriendItem != null) {
                            // The counts come straight from the reply fields, each with a fixed
                            // suffix.
                            mTvFirstFriend.setText(userFriendItem.direct + "人");
                            mTvSecondFriend.setText(userFriendItem.indirect + "人");
                            if (userFriendItem.friendRebateNotes != null && !userFriendItem.friendRebateNotes.isEmpty()) {
                                List<UserFriendItem.UserFriendRebateItem> tmpItems = new LinkedList<>();
                                for (UserFriendItem.UserFriendRebateItem item:userFriendItem.friendRebateNotes) {
                                    String money = item.balance;
                                    // Only entries with a non-empty balance above zero are kept:
                                    // "0.00" is dropped and "3.5" is kept.
                                    if(!TextUtils.isEmpty(money) && Double.parseDouble(money) > 0) {
                                        tmpItems.add(item);

                                    }
                                    // The size check runs after adding, so the loop stops once the
                                    // 11th positive entry is kept; at most 11 rows are shown.
                                    if(tmpItems.size() > 10) {
                                        break;
                                    }
                                }
                                if(tmpItems.size() > 0) {
                                    // If totalRebate is null or not a number, the exception is
                                    // swallowed and mTvMoney keeps its previous text, but the list
                                    // is still shown.
                                    try {
                                        mTvMoney.setText(df.format(Double.parseDouble(userFriendItem.totalRebate)) + "元");
                                    } catch (Exception e) {
                                    }
                                    mLinearCountContainer.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mTvEmpty.setVisibility(View.GONE);
                                    // A new adapter is built from the filtered list on each reply.
                                    mRecyclerView.setAdapter(new UserFriendRebateRecyclerAdapter(mActivity, tmpItems));
                                }
                            }
                        }
                    }
                }
            }
        };
        // GET request tagged so that the success callback recognizes it.
        RequestUtils.getDataFromUrl(mActivity, userFriendNumberUrl, dataView, REQUEST_GET_USER_FRIEND_NUMBER_TAG, true, true);
    }

    /**
     * Holds store id, page and page size as strings, defaulting to page 1 with 40 entries per
     * page.
     */
    public static class PostPageItem extends BaseItem {
        public String storeId = "512713";
        public String page = "1";
        public String pageSize = "40";
    }
}
