/*
 * Shows one list of the user's friends, direct or indirect, chosen by a flag kept in the
 * fragment's arguments. newInstance stores the flag, and onActivityCreated reads it back, sets a
 * vertical layout and sends one request. The reply builds a new adapter over the returned members.
 * There is no paging or refresh, and a failed request shows nothing.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.user.UserFriendRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.UserFriendItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;

/**
 * @Description: 推荐好友ui
 */
public class UserLevelFriendFragment extends BaseFragment implements DataView {

    /**
     * Key shared by newInstance, which writes the flag, and onActivityCreated, which reads it.
     */
    private static final String ARG_IS_SECOND_FRIEND = "is_second_friend";

    @Bind(R.id.rv_recycler_view)
    RecyclerView mRecyclerView;

    // 是否是二级好友列表
    private boolean mIsSecondeFriend;

    public static UserLevelFriendFragment newInstance(boolean isSecondeFriend) {
        UserLevelFriendFragment fragment = new UserLevelFriendFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SECOND_FRIEND, isSecondeFriend);
        // Kept in the arguments rather than a field, so the flag survives the system recreating
        // the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_level_friend, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Must be read before doGetUserFriendList, which picks its URL from this flag; the default
        // is the direct list.
        mIsSecondeFriend = bundle.getBoolean(ARG_IS_SECOND_FRIEND, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        doGetUserFriendList();
    }

    private void doGetUserFriendList() {
        String userFriendListUrl = "http://api.shop.example/customapp/api/1/member/relationship/512713/myfriends/direct/list";
        // The flag only switches between the direct and the indirect list endpoint.
        if (mIsSecondeFriend) {
            userFriendListUrl = "http://api.shop.example/customapp/api/1/member/relationship/512713/myfriends/indirect/list";
        }
        RequestUtils.getDataFromUrl(mActivity, userFriendListUrl, this, "", true, true);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_user_friend);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            // Branches only on the parsed member list: a non-empty list gets a new adapter and
            // shows the server message, while a null or empty list shows a no-friends toast.
            UserFriendItem userFriendItem = GsonUtils.jsonToClass(result, UserFriendItem.class);
            if (userFriendItem != null && userFriendItem.customAppMemberVOs != null && !userFriendItem.customAppMemberVOs.isEmpty()) {
                mActivity.showToast(apiResult.message);
                mRecyclerView.setAdapter(new UserFriendRecyclerAdapter(mActivity, userFriendItem.customAppMemberVOs));
            } else {
                mActivity.showToast("您还没有好友哦~");
            }
        }
    }
}
