/*
 * Builds the home screen list for a RecyclerView. Position 0 is a store card with a banner,
 * position 1 is a row of shortcuts with a voucher card, and every later position is a column of
 * activity or goods tiles. onBindViewHolder fills each holder from mItemList and from JSON cached
 * in the activity's preferences, and it starts requests through RequestUtils whose DataView
 * callbacks update the bound views later. Like state is shared through PREF keys: binding reads
 * them, and doZambia writes them and calls notifyItemChanged. A voucher claim opens
 * showShareDialog, whose buttons run doShare to set up mPlatform before wx or wxFriend use it.
 */
package com.elrenix.custom.languagespace.adapter.main;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.AboutActivity;
import com.elrenix.custom.languagespace.ActivityDetailActivity;
import com.elrenix.custom.languagespace.GoodsDetailActivity;
import com.elrenix.custom.languagespace.LoginActivity;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.MineCouponMainAct;
import com.elrenix.custom.languagespace.PREF;
import com.elrenix.custom.languagespace.PhoneActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.AbsImageLoadingListener;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.community.CommunityActivity;
import com.elrenix.custom.languagespace.h5.GameH5Act;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.ColumnItem;
import com.elrenix.custom.languagespace.mvp.model.CouponBannerInfo;
import com.elrenix.custom.languagespace.mvp.model.CouponBannerInfoVOs;
import com.elrenix.custom.languagespace.mvp.model.GameItem;
import com.elrenix.custom.languagespace.mvp.model.HomeVoucherItem;
import com.elrenix.custom.languagespace.mvp.model.StoreInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.main_activity_goodsEvent;
import com.elrenix.custom.languagespace.util.DensityUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.SlideShowView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Chooses the holder type by position only, so the store card and the shortcut row appear even
 * when their list entries carry no data.
 */
