/*
 * Builds the member tab: a summary header of avatar, name, invite code and three counters, over a
 * nine-cell grid of entries. onResume fills the header, from a GET of the member summary when
 * MMApplication.mIsLogin is set and with placeholders otherwise, and every tap on the header or
 * grid checks that same flag first. Header taps and grid taps meet in onEntryClick, which maps a
 * grid position to a screen, to the shake entry or to the invite-code flow. All three request tags
 * come back through onGetDataSuccess and onGetDataFailured, which branch on the tag. The
 * invite-code flow runs in order: a check request, then a dialog, then a bind request.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.BargainActivity;
import com.elrenix.custom.languagespace.GetTicketActivity;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.MineCouponMainAct;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.ShakeActivity;
import com.elrenix.custom.languagespace.UserBalanceActivity;
import com.elrenix.custom.languagespace.UserFriendActivity;
import com.elrenix.custom.languagespace.UserInfoActivity;
import com.elrenix.custom.languagespace.UserIntegralActivity;
import com.elrenix.custom.languagespace.UserOrderActivity;
import com.elrenix.custom.languagespace.adapter.user.UserCenterGridAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.ShakeOnProcessItem;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.click_coundmoneyEvent;
import com.elrenix.custom.languagespace.umeng.click_friendsEvent;
import com.elrenix.custom.languagespace.umeng.click_mine_coinEvent;
import com.elrenix.custom.languagespace.umeng.order_feedback_intoEvent;
import com.elrenix.custom.languagespace.umeng.share_invite_codeEvent;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 (tab "我的"): the member's summary from the server (avatar, nickname, invite code, balance,
 * points, friends) over a grid of the member's screens. A member who is not logged in is sent to
 * the login screen by every tap.
 */
public class UserCenterFragment extends BaseFragment implements DataView {

    /**
     * Request tags are passed with each request and handed back in the callbacks, which branch on
     * them; a failed summary request stays silent, while the other two tags show their message.
     */
    public static final String REQUEST_USER_CENTER_TAG = "get_user_center";
    public static final String REQUEST_CHECK_REBIND_TAG = "check_rebind";
    public static final String REQUEST_REBIND_TAG = "rebind";

    /**
     * Grid labels in position order. The switch cases 0 to 7 in onEntryClick follow this order,
     * and the last entry, position 8, reaches its default branch, so reordering here requires
     * reordering the switch.
     */
    private static final String[] ENTRIES = {"我的余额", "我的积分", "我的好友", "我的订单", "我的优惠券", "领券中心",
            "砍价活动", "摇一摇", "填写邀请码"};
    /**
     * Icons are matched to ENTRIES by index: the grid loop reads ICONS[i] for each ENTRIES index,
     * so this array must be at least as long as ENTRIES.
     */
    private static final int[] ICONS = {R.mipmap.ic_share_ticket, R.mipmap.bargainshare_icon, R.mipmap.freephone_share_icon,
            R.mipmap.ic_logo, R.mipmap.ic_get_ticket_list_item_card_background_0, R.mipmap.ic_get_ticket_list_item_card_background_1,
            R.mipmap.ic_get_ticket_list_item_card_background_2, R.mipmap.ic_community_header, R.mipmap.freephone_sign_share};

