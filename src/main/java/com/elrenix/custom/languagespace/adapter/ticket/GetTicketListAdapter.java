/*
 * Binds voucher cards that a user can claim and drives the claim and share flow. Each bind styles
 * the card by position in a cycle of three. It fills in the value, validity, claimed count,
 * spending threshold and instructions, and sets the claim button from grabFlag. Tapping the button
 * sends logged-out users to login; otherwise it requests the grab URL. On success the item is
 * marked taken, its claim count rises and a share dialog opens. Choosing a share target configures
 * one shared HLCustomPlatform in doShare and then posts through its controller, so doShare has to
 * run first.
 */
package com.elrenix.custom.languagespace.adapter.ticket;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseAdapter;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.GetTicketItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

/**
 * description 领取代金券适配器
 */
public class GetTicketListAdapter extends BaseAdapter<GetTicketItem.TicketItem> {

    /**
     * Button text for a taken voucher; the click handler compares the button's text with it to
     * decide whether to send a request.
     */
    public static final String TEXT_HAS_GET = "已 领 取";
    /**
     * Prefix for the claimed-count line, followed by the count.
     */
    public static final String TEXT_HAS_GET_COUNT = "已领 ";
    /**
     * Created lazily in doShare and reused for every later share; wx and wxFriend read it.
     */
    HLCustomPlatform mPlatform;

    public GetTicketListAdapter(BaseActivity activity, List<GetTicketItem.TicketItem> data) {
        super(activity, data);
    }

    /**
     * Button text colors picked by getPosition() % 3, matching the three card backgrounds.
     */
    public int[] mColors = {0xFFF596BB, 0xFFB893F3, 0xFF69BEFA};
    /**
     * Instruction text colors, indexed the same way as mColors.
     */
    public int[] mColorsIntro = {0xFF9677A2, 0xFF6C2CC8, 0xFF0E7DC8};

