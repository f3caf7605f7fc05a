/*
 * Runs a daily sign-in screen that shows a web page, a horizontal strip of reward days and a sign
 * button. onCreate builds the views and asks the server for the current activity; onGetDataSuccess
 * routes each reply by its request tag. An activity reply builds the day models and then requests
 * the sign log. A sign submission triggers another log request, which marks signed days, refreshes
 * the strip and switches the button to its signed state. The activity, day models and sign flag
 * are fields shared between these callbacks, so the log reply depends on the activity reply having
 * arrived first.
 */
package com.elrenix.custom.languagespace.freephone.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.sign.MineSignActAdt;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.model.SignActivity;
import com.elrenix.custom.languagespace.model.SignModel;
import com.elrenix.custom.languagespace.model.Signed;
import com.elrenix.custom.languagespace.model.SignedVOs;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.StoreInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.util.RegexUtil;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.HorizontalListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到送话费
 */
@SuppressLint("SetJavaScriptEnabled")
public class CouponSignAct extends BaseNoTitleActivity implements DataView {

    private Context     mContext;

    public WebView      mWebView;
    public ImageView    moreInfo;                            // 分享

    /**
     * Request tags passed to RequestUtils and echoed back as requestTag; onGetDataSuccess tells
     * replies apart only by these values, so each must stay distinct.
     */
    private final String GET_SIGN_LOG         = "get_sign_logo";
    private final String GET_SIGN_ACTIVITY    = "get_sign_activity";
    private final String SUB_SIGN             = "sub_sign";
    private final String SUB_SIGN_ACTIVITY    = "sub_sign_activity";

    public RelativeLayout rlyBack, rlySign;
    public ImageView      imgSubmit;
    public TextView       txtSign, txtMoney;
    public HorizontalListView id_gallery;

    private MineSignActAdt signActAdt;

    /**
     * Sign records from the latest log reply; replaced on each log response.
     */
    private List<Signed>      signEds;
    /**
     * One model per reward day, built from the activity's money list; null until an activity with
     * hasActivity true has been received.
     */
    private List<SignModel>   signModels;
    private List<SignActivity>signActivitys;

    /**
     * Current activity from the server; null until the first activity reply parses, and it decides
     * which sign endpoint the button calls.
     */
    private SignActivity signActivity;