    private ImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvInviteCode;
    private TextView mTvMoney;
    private TextView mTvIntegral;
    private TextView mTvFriends;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        mIvPhoto = (ImageView) view.findViewById(R.id.civ_photo);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvInviteCode = (TextView) view.findViewById(R.id.tv_invite_code);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mTvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        mTvFriends = (TextView) view.findViewById(R.id.tv_count);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSummaryClick(v.getId());
            }
        };
        // The name row, the invite code and the three counters share one listener, which passes
        // the tapped view's id to onSummaryClick.
        for (int id : new int[]{R.id.linear_name, R.id.tv_invite_code, R.id.tv_money, R.id.tv_integral, R.id.tv_count}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        List<UserCenterGridAdapter.GridIconTextItem> items = new ArrayList<>();
        for (int i = 0; i < ENTRIES.length; i++) {
            items.add(new UserCenterGridAdapter.GridIconTextItem(ICONS[i], ENTRIES[i]));
        }
        GridView gridView = (GridView) view.findViewById(R.id.gv_custom_gridview);
        gridView.setAdapter(new UserCenterGridAdapter(mActivity, items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summary is read again each time, since the screens behind the grid change it.
        if (MMApplication.mIsLogin) {
            RequestUtils.getDataFromUrl(mActivity, APIURL.GET_USER_CENTER_URL, this, REQUEST_USER_CENTER_TAG, true, false);
        } else {
            // These placeholders replace whatever an earlier login left on screen, since this
            // branch runs on each resume while logged out.
            mTvName.setText("点击登录");
            mTvInviteCode.setText("");
            mIvPhoto.setImageResource(R.drawable.shape_avatar_placeholder);
            mTvMoney.setText("--\n余额");
            mTvIntegral.setText("--\n积分");
            mTvFriends.setText("--\n好友");
        }
    }

    /**
     * Header taps reuse the grid's first three positions for the counters: tv_money gives 0
     * (balance), tv_integral gives 1 (points), and any other id, which here is tv_count, gives 2
     * (friends).
     */
    private void onSummaryClick(int id) {
        if (!MMApplication.mIsLogin) {
            LoginActivity.actionLogin(mActivity);
        } else if (id == R.id.linear_name) {
            UserInfoActivity.actionUserInfo(mActivity);
        } else if (id == R.id.tv_invite_code) {
            shareInviteCode();
        } else {
            onEntryClick(id == R.id.tv_money ? 0 : id == R.id.tv_integral ? 1 : 2);
        }
    }

    private void onEntryClick(int position) {
        // The login check is repeated here because grid taps reach this method without passing
        // through onSummaryClick.
        if (!MMApplication.mIsLogin) {
            LoginActivity.actionLogin(mActivity);
            return;
        }
        switch (position) {
            case 0:
                // Analytics events are sent only for the first four entries, just before their
                // screen opens.
                UMengUtils.sendEvent(mActivity, new click_mine_coinEvent());
                UserBalanceActivity.actionUserBalance(mActivity);
                break;
            case 1:
                UMengUtils.sendEvent(mActivity, new click_coundmoneyEvent());
                UserIntegralActivity.actionUserIntegral(mActivity);
                break;
            case 2:
                UMengUtils.sendEvent(mActivity, new click_friendsEvent());
                UserFriendActivity.actionUserFriend(mActivity);
                break;
            case 3:
                UMengUtils.sendEvent(mActivity, new order_feedback_intoEvent());
                UserOrderActivity.actionUserOrder(mActivity);
                break;
            case 4:
                MineCouponMainAct.actionMineCoupon(mActivity);
                break;
            case 5:
                GetTicketActivity.actionGetTicket(mActivity);
                break;
            case 6:
                BargainActivity.actionBargain(mActivity);
                break;
            case 7:
                openShake();
                break;
            default:
                // Position 8, and any position past 7, asks the server whether the member may
                // still bind an inviter. The reply arrives in onGetDataSuccess, which opens
                // showRebindDialog only when the check succeeds.
                RequestUtils.getDataFromUrl(mActivity, APIURL.CHECK_USER_REBIND_RALATION_URL, this, REQUEST_CHECK_REBIND_TAG, true, true);
                break;
        }
    }

    /**
     * Opens the first running shake activity the home page saved under "home_shake".
     */
    private void openShake() {
        // The saved value is JSON read from the activity's preferences, and only the first entry
        // of onProcessingShakeActivities is used. A missing item, a missing list or an empty list
        // all end in the toast instead.
        ShakeOnProcessItem shakeItem = GsonUtils.jsonToClass(mActivity.getPreferences().getString("home_shake", null),
                ShakeOnProcessItem.class);
        if (shakeItem != null && shakeItem.onProcessingShakeActivities != null && !shakeItem.onProcessingShakeActivities.isEmpty()) {
            ShakeActivity.actionShake(mActivity, shakeItem.onProcessingShakeActivities.get(0).id);
        } else {
            mActivity.showToast("暂无进行中的摇一摇活动");
        }
    }

    /**
     * The invite code is the member's openid: the shared store page carries it as the inviter.
     */
    private void shareInviteCode() {
        // Uses the member info the activity already holds; when there is none, or it has no
        // customAppMemberVO, the tap does nothing.
        UserInfoItem userInfoItem = mActivity.getUserInfoItem();
        if (userInfoItem == null || userInfoItem.customAppMemberVO == null) {
            return;
        }
        UMengUtils.sendEvent(mActivity, new share_invite_codeEvent());
        HLCustomPlatform platform = new HLCustomPlatform();
        platform.setShareTitleInfo(getString(R.string.store_name));
        // The share text and the link both carry the openid, the same value the header shows as
        // the invite code.
        platform.setShareContentInfo("我的邀请码：" + userInfoItem.customAppMemberVO.openid);
        platform.setShareWebUrl("http://store.example/jktouch/share/store?storeId=512713&inviterOpenid="
                + userInfoItem.customAppMemberVO.openid + "&inviterType=4");
        platform.openShare(mActivity);
    }

    /**
     * Collects an inviter's code in a dialog and posts it with the rebind tag. AlertDialog closes
     * on either button, so an empty code shows the toast and the member must open the entry again
     * to retry.
     */
    private void showRebindDialog() {
        final EditText editText = new EditText(mActivity);
        editText.setHint("请输入邀请人的邀请码");
        new AlertDialog.Builder(mActivity).setTitle("填写邀请码").setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            mActivity.showToast("请输入邀请码");
                        } else {
                            // The code is placed in the URL and the body is empty; the
                            // REQUEST_REBIND_TAG branch of onGetDataSuccess handles the reply.
                            RequestUtils.getDataFromUrlByPost(mActivity, APIURL.APIURLUtils.genUserRebindFriendUrl(code), "",
                                    UserCenterFragment.this, REQUEST_REBIND_TAG, true, true);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        // A reply that does not parse, or one that arrives after the fragment's view is gone, is
        // dropped so that no destroyed view is touched.
        if (apiResult == null || getView() == null) {
            return;
        }
        // For check and bind replies, a failure shows the server message and a successful bind
        // shows it too; only a successful check opens the dialog.
        if (!REQUEST_USER_CENTER_TAG.equals(requestTag)) {
            if (!apiResult.success() || REQUEST_REBIND_TAG.equals(requestTag)) {
                mActivity.showToast(apiResult.message);
            } else {
                showRebindDialog();
            }
            return;
        }
        // The summary reply is parsed a second time, as UserInfoItem. The header keeps its
        // previous values unless the request succeeded and the reply carries customAppMemberVO.
        UserInfoItem userInfoItem = GsonUtils.jsonToClass(result, UserInfoItem.class);
        if (!apiResult.success() || userInfoItem == null || userInfoItem.customAppMemberVO == null) {
            return;
        }
        UserInfoItem.CustomAppMember member = userInfoItem.customAppMemberVO;
        mTvName.setText(member.nickname);
        mTvInviteCode.setText("邀请码：" + member.openid);
        // With no avatar URL the previous image stays, which after a logout is the placeholder set
        // in onResume.
        if (!TextUtils.isEmpty(member.headimgurl)) {
            ImageLoader.getInstance().displayImage(member.headimgurl, mIvPhoto);
        }
        // The counters come from top-level keys read as strings, and getString throws at the first
        // missing key. A reply without "score" therefore sets the balance but leaves points and
        // friends unchanged.
        try {
            JSONObject json = new JSONObject(result);
            mTvMoney.setText(json.getString("balance") + "\n余额");
            mTvIntegral.setText(json.getString("score") + "\n积分");
            mTvFriends.setText(json.getString("friendCount") + "\n好友");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Summary failures stay silent because that request repeats on every resume; check and
        // bind failures show their message.
        if (!REQUEST_USER_CENTER_TAG.equals(requestTag)) {
            mActivity.showToast(msg);
        }
    }

    @Override
    public String getFragmentTitle() {
        return "我的";
    }
}