    @Override
    public void bindDataToView(View convertView, final GetTicketItem.TicketItem ticketItem) {
        if (ticketItem != null) {
            // Builds a background name ending in 0, 1 or 2 from getPosition() % 3, e.g. a value of
            // 4 gives suffix 1; getIdentifier returns 0 when no such mipmap exists.
            int resId = getActivity().getResources().getIdentifier("ic_get_ticket_list_item_card_background_" + getPosition() % 3, "mipmap", getActivity().getPackageName());
            if (resId == 0) {
                // Falls back to the first background so the card always gets one.
                resId = R.mipmap.ic_get_ticket_list_item_card_background_0;
            }
            setTextViewTextColor(convertView, R.id.tv_get_ticket, mColors[getPosition() % 3]);
            setViewBackgroundResId(convertView, R.id.relative_card_container, resId);
            final TextView mTvMoney = ViewHolder.getView(convertView, R.id.txtMoney);
            mTvMoney.setText(ticketItem.faceValue);
            String time = "有效期：" + ticketItem.voucherStartDateStr + " ~ " + ticketItem.voucherEndDateStr;
            final TextView tvHasGetCount = ViewHolder.getView(convertView, R.id.tv_has_get_count);
            // The count text is shown only when the server sent a count.
            if (!TextUtils.isEmpty(ticketItem.grabCount)) {
                tvHasGetCount.setText(TEXT_HAS_GET_COUNT + ticketItem.grabCount);
            } else {
                tvHasGetCount.setText("");
            }
            setTextViewText(convertView, R.id.txtTime, time);
            TextView mTvUseStyleValue = ViewHolder.getView(convertView, R.id.txtUseStyleValue);
            // Hidden by default so a recycled row does not keep a previous threshold; it is shown
            // only for a positive amount.
            mTvUseStyleValue.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(ticketItem.limitConsumptionUsingAmount)) {
                double usingAmount = Double.parseDouble(ticketItem.limitConsumptionUsingAmount);
                if (usingAmount > 0) {
                    mTvUseStyleValue.setVisibility(View.VISIBLE);
                    // The cast drops decimals, so "99.5" gives "满99元可用".
                    String text = "满" + (int) usingAmount + "元可用";
                    mTvUseStyleValue.setText(text);
                }
            }
            TextView txtTicketIntro = ViewHolder.getView(convertView, R.id.txtTicketIntro);
            txtTicketIntro.setTextColor(mColorsIntro[getPosition() % 3]);
            if (!TextUtils.isEmpty(ticketItem.instructions)) {
                txtTicketIntro.setVisibility(View.VISIBLE);
                txtTicketIntro.setText(ticketItem.instructions);
            } else {
                // Cleared as well as hidden so a reused row holds no stale instructions.
                txtTicketIntro.setVisibility(View.GONE);
                txtTicketIntro.setText("");
            }
            //获取Asset下面的字体
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "impact.ttf");
            if (typeface != null) {
                mTvMoney.setTypeface(typeface);
            }
            final TextView mTvGetTicket = ViewHolder.getView(convertView, R.id.tv_get_ticket);
            // Boolean.parseBoolean is true only for "true" in any letter case, so null or any
            // other value shows the voucher as already taken.
            if (!Boolean.parseBoolean(ticketItem.grabFlag)) {
                mTvGetTicket.setText(TEXT_HAS_GET);
                mTvGetTicket.setTextColor(0xFF666666);
                mTvGetTicket.setBackgroundResource(R.drawable.shape_home_ticket_get_disable_background);
            } else {
                mTvGetTicket.setText("立即领取");
                mTvGetTicket.setTextColor(0xFF333333);
                mTvGetTicket.setBackgroundResource(R.drawable.shape_get_ticket_background);
            }
            // A new listener is set on every bind, capturing this row's item and views, so a
            // recycled button acts on its current item.
            mTvGetTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().getMMApplication().mIsLogin) {
                        // The button's text is the guard: doGetTicket runs unless that text equals
                        // TEXT_HAS_GET.
                        if (!TEXT_HAS_GET.equals(mTvGetTicket.getText())) {
                            doGetTicket();
                        }
                    } else {
                        LoginActivity.actionLogin(getActivity());
                    }
                }

                private void doGetTicket() {
                    String getVoucherInfoUrl = APIURL.APIURLUtils.grabVoucher(ticketItem.id);
                    DataView dataView = new DataView() {
                        // A failed request leaves the button as it was, so it can be tapped again.
                        @Override
                        public void onGetDataFailured(String msg, String requestTag) {

                        }

                        @Override
                        public void onGetDataSuccess(String result, String requestTag) {
                            APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                            // When parsing gives null, nothing on the row changes.
                            if (apiResult != null) {
                                if (apiResult.success()) {
                                    // The grab is kept on the item, so the row shows it taken
                                    // now and whenever it is bound again.
                                    ticketItem.grabFlag = "false";
                                    mTvGetTicket.setText(TEXT_HAS_GET);
                                    mTvGetTicket.setTextColor(0xFF666666);
                                    mTvGetTicket.setBackgroundResource(R.drawable.shape_home_ticket_get_disable_background);
                                    // Counts this grab on top of the server count: "7" becomes 8,
                                    // while an empty or non-digit count restarts at 1.
                                    int count = 1;
                                    if (!TextUtils.isEmpty(ticketItem.grabCount) && TextUtils.isDigitsOnly(ticketItem.grabCount)) {
                                        count += Integer.parseInt(ticketItem.grabCount);
                                    }
                                    ticketItem.grabCount = String.valueOf(count);
                                    tvHasGetCount.setText(TEXT_HAS_GET_COUNT + count);
                                    // The share dialog opens after every successful grab;
                                    // supportGrabFromSharing only decides whether its share
                                    // buttons are visible.
                                    boolean isCanShare = Boolean.parseBoolean(ticketItem.supportGrabFromSharing);
                                    String ticketId = ticketItem.id;
                                    showShareDialog(isCanShare, ticketId, ticketItem.faceValue);
                                } else {
                                    // A refused grab also disables the button, then shows the
                                    // server's message.
                                    mTvGetTicket.setText(TEXT_HAS_GET);
                                    mTvGetTicket.setTextColor(0xFF666666);
                                    mTvGetTicket.setBackgroundResource(R.drawable.shape_home_ticket_get_disable_background);
                                    getActivity().showToast(apiResult.message);
                                }
                            }
                        }
                    };
                    RequestUtils.getDataFromUrl(getActivity(), getVoucherInfoUrl, dataView, "", true, true);
                }
            });

        }
    }

    private void showShareDialog(boolean isCanShare, final String ticketId, final String price) {
        // show() creates and displays the dialog before setContentView replaces its content with
        // the inflated layout; the transparent window background leaves only the layout's own
        // shape visible.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).show();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_ticket_share_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvShareHint = (TextView) view.findViewById(R.id.tv_share_hint);
        View ivWx = view.findViewById(R.id.iv_wx);
        View ivWxFriend = view.findViewById(R.id.iv_wx_friend);
        ivWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share target dismisses first, then doShare sets up mPlatform, which wx
                // needs to be non-null.
                mAlertDialog.dismiss();
                doShare(ticketId, price);
                wx();
            }
        });
        ivWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                doShare(ticketId, price);
                wxFriend();
            }
        });
        if (isCanShare) {
            ivWx.setVisibility(View.VISIBLE);
            ivWxFriend.setVisibility(View.VISIBLE);
            tvShareHint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the share targets and hint while keeping the dialog's layout size
            // unchanged.
            ivWx.setVisibility(View.INVISIBLE);
            ivWxFriend.setVisibility(View.INVISIBLE);
            tvShareHint.setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    private void doShare(String ticketId, String price) {
        try {
            if (mPlatform == null) {
                mPlatform = new HLCustomPlatform();
            }
            mPlatform.setType(1);
            try {
                // The shown amount is the face value plus 200, e.g. "10" gives 210.0; if the
                // nickname chain or the parse throws, the title falls back to the app name.
                mPlatform.setShareTitleInfo(getActivity().getUserInfoItem().customAppMemberVO.nickname + "送您一份" + (Float.parseFloat(price) + 200) + "元礼物");
            } catch (Exception e) {
                mPlatform.setShareTitleInfo(getActivity().getString(R.string.app_name) + "送您一份礼物");
            }
            // This line parses the price again outside the inner try, so a non-numeric price is
            // caught by the outer catch and the URL and configSso steps do not run.
            mPlatform.setShareContentInfo(getActivity().getString(R.string.app_name) + "¥" + (Float.parseFloat(price) + 200) + "元优惠券，轻松点一点，就到你碗里去。");
            mPlatform.setDrawid(R.mipmap.ic_share_ticket);
            String openId = "";
            // openId stays empty when the member has no openid.
            if (getActivity().getUserInfoItem().customAppMemberVO.openid != null && getActivity().getUserInfoItem().customAppMemberVO.openid != null) {
                openId = getActivity().getUserInfoItem().customAppMemberVO.openid;
            }
            // The link carries the inviter's openid and the voucher id as query parameters.
            String url = "http://share.example/jktouch/share/voucher?storeId=512713&inviterOpenid=" + openId + "&inviterType=4&voucherDefinitionId=" + ticketId;
            mPlatform.setShareWebUrl(url);
            mPlatform.configSso(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void wxFriend() {
        // Posts to the WEIXIN_CIRCLE target with the content set by doShare; both callbacks are
        // empty, so the result is not acted on.
        mPlatform.mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    private void wx() {
        // Same as wxFriend, but posts to the WEIXIN target.
        mPlatform.mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    @Override
    public int layoutResId() {
        return R.layout.recycler_get_ticket_list_item;
    }
}