    private String asyncType = "";
    private HLCustomPlatform mPlatform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_sign);

        mContext = this;
        initView();
        // Starts the request chain: activity first, then the sign log from its reply.
        GET_SIGN_ACTIVITY();
    }

    public CharSequence getActivityTitle() {
        return null;
    }

    public BaseFragment fragmentAsView() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Click handlers are attached here rather than in initView, so the back and sign areas
        // respond only once the activity has started.
        rlySign.setOnClickListener(clickListener);
        rlyBack.setOnClickListener(clickListener);

    }

    public void initView() {
        id_gallery = (HorizontalListView) findViewById(R.id.id_gallery);
        rlySign = (RelativeLayout) findViewById(R.id.rlySign);
        imgSubmit = (ImageView) findViewById(R.id.imgSubmit);
        txtSign = (TextView) findViewById(R.id.txtSign);
        txtMoney = (TextView) findViewById(R.id.txtMoney);
        rlyBack = (RelativeLayout) findViewById(R.id.rlyBack);
        moreInfo = (ImageView) findViewById(R.id.img_right);
        mWebView = (WebView) findViewById(R.id.webView);

        moreInfo.setVisibility(View.VISIBLE);
        moreInfo.setImageResource(R.mipmap.freephone_sign_share);
        moreInfo.setOnClickListener(clickListener);

        // JavaScript and wide-viewport settings let the page lay itself out at its own width and
        // run its scripts inside this screen.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setClickable(true);
        mWebView.setFocusable(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports 0 to 100 while Activity.setProgress expects 0 to 10000,
                // so 50 percent becomes 5000.
                CouponSignAct.this.setProgress(newProgress * 100);

            }

        });
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                // 在当前的webview中跳转到新的url  
                return true;
            }

        });

        mWebView.loadUrl("http://signapp.example/customapp/html/signLife.html");

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rlyBack:
                // isfastdoubleClick filters repeated taps so one press cannot fire the action
                // twice.
                if (!UIUtil.isfastdoubleClick()) {
                    jumpBack();
                }

                break;

            case R.id.img_right:
                if (!UIUtil.isfastdoubleClick()) {
                    doShare();
                }

                break;

            case R.id.rlySign:

                if (!UIUtil.isfastdoubleClick()) {
                    // With an activity that has hasActivity true the sign goes to the activity
                    // endpoint with its id; otherwise, including when no activity was received,
                    // the plain sign endpoint is used.
                    if(signActivity!=null){
                        if(signActivity.isHasActivity()){
                            SUB_SIGN_ACTIVITY();
                        }else{
                            SUB_SIGN();

                        }
                    }else{
                        SUB_SIGN();

                    }

                }

                break;
                default:
                    break;
            }
        }
    };

    private void GET_SIGN_ACTIVITY() {
        String sendCodeUrl = "http://signapp.example/customapp/api/1/phone/getActivity";
        RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, this, GET_SIGN_ACTIVITY, false);
    }

    private void GET_SIGN_LOG() {
        // The log is read for the current activity id, or for id "0" when there is no activity, so
        // the log reply arrives in both cases.
        if(signActivity!=null&&signActivity.isHasActivity()){
        String sendCodeUrl =APIURL.APIURLUtils.getMemberActivitySign(signActivity.getId());
        RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, this, GET_SIGN_LOG, true, true);
        }else{
            String sendCodeUrl =APIURL.APIURLUtils.getMemberActivitySign("0");
            RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, this, GET_SIGN_LOG, true, true);
        }
    }
    private void SUB_SIGN() {
        String sendCodeUrl = "http://signapp.example/customapp/api/1/phone/sign";
        RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, this, SUB_SIGN, true, true);
    }

    private void SUB_SIGN_ACTIVITY() {
        // Only reached when signActivity is non-null and hasActivity is true, so getId is read
        // from a present activity.
        String sendCodeUrl = APIURL.APIURLUtils.signActivity(signActivity.getId());
        RequestUtils.getDataFromUrl(mActivity, sendCodeUrl, this, SUB_SIGN_ACTIVITY, true, true);
    }

    /**
     * Failed requests are ignored, leaving the screen in its current state.
     */
    @Override
    public void onGetDataFailured(String msg, String requestTag) {

    }

    /**
     * Mirrors the server's allowSign value: true means today can still be signed, false means it
     * already has been.
     */
    boolean sign_flag = false;
    private String signTime = "";
    @Override
    public void onGetDataSuccess(String result, String requestTag) {

        // A reply that cannot be parsed into APIResult is dropped silently; a parsed reply that
        // reports failure shows its message in an alert.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult != null) {
            if (apiResult.success()) {

                if (GET_SIGN_ACTIVITY.equals(requestTag)) {
                    try {
                        JSONObject jsSuccess = new JSONObject(result);
                        // The "activity" object is parsed again as a string into SignActivity; any
                        // exception here is swallowed and ends the chain, so no log request
                        // follows.
                        signActivity = GsonUtils.jsonToClass(jsSuccess.getString("activity"),
                                SignActivity.class);
                        if(signActivity!=null){
                            if(signActivity.isHasActivity())
                            {
                                // Day models are built and shown before the log request, so the
                                // strip appears at once and the log reply only marks days on it.
                                initSignModels();
                                showSignView();
                            }
                            GET_SIGN_LOG();
                        }else{
                            GET_SIGN_LOG();

                        }

                    } catch (Exception e) {

                    }

                } else if (GET_SIGN_LOG.equals(requestTag)) {
                    try {
                        try {
                            JSONObject jsSuccess = new JSONObject(result);
                            JSONObject jsAct = jsSuccess.getJSONObject("activity");
                            // allowSign and rewardTime come from the same "activity" object that
                            // is then parsed into SignedVOs for its records.
                            sign_flag = jsAct.getBoolean("allowSign");
                            signTime = jsAct.getString("rewardTime");
                            SignedVOs signVos   = GsonUtils.jsonToClass(
                            jsSuccess.getString("activity"), SignedVOs.class);
                            signEds = signVos.getRecords();
                            // Without a sign activity there are no days to mark.
                            if (signEds!=null&&signEds.size() > 0&&signModels!=null) {
                                changeSignFlag();
                                showSignView();

                            }
                            // Once signing is not allowed the button is greyed, relabelled as
                            // signed and made unclickable, and the reward text is shown with a
                            // plus sign and animated.
                            if (sign_flag == false) {
                                txtMoney.setVisibility(View.VISIBLE);
                                if (!StringUtils.isEmpty(signTime)) {
                                    txtMoney.setText("+"+signTime);
                                }
                                imgSubmit.setImageResource(R.mipmap.freephone_sign_inafter);
                                txtSign.setText("已签到");
                                txtSign.setTextColor(mContext.getResources().getColor(R.color.txt_gray_999));
                                rlySign.setEnabled(false);
                                rlySign.setClickable(false);

                                startMoney();
                            } else {
                                txtMoney.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }
                    } finally {

                    }

                } else if (SUB_SIGN_ACTIVITY.equals(requestTag)) {

                    // After either kind of sign submission the log is fetched again, so the button
                    // state and marked days come only from the server's answer.
                    GET_SIGN_LOG();

                } else if (SUB_SIGN.equals(requestTag)) {

                    GET_SIGN_LOG();

                }

            } else {
                UIUtil.alert(this, apiResult.message);
            }

        }

    }

    /**
     * Builds share text from the store info saved in preferences and the member's openid; any
     * exception while building it is caught and printed, so the share is skipped.
     */
    private void doShare() {
        try {
            if (mPlatform == null) {
                mPlatform = new HLCustomPlatform();
            }
            mPlatform.setType(1);

            String json = mActivity.getPreferences().getString("home_store_info", null);
            StoreInfoItem storeInfoItem = GsonUtils.jsonToClass(json, StoreInfoItem.class);

            String title = storeInfoItem.storeName + "签到送话费啦！";
            mPlatform.setShareTitleInfo(title);

            String content = "小手一抖，话费到手。" + storeInfoItem.storeName + "签到送话费啦，天天签到天天送，这是要发啊！";
            mPlatform.setShareContentInfo(content);

            mPlatform.setDrawid(R.mipmap.freephone_share_icon);

            String openid = null;
            if (mActivity.getUserInfoItem().customAppMemberVO.openid != null && mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
                openid = mActivity.getUserInfoItem().customAppMemberVO.openid;
            }
            // When openid is null, string concatenation puts the text "null" into the path
            // segment.
            String url = "http://signapp.example/jktouch/customapp/share/register/" + openid + "/512713";

            mPlatform.setShareWebUrl(url);

            mPlatform.openShare(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept in a field so the listener on the first animation can start it when that one ends.
     */
    private Animation scaleAnimation;

    private void startMoney() {

        // Both scales pivot on the view's right and bottom edges; the text shrinks from double
        // size over one second with an anticipate curve, then grows from normal to double over two
        // seconds.
        Animation scaleAnimationBig = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimationBig.setDuration(1000);
        scaleAnimationBig.setInterpolator(mContext, android.R.interpolator.anticipate);

        scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(2000);

        scaleAnimationBig.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtMoney.startAnimation(scaleAnimation);

            }
        });
        // Without fillAfter, the text returns to its normal size when the second animation
        // finishes.
        txtMoney.startAnimation(scaleAnimationBig);
    }

    /**
     * Compares every record with every day by exact string equality of sign time and date; e.g.
     * three records against seven days makes 21 comparisons. Matching days are marked signed and
     * given the record's reward, records with no matching day are ignored, and a later duplicate
     * record overwrites an earlier one's reward.
     */
    private void changeSignFlag() {
        for (int i = 0; i < signEds.size(); i++) {
            Signed signed = signEds.get(i);
            for (int j = 0; j < signModels.size(); j++) {
                if (signed.getSignTime().equals(signModels.get(j).getDate())) {
                    signModels.get(j).setHasSign(true);
                    signModels.get(j).setSignMoney(signed.getReward());
                }
            }
        }
    }

    private void initSignModels() {
        try {
            // The list is reused and cleared rather than replaced, so any adapter still holding it
            // sees the rebuilt contents.
            if (signModels == null) {
                signModels = new ArrayList<SignModel>();
            } else {
                signModels.clear();
            }
            String[] temp = signActivity.getMoneyList();
            String dateStr = signActivity.getStartDate();
            // Each money entry becomes one day: entry 0 gets the start date and each later entry
            // the day after the previous one, so a list of three amounts yields the start date and
            // the two following days.
            for (int i = 0; i < temp.length; i++) {
                SignModel model = new SignModel();
                model.setMoney(temp[i]);
                if (i == 0) {
                    model.setDate(dateStr);
                } else {
                    dateStr = dateAdd(dateStr);
                    model.setDate(dateStr);
                }
                signModels.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the date with RegexUtil.daySdf, adds one calendar day, which rolls over month and
     * year ends, and formats it back; on a parse failure it returns an empty string, and every
     * later day then also gets an empty string because the empty value fails to parse again.
     */
    private String dateAdd(String time) {
        String temp = "";
        try {
            Date date = RegexUtil.daySdf.parse(time);//把日期字符串解析成Date
            Calendar now = new GregorianCalendar();
            now.setTime(date);
            now.add(Calendar.DAY_OF_MONTH, 1);//加一天
            date = now.getTime();
            temp = RegexUtil.daySdf.format(date);//再格式化回字符串

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return temp;

    }

    /**
     * Each call after the first builds a new adapter over the same model list and rebinds it, so
     * the strip redraws from the current models.
     */
    private void showSignView() {

        if (signActAdt == null) {
            signActAdt = new MineSignActAdt(mContext, signModels);
            id_gallery.setAdapter(signActAdt);
        } else {
            signActAdt = null;
            signActAdt = new MineSignActAdt(mContext, signModels);
            id_gallery.setAdapter(signActAdt);
            signActAdt.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls jumpBack and then still passes the event to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