public class MainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType: -1 for position 0, 0 for position 1, and 1 for
     * everything after.
     */
    public static final int TYPE_STORE_INFO = -1;
    public static final int TYPE_GAME_PHONE = 0;
    public static final int TYPE_LIST = 1;
    private BaseActivity mActivity;
    private LayoutInflater mLayoutInflater;

    /**
     * Its size sets the row count, but entries at index 0 and 1 are never read, because those
     * positions bind the store and shortcut cards instead of a column.
     */
    private List<ColumnItem.ColumnActivityItem> mItemList;

    /**
     * Used as both the button label and a state flag: once the claim button shows this exact text,
     * further taps send no request.
     */
    public static final String TEXT_HAS_GET = "已 领 取";

    /**
     * Created lazily in doShare and then reused; wx and wxFriend read its controller, so they
     * depend on doShare having run at least once.
     */
    HLCustomPlatform mPlatform;


    /**
     * Keeps the caller's list reference, so later changes to that list appear after the caller
     * notifies the adapter.
     */
    public MainRecyclerAdapter(BaseActivity activity, List<ColumnItem.ColumnActivityItem> list) {
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mItemList = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType){
            case TYPE_STORE_INFO:
                itemView = mLayoutInflater.inflate(R.layout.recycler_main_store_info_item, null);
                viewHolder = new StoreInfoVH(itemView);
                break;
            case TYPE_GAME_PHONE:
                itemView = mLayoutInflater.inflate(R.layout.recycler_main_game_phone_item, null);
                viewHolder = new GamePhoneVH(itemView);
                break;
            case TYPE_LIST:
                itemView = mLayoutInflater.inflate(R.layout.recycler_main_list_item, null);
                viewHolder = new ListItemVH(itemView);
                break;
        }

        // RecyclerView children need RecyclerView.LayoutParams; without a parent at inflation
        // time, this line sets full width and content height for every item type.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ListItemVH){
            final ListItemVH itemVH = (ListItemVH) holder;
            // Position indexes mItemList directly, so the first column is taken from index 2; a
            // list of five entries yields three columns.
            final ColumnItem.ColumnActivityItem columnActivityItem = mItemList.get(position);

            // A null entry returns before the title or tiles are touched.
            if(columnActivityItem == null){
                return;
            }

            itemVH.mTvActivityName.setText(columnActivityItem.columnName);
            List<ColumnItem.ActivityItem> itemList = columnActivityItem.customAppColumnDetailsVOs;
            // Holders are recycled, so child views from an earlier binding are cleared before this
            // column's items, if any, are added again.
            itemVH.mLinearContainer.removeAllViews();
            if(itemList == null || itemList.isEmpty()){
                return;
            }
            // Each ActivityItem gets a freshly inflated tile; tiles are not reused across binds
            // because the container was emptied above.
            for (final ColumnItem.ActivityItem activityItem : itemList) {

                View view = mLayoutInflater.inflate(R.layout.layout_main_activity_item, null);
                final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvZambia = (TextView) view.findViewById(R.id.tv_zambia);
                final ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);


                //计算ImageView的布局参数
                int width = DensityUtils.getScreenWidthInPx(mActivity);
                // Keeps a 8:5 aspect ratio across the full screen width, e.g. 1080 px wide gives
                // 1080 * 5 / 8 = 675 px high.
                int height = (int) (width * 5/8f);
                LinearLayout.LayoutParams layouParams =  new LinearLayout.LayoutParams(width, height);
                ivImage.setLayoutParams(layouParams);

                String image = activityItem.coverImage;
                if(!TextUtils.isEmpty(image)){
                    // The URL is stored as the view's tag so the asynchronous callback can check
                    // that the tile still wants this image before setting the bitmap.
                    ivImage.setTag(image);
                    ImageLoader.getInstance().loadImage(image, new AbsImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if(imageUri.equals(ivImage.getTag())){
                                ivImage.setImageBitmap(loadedImage);
                            }
                        }
                    });
                }

                tvName.setText(activityItem.name );

                try{
                    // The locally stored like count wins only when it is at least the server's
                    // likeAmount. For example, stored "12" with server "10" shows 12, and stored
                    // "9" with server "10" shows 10.
                    String count = mActivity.getPreferences().getString(PREF.genZambiaNumKey(activityItem.id), "");
                    if(!StringUtils.isEmpty(count)
                            && Double.parseDouble(count) >= Double.parseDouble(activityItem.likeAmount)){
                        tvZambia.setText(count);
                    }else{
                        tvZambia.setText("" + activityItem.likeAmount);
                    }
                }catch (Exception e){
                    tvZambia.setText("" + activityItem.likeAmount);
                }

                // The filled icon appears when this activity's like flag, written by doZambia
                // after a successful like, is set in preferences.
                if(mActivity.getPreferences().getBoolean(PREF.genZambiaKey(activityItem.id), false)){
                    tvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia_like, 0, 0, 0);
                }else{
                    tvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia, 0, 0, 0);
                }

                // With a current price, the text shows the current price, two spaces, then the
                // original price. For "12" and "20" this is "¥12  ¥20": price.length() is 5, so
                // the three spans cover indices 5 to 8, which strike through "¥20", grey it and
                // shrink it to 80%.
                if(!TextUtils.isEmpty(activityItem.price)){
                    String price = "¥" + activityItem.price + "  ";
                    String originPrice = "¥" + activityItem.originalPrice;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(price + originPrice);
                    spannableStringBuilder.setSpan(new StrikethroughSpan(), price.length(), spannableStringBuilder.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF999999), price.length(), spannableStringBuilder.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), price.length(), spannableStringBuilder.length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPrice.setText(spannableStringBuilder);
                }else{
                    // Without a current price, only the original price is shown, unstyled.
                    tvPrice.setText("¥" + activityItem.originalPrice);
                }

                // The flag is checked again at tap time, so a like saved after this bind is still
                // refused with a toast.
                tvZambia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!mActivity.getPreferences().getBoolean(PREF.genZambiaKey(activityItem.id), false)){
                            doZambia(activityItem, position);
                        }else{
                            mActivity.showToast("已经点赞过了");
                        }
                    }
                });

                // A type of "0" opens the activity detail screen; any other value, including null,
                // opens the goods detail screen. Both are preceded by an analytics event.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMengUtils.sendEvent(mActivity, new main_activity_goodsEvent());
                        if("0".equals(activityItem.type)){
                            ActivityDetailActivity.actionActivityDetail(mActivity, activityItem.id);
                        }else{
                            GoodsDetailActivity.actionGoodsDetail(mActivity, activityItem.id);
                        }
                    }
                });

                itemVH.mLinearContainer.addView(view);
            }

        }else if(holder instanceof GamePhoneVH){
            final GamePhoneVH gamePhoneVH = (GamePhoneVH) holder;
            // One listener serves eight views and switches on the view id; each shortcut's text
            // and its container lead to the same action.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.linear_ticket:
                        case R.id.tv_ticket:
                            // The ticket and free phone shortcuts need a login and otherwise open
                            // the login screen; the game and community shortcuts do not check
                            // login.
                            if(MMApplication.mIsLogin){
                                MineCouponMainAct.actionMineCoupon(mActivity);
                            }else{
                                LoginActivity.actionLogin(mActivity);
                            }
                            break;
                        case R.id.linear_game:
                        case R.id.tv_game:
                            // The game shortcut does nothing if the cached game JSON is missing or
                            // parses without gameInfo.
                            String gameJson = mActivity.getPreferences().getString("home_game_info", null);
                            if(!TextUtils.isEmpty(gameJson)){
                                GameItem gameItem = GsonUtils.jsonToClass(gameJson, GameItem.class);
                                if(gameItem != null && gameItem.gameInfo != null){
                                    String pageUrl = gameItem.gameInfo.pageUrl;
                                    String name = gameItem.gameInfo.name;
                                    GameH5Act.actionWebView(mActivity, name, pageUrl);
                                }
                            }
                            break;
                        case R.id.linear_free_phone:
                        case R.id.tv_free_phone:
                            if(MMApplication.mIsLogin){
                                PhoneActivity.actionFreePhone(mActivity);
                            }else{
                                LoginActivity.actionLogin(mActivity);
                            }
                            break;
                        case R.id.linear_community:
                        case R.id.tv_community:
                            CommunityActivity.actionCommunity(mActivity);
                            break;
                    }
                }
            };
            gamePhoneVH.mTvTicket.setOnClickListener(onClickListener);
            gamePhoneVH.mTvGame.setOnClickListener(onClickListener);
            gamePhoneVH.mTvFreePhone.setOnClickListener(onClickListener);
            gamePhoneVH.mTvCommunity.setOnClickListener(onClickListener);

            gamePhoneVH.mLinearFreePhone.setOnClickListener(onClickListener);
            gamePhoneVH.mLinearTicket.setOnClickListener(onClickListener);
            gamePhoneVH.mLinearGame.setOnClickListener(onClickListener);
            gamePhoneVH.mLinearCoummunity.setOnClickListener(onClickListener);

            // The voucher card is filled only from cached JSON; when that cache is empty, this
            // block leaves the card's visibility unchanged.
            String voucherInfoJson = mActivity.getPreferences().getString("home_voucher_info", null);
            if(!TextUtils.isEmpty(voucherInfoJson)){
                final HomeVoucherItem homeVoucherItem = GsonUtils.jsonToClass(voucherInfoJson, HomeVoucherItem.class);
                if(homeVoucherItem != null && homeVoucherItem.voucherDefinition != null){
                    String faceValue = homeVoucherItem.voucherDefinition.faceValue;
                    if(!TextUtils.isEmpty(faceValue)){
                        gamePhoneVH.mTvTicketMoney.setText(faceValue);
                    }

                    String startTime = homeVoucherItem.voucherDefinition.voucherStartDateStr;
                    String endTime = homeVoucherItem.voucherDefinition.voucherEndDateStr;
                    // The start and end date strings are joined with a hyphen after a fixed
                    // prefix.
                    gamePhoneVH.mTvTicketTime.setText("时间:" + startTime + "-" + endTime);
                }
                // The ticket container is shown whenever cached voucher data exists.
                gamePhoneVH.mRelativeTicketContainer.setVisibility(View.VISIBLE);

                // The font is loaded from assets on every bind of this row.
                Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "impact.ttf");
                if(typeface != null){
                    gamePhoneVH.mTvTicketMoney.setTypeface(typeface);
                }

                // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
                // other value counts as not claimable and shows the disabled state below.
                if (Boolean.parseBoolean(homeVoucherItem.grapVoucherDefinition)) { //可以领取
                    gamePhoneVH.mTvGetTicket.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is read here through getMMApplication(), while the shortcuts
                            // read the static MMApplication.mIsLogin.
                            if(mActivity.getMMApplication().mIsLogin){
                                if(!TEXT_HAS_GET.equals(gamePhoneVH.mTvGetTicket.getText().toString())){
                                   doGetTicket();
                                }
                            }else{
                                LoginActivity.actionLogin(mActivity);
                            }

                        }

                        // Requests a claim for the voucher definition id; the response drives both
                        // the button state and the share dialog.
                        private void doGetTicket() {
                            String getVoucherInfoUrl = APIURL.APIURLUtils.grabVoucher(homeVoucherItem.voucherDefinition.id);
                            DataView dataView = new DataView() {

                                @Override
                                public void onGetDataSuccess(String result, String requestTag) {
                                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

                                    if(apiResult != null){
                                        // On success the button and date strip switch to the
                                        // disabled look, the share dialog opens, the parsed item
                                        // is marked as claimed, and the badge count is refreshed.
                                        // Marking the item only changes this parsed object; a
                                        // later bind parses the cached JSON again.
                                        if (apiResult.success()) {
                                            gamePhoneVH.mTvGetTicket.setText(TEXT_HAS_GET);
                                            gamePhoneVH.mTvGetTicket.setTextColor(Color.parseColor("#666666"));
                                            gamePhoneVH.mTvGetTicket.setBackgroundResource(R.drawable.shape_home_ticket_get_disable_background);
                                            gamePhoneVH.mLinearTicketTimeContainer.setBackgroundResource(R.drawable.shape_home_ticket_time_disable_background);
                                            boolean isCanShare = Boolean.parseBoolean(homeVoucherItem.voucherDefinition.supportGrabFromSharing);
                                            String ticketId = homeVoucherItem.voucherDefinition.id;
                                            showShareDialog(isCanShare, ticketId, homeVoucherItem.voucherDefinition.faceValue);
                                            homeVoucherItem.grapVoucherDefinition = "false";
                                            doGetTicketCount(gamePhoneVH.mTvTicketCount);
                                        }else{
                                            // A server-side refusal shows its message; a failed
                                            // request calls onGetDataFailured, which does nothing.
                                            mActivity.showToast(apiResult.message);
                                        }
                                    }
                                }

                                @Override
                                public void onGetDataFailured(String msg, String requestTag) {
                                }
                            };
                            RequestUtils.getDataFromUrl(mActivity, getVoucherInfoUrl, dataView, "", true, true);

                        }
                    });
                } else {
                    // This gives the same disabled look as after a successful claim, and no claim
                    // listener is attached.
                    gamePhoneVH.mTvGetTicket.setText(TEXT_HAS_GET);
                    gamePhoneVH.mTvGetTicket.setTextColor(Color.parseColor("#666666"));
                    gamePhoneVH.mTvGetTicket.setBackgroundResource(R.drawable.shape_home_ticket_get_disable_background);
                    gamePhoneVH.mLinearTicketTimeContainer.setBackgroundResource(R.drawable.shape_home_ticket_time_disable_background);
                }
            }
            // The ticket badge is re-requested on every bind of this row, whether or not voucher
            // data is cached.
            doGetTicketCount(gamePhoneVH.mTvTicketCount);
        }else if(holder instanceof StoreInfoVH){

            final StoreInfoVH storeInfoVH = (StoreInfoVH) holder;
            // Shared between the callback calls; it is cleared and refilled from the response, or
            // from the cached store image when the response has no banners.
            final List<CouponBannerInfo> imageUrls = new ArrayList<>();
            final String storeInfoUrl = "http://shop.example/customapp/api/1/home/banners/512713";
            // This callback handles three outcomes. A success with banners fills the slide show,
            // which autoplays only when it has more than one image. A success without banners
            // falls back to a single banner built from the cached store image. A response that is
            // not a success only makes the store image open the About screen.
            final DataView dataView = new DataView(){
                @Override
                public void onGetDataSuccess(String result, String requestTag) {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                    if(apiResult != null && apiResult.success()){
                        CouponBannerInfoVOs couponBannerInfoVOs = GsonUtils.jsonToClass(result, CouponBannerInfoVOs.class);
                        if(couponBannerInfoVOs!=null&&couponBannerInfoVOs.getCustomAppBannerVOs()!=null&&couponBannerInfoVOs.getCustomAppBannerVOs().size()>0){
                            imageUrls.clear();
                            imageUrls.addAll(couponBannerInfoVOs.getCustomAppBannerVOs());
                            storeInfoVH.img_coupon_banner.setImges(mActivity, imageUrls);
                            if(imageUrls.size()>1){
                                storeInfoVH.img_coupon_banner.startPlay();
                            }
                        }else{
                            imageUrls.clear();
                            String cacheStoreInfoJson = mActivity.getPreferences().getString("home_store_info", null);
                            if(cacheStoreInfoJson!=null){
                                StoreInfoItem storeInfoItem = GsonUtils.jsonToClass(cacheStoreInfoJson, StoreInfoItem.class);
                                // The fallback banner uses id "0" and the cached store image, and
                                // it is added only when that image string is non-empty.
                                if(storeInfoItem.getSpImage()!=null&&!storeInfoItem.getSpImage().equals("")){
                                    imageUrls.add(new CouponBannerInfo("0", storeInfoItem.getSpImage(), 1));
                                }
                            }
                            storeInfoVH.img_coupon_banner.setImges(mActivity, imageUrls);
                        }
                    }else{
                        storeInfoVH.mIvImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AboutActivity.actionAbout(mActivity);
                            }
                        });
                    }
                }

                @Override
                public void onGetDataFailured(String msg, String requestTag) {
                    storeInfoVH.mIvImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AboutActivity.actionAbout(mActivity);
                        }
                    });
                }
            };
            // The request is asynchronous, so the cached store data below is applied first, and
            // the banner callback updates the card when the response arrives.
            RequestUtils.getDataFromUrl(mActivity, storeInfoUrl, dataView, null,true, false);
            String json = mActivity.getPreferences().getString("home_store_info", null);
            if(!TextUtils.isEmpty(json)){
                StoreInfoItem storeInfoItem = GsonUtils.jsonToClass(json, StoreInfoItem.class);
                if(storeInfoItem != null){
                    // The title is fixed text; only the description and image come from the cache.
                    storeInfoVH.mTvName.setText("商家简介");
                    storeInfoVH.mTvDesc.setText(storeInfoItem.spStoreInfo);

                    //设置计算ImageView的布局参数
                    int width = DensityUtils.getScreenWidthInPx(mActivity);
                    // Uses the same 5/8 of screen width as the activity tiles.
                    int height = (int) (width * 5/8f);

                    LinearLayout.LayoutParams layouParams =  new LinearLayout.LayoutParams(width, height);
                    storeInfoVH.mIvImageView.setLayoutParams(layouParams);

                    String spImage = storeInfoItem.spImage;
                    if(!TextUtils.isEmpty(spImage)){
                        // Unlike the tiles, no tag check is made here, so any completed load sets
                        // the bitmap on this holder's image view.
                        ImageLoader.getInstance().loadImage(spImage, new AbsImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                storeInfoVH.mIvImageView.setImageBitmap(loadedImage);
                            }
                        });
                    }

                    // Tapping anywhere on the card opens the About screen.
                    storeInfoVH.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AboutActivity.actionAbout(mActivity);
                        }
                    });
                    // The about-store label becomes visible only when the cached store JSON parses
                    // to a non-null item.
                    storeInfoVH.mTvAboutStore.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The share buttons and hint are shown or hidden by isCanShare. Both share buttons dismiss the
     * dialog, configure mPlatform through doShare, and then share to one target.
     */
    private void showShareDialog(boolean isCanShare, final String ticketId, final String price) {
        // The dialog is shown before its content is replaced, so its window exists when
        // setContentView and getWindow are called.
        final AlertDialog mAlertDialog =  new AlertDialog.Builder(mActivity).show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_home_ticket_share_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        // A transparent window background lets the custom layout's own shape be the visible frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvShareHint = (TextView) view.findViewById(R.id.tv_share_hint);
        View ivWx = view.findViewById(R.id.iv_wx);
        View ivWxFriend = view.findViewById(R.id.iv_wx_friend);

        ivWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before sharing keeps the dialog from staying over the share screen;
                // doShare must run before wx because wx reads mPlatform.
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

        if(isCanShare){
            ivWx.setVisibility(View.VISIBLE);
            ivWxFriend.setVisibility(View.VISIBLE);
            tvShareHint.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the dialog's layout size the same whether or not
            // sharing is allowed.
            ivWx.setVisibility(View.INVISIBLE);
            ivWxFriend.setVisibility(View.INVISIBLE);
            tvShareHint.setVisibility(View.INVISIBLE);
        }

        // The close button only dismisses the dialog; no share setup runs.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_LIST;
        if(position == 0){
            viewType = TYPE_STORE_INFO;
        }else if(position == 1){
            viewType = TYPE_GAME_PHONE;
        }
        return viewType;
    }

    /**
     * Holds a column's title and the LinearLayout that onBindViewHolder empties and refills with
     * tiles.
     */
    public static final class ListItemVH extends RecyclerView.ViewHolder{

        private View mItemView;
        private View mViewView;
        private TextView mTvActivityName;
        private LinearLayout mLinearContainer;


        public ListItemVH(View itemView) {
            super(itemView);
            mItemView = itemView;
            mViewView = itemView.findViewById(R.id.view_view);
            mTvActivityName = (TextView) itemView.findViewById(R.id.tv_activity_name);
            mLinearContainer = (LinearLayout) itemView.findViewById(R.id.linear_container);
        }

    }


    /**
     * Holds the four shortcut text and container pairs and the voucher card views: amount, dates,
     * claim button, date strip and ticket count badge.
     */
    public static final class GamePhoneVH extends RecyclerView.ViewHolder{

        private View mItemView;

        private TextView mTvGame;
        private TextView mTvCommunity;
        private TextView mTvTicket;
        private TextView mTvFreePhone;

        private LinearLayout mLinearGame;
        private LinearLayout mLinearCoummunity;
        private LinearLayout mLinearTicket;
        private LinearLayout mLinearFreePhone;
        private RelativeLayout mRelativeTicketContainer;
        private TextView mTvTicketMoney;
        private TextView mTvTicketTime;
        private TextView mTvGetTicket;
        private LinearLayout mLinearTicketTimeContainer;
        private TextView mTvTicketCount;

        public GamePhoneVH(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvGame = (TextView) itemView.findViewById(R.id.tv_game);
            mTvCommunity = (TextView) itemView.findViewById(R.id.tv_community);
            mTvTicket = (TextView) itemView.findViewById(R.id.tv_ticket);
            mTvFreePhone = (TextView) itemView.findViewById(R.id.tv_free_phone);

            mLinearGame = (LinearLayout) itemView.findViewById(R.id.linear_game);
            mLinearCoummunity = (LinearLayout) itemView.findViewById(R.id.linear_community);
            mLinearTicket = (LinearLayout) itemView.findViewById(R.id.linear_ticket);
            mLinearFreePhone = (LinearLayout) itemView.findViewById(R.id.linear_free_phone);

            mRelativeTicketContainer = (RelativeLayout) itemView.findViewById(R.id.relative_ticket_container);
            mTvTicketMoney = (TextView) itemView.findViewById(R.id.tv_ticket_money);
            mTvTicketTime = (TextView) itemView.findViewById(R.id.tv_ticket_time);
            mTvGetTicket = (TextView) itemView.findViewById(R.id.tv_get_ticket);
            mLinearTicketTimeContainer = (LinearLayout) itemView.findViewById(R.id.linear_ticket_time_container);
            mTvTicketCount = (TextView) itemView.findViewById(R.id.tv_ticket_count);
        }

    }

    /**
     * Holds the store card views, with an image view for the cached store picture and a slide show
     * for the fetched banners.
     */
    public static final class StoreInfoVH extends RecyclerView.ViewHolder{

        private View mItemView;
        private TextView mTvDesc;
        private TextView mTvName;
        private ImageView mIvImageView;
        private TextView mTvAboutStore;
        private SlideShowView img_coupon_banner;

        public StoreInfoVH(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvImageView = (ImageView) itemView.findViewById(R.id.iv_store_image);
            mTvAboutStore = (TextView) itemView.findViewById(R.id.tv_about_store);
            img_coupon_banner = (SlideShowView)itemView.findViewById(R.id.img_coupon_banner);

        }

    }

    /**
     * The badge is hidden first, so it stays hidden if the request fails or returns no positive
     * count. It reads the "result" field of the response: "0" leaves it hidden, "7" shows " 7 ",
     * and "150" shows " 99+ ".
     */
    private void doGetTicketCount(final TextView tvTicketCount) {

        tvTicketCount.setVisibility(View.GONE);
        String url = "http://shop.example/customapp/api/1/voucher/512713/own/valid/voucher/count";
        DataView dataView = new DataView() {

            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                if(apiResult != null && apiResult.success()){
                    try{
                        String ticketCount = new JSONObject(result).optString("result");
                        if(!TextUtils.isEmpty(ticketCount) && (Double.parseDouble(ticketCount) > 0)){
                            if(Double.parseDouble(ticketCount) > 99){
                                ticketCount = "99+";
                            }
                            tvTicketCount.setVisibility(View.VISIBLE);
                            tvTicketCount.setText(" " + ticketCount + " ");
                        }

                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
            }
        };

        RequestUtils.getDataFromUrl(mActivity, url, dataView, null,true, false);
    }

    /**
     * Does nothing for an empty activity id; otherwise it sends a POST, and only a successful
     * APIResult changes any state.
     */
    private void doZambia(final ColumnItem.ActivityItem activityItem, final int position) {
        final String activityId = activityItem.id;
        if(!TextUtils.isEmpty(activityId)){
            String zambiaUrl = APIURL.APIURLUtils.genActivityZambiaUrl(activityId);

            DataView dataView = new DataView() {
                @Override
                public void onGetDataSuccess(String result, String requestTag) {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                    if(apiResult != null && apiResult.success()){
                        mActivity.showToast("点赞成功");
                        // A missing or decimal likeAmount is counted on too, as the bind code
                        // tolerates both.
                        activityItem.likeAmount  = UIUtil.countPlusOne(activityItem.likeAmount);
                        // commit() writes the flag synchronously, so the rebind triggered next
                        // already sees the liked state; notifyItemChanged rebinds the whole column
                        // row, not just this tile.
                        mActivity.getPreferences().edit().putBoolean(PREF.genZambiaKey(activityId), true).commit();
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onGetDataFailured(String msg, String requestTag) {
                }
            };

            RequestUtils.getDataFromUrlByPost(mActivity, zambiaUrl, "", dataView, null,true, true);
        }
    }

    /**
     * Lazily creates mPlatform, then sets the title, content, icon, share link and SSO on it. Any
     * exception is printed, and the setup steps after it are skipped.
     */
    private void doShare(String ticketId, String price) {
        try {
            if (mPlatform == null) {
                mPlatform = new HLCustomPlatform();
            }
            mPlatform.setType(0);
            try {
                // The title adds 200 to the parsed face value and concatenates a float, so "30"
                // becomes "230.0". If the nickname lookup or the parse throws, the app-name title
                // is used instead.
                mPlatform.setShareTitleInfo(mActivity.getUserInfoItem().customAppMemberVO.nickname + "送您一个"+(Float.parseFloat
                        (price) + 200) + "元礼物");
            }catch (Exception e){
                mPlatform.setShareTitleInfo(mActivity.getString(R.string.app_name) + "分享了一张优惠券");
            }
            // The price is parsed again here outside the inner try, so a non-numeric price reaches
            // the outer catch.
            mPlatform.setShareContentInfo(mActivity.getString(R.string.app_name) + "¥"+(Float.parseFloat(price) + 200)+"元礼物，轻松点一点，就到你碗里去。");
            mPlatform.setDrawid(R.mipmap.ic_share_ticket);
            // openid of the sharing member, left empty when unknown
            String openId = "";

            if (mActivity.getUserInfoItem().customAppMemberVO.openid != null && mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
                openId = mActivity.getUserInfoItem().customAppMemberVO.openid;
            }

            // The share link carries the inviter's openid and the voucher definition id as query
            // parameters.
            String url = "http://shop.example/jktouch/share/voucher?storeId=512713&" +
                    "inviterOpenid="+openId+"&inviterType=4&voucherDefinitionId="+ticketId;

            mPlatform.setShareWebUrl(url);
            mPlatform.configSso(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares straight to WeChat Moments using the controller doShare configured; the listener
     * callbacks are empty, so the outcome is ignored.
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
     * Shares straight to a WeChat chat using the same configured controller; as with wxFriend,
     * start and completion are ignored.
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
}
