/*
 * Shows a list of vouchers as cards in a RecyclerView, lets a logged-in user claim one over the
 * network, and then offers to share it. onBindViewHolder fills each card from its TicketItem,
 * cycling three background and colour styles by position, and attaches a click handler that sends
 * the claim request. On a successful reply the item's grabFlag becomes "false" and the list is
 * bound again, so the button shows the taken label, and then showShareDialog opens. Picking a
 * share target in that dialog calls doShare to configure the shared HLCustomPlatform, then wx or
 * wxFriend to post through its controller, so doShare must run first.
 */
package com.elrenix.custom.languagespace.adapter.ticket;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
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
 * 优惠券列表的adapter
 */
public class GetTicketRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This constant is both the button label for a taken voucher and the marker the click handler
     * compares the button text against to decide whether to send a request, so the two uses must
     * stay identical, spaces included.
     */
    public static final String TEXT_HAS_GET = "已 领 取";
    /*领取按钮文字颜色*/
    public int[] mColors = {0xFFF596BB, 0xFFB893F3, 0xFF69BEFA};
    /*优惠卷说明*/
    public int[] mColorsIntro = {0xFF9677A2, 0xFF6C2CC8, 0xFF0E7DC8};
    /**
     * Created lazily by doShare and then reused across shares; wx and wxFriend read its
     * controller, so they rely on doShare having set it.
     */
    HLCustomPlatform mPlatform;
    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference: getItemCount reads its size, and a successful claim changes an item's
     * grabFlag in place.
     */
    private List<GetTicketItem.TicketItem> mTicketItems;

    public GetTicketRecyclerAdapter(BaseActivity activity, List<GetTicketItem.TicketItem> ticketItems) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mTicketItems = ticketItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the root's layout parameters, so the next line
        // sets full width and wrapped height explicitly.
        View itemView = mLayoutInflater.inflate(R.layout.recycler_get_ticket_list_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ListItemVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GetTicketItem.TicketItem ticketItem = mTicketItems.get(position);
        // A null entry skips all binding, so a recycled holder keeps whatever it showed before.
        if (ticketItem != null) {
            final ListItemVH listItemVH = ((ListItemVH) holder);
            /**First get Resource**/
            int resId = mActivity.getResources().getIdentifier("ic_get_ticket_list_item_card_background_" + (position % 3), "mipmap", mActivity.getPackageName());
            if (resId == 0) {
                resId = R.mipmap.ic_get_ticket_list_item_card_background_0;
            }
            listItemVH.mTvGetTicket.setTextColor(mColors[position % 3]);
            listItemVH.mRelativeCardContainer.setBackgroundResource(resId);
            listItemVH.mTvMoney.setText(ticketItem.faceValue);
            // The validity line is the fixed prefix followed by the start and end date strings
            // joined by " ~ ".
            String time = "有效期：" + ticketItem.voucherStartDateStr + " ~ " + ticketItem.voucherEndDateStr;
            String hasGetLabel = "已领";
            listItemVH.mTvHasGetCount.setText(hasGetLabel + ticketItem.grabCount);
            listItemVH.mTvTime.setText(time);
            //优惠券满多少元可用
            listItemVH.mTvUseStyleValue.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(ticketItem.limitConsumptionUsingAmount)) {
                double usingAmount = Double.parseDouble(ticketItem.limitConsumptionUsingAmount);
                if (usingAmount > 0) {
                    listItemVH.mTvUseStyleValue.setVisibility(View.VISIBLE);
                    String text = "满" + (int) usingAmount + "元可用";
                    listItemVH.mTvUseStyleValue.setText(text);
                }
            }
            //优惠券说明
            listItemVH.txtTicketIntro.setTextColor(mColorsIntro[position % 3]);
            if (!TextUtils.isEmpty(ticketItem.instructions)) {
                listItemVH.txtTicketIntro.setVisibility(View.VISIBLE);
                listItemVH.txtTicketIntro.setText(ticketItem.instructions);
            } else {
                listItemVH.txtTicketIntro.setVisibility(View.GONE);
                // Clearing the text as well as hiding it keeps a recycled card from carrying the
                // previous ticket's instructions.
                listItemVH.txtTicketIntro.setText("");
            }
            /**设置金额字体**/
            Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "impact.ttf");
            if (typeface != null) {
                listItemVH.mTvMoney.setTypeface(typeface);
            }
            // Only the text "true", in any case, means the voucher can still be claimed; any other
            // value, null included, shows the taken label, grey text and the disabled background.
            if (!Boolean.parseBoolean(ticketItem.grabFlag)) {
                listItemVH.mTvGetTicket.setText(TEXT_HAS_GET);
                listItemVH.mTvGetTicket.setTextColor(0xFF666666);
                listItemVH.mTvGetTicket.setBackgroundResource(R.drawable.shape_home_ticket_get_disable_background);
            } else {
                listItemVH.mTvGetTicket.setText("立即领取");
                listItemVH.mTvGetTicket.setTextColor(0xFF333333);
                listItemVH.mTvGetTicket.setBackgroundResource(R.drawable.shape_get_ticket_background);
            }
            // A logged-out user is sent to the login screen instead, and a logged-in user's tap
            // sends a request only while the button does not show the taken label.
            listItemVH.mTvGetTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //detect whether the user has logined.
                    if (mActivity.getMMApplication().mIsLogin) {
                        //only request when the ticket has not been got yet.
                        if (!TEXT_HAS_GET.equals(listItemVH.mTvGetTicket.getText())) {
                            doGetTicket();
                        }
                    } else {
                        //if the user doesn't login ,navitgate the login UI
                        LoginActivity.actionLogin(mActivity);
                    }
                }

                private void doGetTicket() {
                    // The claim endpoint is built from this ticket's id, read from the item
                    // captured at bind time.
                    String getVoucherInfoUrl = APIURL.APIURLUtils.grabVoucher(ticketItem.id);

                    // The callback records the grab on the item, not on the holder captured at
                    // bind time, which may show another ticket by then. An unparseable reply,
                    // where apiResult is null, and a failed request both leave the item unchanged.
                    DataView dataView = new DataView() {
                        @Override
                        public void onGetDataSuccess(String result, String requestTag) {
                            APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                            if (apiResult != null) {
                                if (apiResult.success()) {
                                    // The taken state is kept on the item and the cards are
                                    // bound again, so the card showing this ticket sends no
                                    // further request.
                                    ticketItem.grabFlag = "false";
                                    notifyDataSetChanged();
                                    //是否能够分享
                                    boolean isCanShare = Boolean.parseBoolean(ticketItem.supportGrabFromSharing);
                                    String ticketId = ticketItem.id;
                                    /** do Share the ticket**/
                                    showShareDialog(isCanShare, ticketId, ticketItem.faceValue);
                                } else {
                                    // A reply the server marks as failed shows its message as a
                                    // toast and leaves the item untouched.
                                    mActivity.showToast(apiResult.message);
                                }

                            }
                        }


                        @Override
                        public void onGetDataFailured(String msg, String requestTag) {

                        }
                    };
                    // The request tag is an empty string; the callback above ignores the tag it
                    // receives.
                    RequestUtils.getDataFromUrl(mActivity, getVoucherInfoUrl, dataView, "", true, true);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTicketItems.size();
    }

    private void showShareDialog(boolean isCanShare, final String ticketId, final String price) {
        // The dialog is shown first and its content replaced afterwards, so the custom layout
        // takes the place of the builder's default content; the transparent window background lets
        // the layout's own shape show through.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_home_ticket_share_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvShareHint = ((TextView) view.findViewById(R.id.tv_share_hint));
        View ivWx = view.findViewById(R.id.iv_wx);
        View ivWxFriend = view.findViewById(R.id.iv_wx_friend);
        // Each share target dismisses the dialog, configures mPlatform through doShare and only
        // then posts, because wx and wxFriend read mPlatform's controller.
        ivWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the dialog's size is the
        // same either way.
        if (isCanShare) {
            ivWx.setVisibility(View.VISIBLE);
            ivWxFriend.setVisibility(View.VISIBLE);
            tvShareHint.setVisibility(View.VISIBLE);
        } else {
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

    /**
     * Builds the share title, body, image and link on mPlatform; any exception from the steps
     * after the title is caught by the outer block and only printed, leaving the platform partly
     * configured.
     */
    private void doShare(String ticketId, String price) {
        try {
            if (mPlatform == null) {
                mPlatform = new HLCustomPlatform();
            }
            mPlatform.setType(1);
            try {
                // The amount shown is 200 plus the face value, e.g. a price of "50" gives 250.0
                // because a float is concatenated; if the user info is missing or the price does
                // not parse, the catch uses a title built from the app name alone.
                mPlatform.setShareTitleInfo(mActivity.getUserInfoItem().customAppMemberVO.nickname + "送您一份" + (200 + Float.parseFloat(price)) + "元礼物");
            } catch (Exception e) {
                mPlatform.setShareTitleInfo(mActivity.getString(R.string.app_name) + "送您一年礼物");
            }
            mPlatform.setShareContentInfo(mActivity.getString(R.string.app_name) + "¥" + (200 + Float.parseFloat(price)) + "元优惠券，轻松点一点，就到你碗里去。");
            mPlatform.setDrawid(R.mipmap.ic_share_ticket);
            // Stays empty when the user has no openid, so the link then carries an empty inviter
            // parameter.
            String openId = "";
            if (mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
                if (mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
                    openId = mActivity.getUserInfoItem().customAppMemberVO.openid;
                }
            }
            // The inviter's openid and the voucher id are appended as query parameters of the
            // share page.
            String url = "http://share.example/jktouch/share/voucher?storeId=512713&inviterOpenid=" + openId
                    + "&inviterType=4&voucherDefinitionId=" + ticketId;

            mPlatform.setShareWebUrl(url);
            mPlatform.configSso(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to SHARE_MEDIA.WEIXIN_CIRCLE; the listener does nothing on start or completion, so the
     * user gets no feedback from this adapter on the result.
     */
    private void wxFriend() {
        mPlatform.mController.directShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    /**
     * Same as wxFriend but posts to SHARE_MEDIA.WEIXIN.
     */
    private void wx() {
        mPlatform.mController.directShare(mActivity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });
    }

    /**
     * Looks up each card's child views once per inflated view so that binding does no repeated
     * view searches.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder {
        private View mItemView;
        private RelativeLayout mRelativeCardContainer;
        private TextView mTvMoney;
        private TextView mTvHasGetCount;
        private TextView mTvTime;
        private TextView mTvUseStyleValue;
        private TextView txtTicketIntro;
        private TextView mTvGetTicket;

        public ListItemVH(View itemView) {
            super(itemView);
            mItemView = itemView;
            mRelativeCardContainer = ((RelativeLayout) itemView.findViewById(R.id.relative_card_container));
            mTvMoney = ((TextView) itemView.findViewById(R.id.txtMoney));
            mTvTime = ((TextView) itemView.findViewById(R.id.txtTime));
            mTvUseStyleValue = ((TextView) itemView.findViewById(R.id.txtUseStyleValue));
            txtTicketIntro = (TextView) itemView.findViewById(R.id.txtTicketIntro);
            mTvGetTicket = ((TextView) itemView.findViewById(R.id.tv_get_ticket));
            mTvHasGetCount = ((TextView) itemView.findViewById(R.id.tv_has_get_count));
        }
    }
}
