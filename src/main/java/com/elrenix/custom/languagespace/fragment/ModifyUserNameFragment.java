/*
 * Lets a signed-in user change their nickname. onActivityCreated fills in the edit field, and the
 * OK click checks the text and posts it as a JSON body with the fragment itself as DataView.
 * onGetDataSuccess shows the server message and, on success, saves the nickname to preferences and
 * closes the activity. On the next visit the saved value wins over the account nickname.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.PostUserInfoModifyItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.RegexUtil;
import com.elrenix.custom.languagespace.util.UIUtil;

/**
 * 描述:修改昵称页面
 */
public class ModifyUserNameFragment extends BaseFragment implements DataView {


    @Bind(R.id.et_nickname)
    EditText mEtNickname;

    /**
     * The arguments Bundle is empty, and nothing reads it.
     */
    public static ModifyUserNameFragment newInstance() {
        ModifyUserNameFragment fragment = new ModifyUserNameFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_username, null);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field is filled in only when the activity holds user info; otherwise it stays empty.
        boolean hasLogin = mActivity.getUserInfoItem() != null & mActivity.getUserInfoItem() != null;
        if (hasLogin) {
            String name = mActivity.getUserInfoItem().customAppMemberVO.nickname;

            // A non-empty nickname saved by an earlier successful change overrides the nickname in
            // the user info, so the field shows the latest accepted edit.
            if (!TextUtils.isEmpty(mActivity.getPreferences().getString("nickname", null))) {
                name = mActivity.getPreferences().getString("nickname", null);
            }
            mEtNickname.setText(name);
            // Moves the cursor after the last character of the filled-in name.
            mEtNickname.setSelection(mEtNickname.getText().length());
        }
    }


    @OnClick(R.id.btn_ok)
    void onOkClick() {
        String nickname = mEtNickname.getText().toString();
        // Checks run in order and stop at the first failure: empty text, then length over 10, then
        // RegexUtil.RegexName. An 11-character name is refused before the regex runs.
        if (TextUtils.isEmpty(nickname)) {
            mActivity.showToast("请输入昵称");
            return;
        }
        if (nickname.length() > 10) {
            mActivity.showToast("昵称长度最多为10位");
            return;
        }

        if (!RegexUtil.RegexName(nickname)) {
            UIUtil.alert(mActivity, "昵称只能为中文、英文和数字组成！");
            return;
        }

        doModifyNickname(nickname);
    }

    private void doModifyNickname(String nickName) {
        String nicknameUrl = "https://api.shop.example/customapp/api/1/oauth/profile/update";

        PostUserInfoModifyItem.PostModifyUserNameItem postModifyUserNameItem = new PostUserInfoModifyItem.PostModifyUserNameItem();
        postModifyUserNameItem.nickname = nickName;

        String postBody = GsonUtils.toJson(postModifyUserNameItem);
        // The request tag is the URL itself; onGetDataSuccess does not look at the tag.
        RequestUtils.getDataFromUrlByCustomMethod(RequestUtils.METHOD_POST, mActivity, nicknameUrl, postBody, this, nicknameUrl, true, true);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_modify_username);
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // A response that does not parse gives a null APIResult and is ignored. Otherwise the
        // server message is shown whether or not the change succeeded.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            mActivity.showToast(apiResult.message);
            if (apiResult.success()) {
                // Saves the field's text as it stands when the response arrives, then finishes the
                // hosting activity.
                mActivity.getPreferences().edit().putString("nickname", mEtNickname.getText().toString()).commit();
                mActivity.finish();
            }
        }

    }

    /**
     * Failed requests get no handling or message here.
     */
    @Override
    public void onGetDataFailured(String msg, String requestTag) {

    }

    private static final class PostRegisterBody {

        public String phoneNumber;
        public String userName;
        public String password;
    }
}
