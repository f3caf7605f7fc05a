/*
 * Shows one store's hours, average price, phone, address, description and banner image, and offers
 * map, call and share actions. Store data reaches showStoreInfo in two ways. When the activity is
 * created, it comes from a JSON copy held in the activity's preferences under home_store_info. On
 * every resume, it comes from a request whose response arrives through the DataView callbacks.
 * showStoreInfo keeps the phone, coordinates and name in fields that onClick later reads for the
 * map and call actions, while sharing reads the preferences copy again.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.AbsImageLoadingListener;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.model.ActivityItem;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.StoreInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.goods_shareEvent;
import com.elrenix.custom.languagespace.util.DensityUtils;
import com.elrenix.custom.languagespace.util.Gps;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.util.PositionUtil;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class AboutFragment extends BaseFragment implements DataView, View.OnClickListener {

    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.iv_store_image)
    ImageView mIvImageView;
    @Bind(R.id.imgShare)
    ImageView imgShare;

    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_telephone)
    TextView mtvTelephone;
    @Bind(R.id.llyAddress)
    LinearLayout llyAddress;
    @Bind(R.id.llyPhone)
    LinearLayout llyPhone;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    /**
     * Raw phone text from the last shown store. It starts empty, but a null phone from the data is
     * stored as is.
     */
    String mobileStr = "";
    /**
     * Used by the address action; both coordinates stay 0.0 until a store item with a coordinate
     * has been shown.
     */
    public double  longitude;
    public double latitude;
    public String storeName;
    private HLCustomPlatform mPlatform;
    private LinkedList<ActivityItem> mActivityItems;

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, null);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The name view is hidden here, and showStoreInfo never sets its text; it only keeps the
        // name for the map query.
        mTvName.setVisibility(View.GONE);
        mTvDesc.setBackgroundResource(0);
        mTvDesc.setTextSize(14);
        mTvDesc.setTextColor(0xff333333);
        llyAddress.setOnClickListener(this);
        llyPhone.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        // The cached copy gives an immediate display. An empty value or a null parse result leaves
        // the views as laid out until the request from onResume answers.
        String info = mActivity.getPreferences().getString("home_store_info", null);
        if (!TextUtils.isEmpty(info)) {
            StoreInfoItem item = GsonUtils.jsonToClass(info, StoreInfoItem.class);
            if (item != null) {
                showStoreInfo(item);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from the map, dialer or share screen reloads
        // the details.
        doGetAbountInfo();
    }

    @OnClick(R.id.iv_back)
    void onBack() {
        mActivity.onBackPressed();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_about);
    }

    private void doGetAbountInfo() {
        // Store id 512713 is fixed here and repeated in the share link and the share call, so all
        // three must change together.
        String url = "http://store.example/customapp/api/1/storeinfo/details/get/512713";
        // This fragment is passed as the DataView, so the response comes back through
        // onGetDataSuccess or onGetDataFailured.
        RequestUtils.getDataFromUrlByPost(mActivity, url, "", this, null, false);
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The same JSON is parsed twice: first as APIResult to check the success flag, then as
        // StoreInfoItem. StoreInfoItem's fields therefore have to match keys of the whole
        // response.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            if (apiResult.success()) {
                StoreInfoItem item = GsonUtils.jsonToClass(result, StoreInfoItem.class);
                if (item != null) {
                    showStoreInfo(item);
                }
            }
        }
    }

    /**
     * @param title   标题
     * @param msg     内容
     * @param img     url
     */
    private void doShare(String title, String msg, String img, String goodsId) {
        try {
            // Created on the first share and reused afterwards, so each share overwrites the type,
            // texts, image and link set by the previous one.
            if (mPlatform == null) {
                mPlatform = new HLCustomPlatform();
            }
            mPlatform.setType(1);
            mPlatform.setShareTitleInfo(title);
            mPlatform.setShareContentInfo(msg);
            mPlatform.setDraurl(img);
            String openId = "";
            // Without a user's openid, the link carries an empty inviter, as in
            // inviterOpenid=&inviterType=4.
            if (mActivity.getUserInfoItem() != null && mActivity.getUserInfoItem().customAppMemberVO.openid != null && mActivity.getUserInfoItem().customAppMemberVO.openid != null && mActivity.getUserInfoItem().customAppMemberVO.openid != null)
                openId = mActivity.getUserInfoItem().customAppMemberVO.openid;
            String webUrl = "http://store.example/jktouch/share/store?storeId=512713&inviterOpenid=" + openId + "&inviterType=4";
            mPlatform.setShareWebUrl(webUrl);
            mPlatform.openShare(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStoreInfo(StoreInfoItem item) {
        try {
            // The literal text "null" counts as missing, just like a null value. Only the start
            // time is checked; start 09:00 and end 21:00 show as 营业时间 09:00 - 21:00.
            if (item.businessStartDatetime != null && !item.businessStartDatetime.equals("null")) {
                mTvTime.setText("营业时间 " + item.businessStartDatetime + " - " + item.businessEndDatetime);
            } else {
                mTvTime.setText("");
            }
            // A price of 45 shows as 人均 45元. A missing price or "null" clears the text.
            if (item.price != null && !item.price.equals("null")) {
                mTvPrice.setText("人均 " + item.price + "元");
            } else {
                mTvPrice.setText("");
            }
            mobileStr = item.phone;
            mtvTelephone.setText(mobileStr);
            mTvAddress.setText(item.address);
            mTvDesc.setText(item.spStoreInfo);
            // A missing coordinate leaves the map position as it was; the image is still sized and
            // loaded below.
            if (item.coordinate != null) {
                longitude = item.coordinate.longitude;
                latitude = item.coordinate.latitude;
            }
            storeName = item.storeName;
            int width = DensityUtils.getScreenWidthInPx(mActivity);
            // The banner keeps an 8:5 ratio; a 1080 px wide screen gives 1080 by 675 px.
            int height = (int) (width * 5 / 8f);
            RelativeLayout.LayoutParams layouParams = new RelativeLayout.LayoutParams(width, height);
            mIvImageView.setLayoutParams(layouParams);
            String url = item.spImage;

            // An empty URL leaves the view's image unchanged. Otherwise only onLoadingComplete is
            // overridden here, and it sets the bitmap once it arrives.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(
                        url,
                        new AbsImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                mIvImageView.setImageBitmap(loadedImage);
                            }
                        }
                );
            }

        } catch (Exception e) {

            // Any exception stops the remaining steps, but views already set keep their new
            // values.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyAddress:
                try {
                    // The stored coordinates go through PositionUtil.gcj_To_Gps84 before building
                    // a URI like geo:lat,lon?q=name. If no coordinate has been shown yet, 0.0,0.0
                    // is converted.
                    Gps gps = PositionUtil.gcj_To_Gps84(latitude,longitude);
                    Uri uri = Uri.parse("geo:" + gps.getWgLat() + "," + gps.getWgLon() + "?q=" + storeName);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app handles the geo intent, startActivity throws, and the catch shows
                    // the no-map toast.
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToastl(mActivity, "您还未安装任何地图");
                }
                break;
            case R.id.llyPhone:
                // Only the first comma-separated number is dialled, and nothing happens when it is
                // empty.
                if (!StringUtils.isEmpty(getStoreMobile())) {
                    UIUtil.cellPhone(getStoreMobile(), mActivity);
                }
                break;
            case R.id.imgShare:
                // Sharing uses the preferences copy, not the latest request's data, and does
                // nothing when no cached info exists.
                String info = mActivity.getPreferences().getString("home_store_info", null);
                if (!TextUtils.isEmpty(info)) {
                    StoreInfoItem item = GsonUtils.jsonToClass(info, StoreInfoItem.class);
                    if (item != null) {
                         UMengUtils.sendEvent(mActivity,new goods_shareEvent());
                        doShare(item.storeName, "真的超级~超级棒，分享给你，你也体验一下吧！", item.spImage, "512713");
                    }
                }
                break;
        }
    }
    /**
     * Returns the first comma-separated part of mobileStr, so "111,222" gives "111" and an empty
     * string gives "". A null mobileStr throws inside the try, which also yields "".
     */
    private String getStoreMobile() {
        String str = "";
        try {
            String[] newStr = mobileStr.split(",");
            if (StringUtils.isEmpty(newStr[0])) {
                str = "";
            } else {
                str = newStr[0];
            }
        } catch (Exception e) {
            str = "";
        }
        return str;
    }
}
