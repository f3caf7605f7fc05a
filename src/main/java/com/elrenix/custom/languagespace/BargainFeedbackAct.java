/*
 * Shows the result screen after a bargain purchase and lets the member share it or open their
 * bargain records. onCreate sets the layout, records an analytics entry event and looks up the
 * views. onStart attaches click listeners. onResume runs showView, which copies four intent extras
 * into fields and fills the message views. The sharing paths all go through the lazily created
 * mPlatform. doShare configures it from those fields and the member's openid, and the share
 * dialog's per-network buttons then post through the same object. Leaving by the back area, the
 * finish view or the back key sends a broadcast before jumpBack.
 */
package com.elrenix.custom.languagespace;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.mvp.model.StoreInfoItem;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.order_feedback_intoEvent;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BargainFeedbackAct extends BaseNoTitleActivity implements View.OnClickListener {
  /**
   * Created on first use in doShare and reused afterwards. The per-network methods below read it
   * without a null check, so they depend on doShare having run first; onUserShareClcik calls it
   * before showing the dialog.
   */
  private HLCustomPlatform mPlatform;
  /**
   * Holds the share dialog built in onUserShareClcik so that OnClickListenerImpl can dismiss it.
   */
  private AlertDialog mAlertDialog;
  private Context mContext;
  DecimalFormat formater = new DecimalFormat();
  private RelativeLayout rlyBack;
  private TextView txtFinish;
  private TextView tvMoney;
  private TextView btnSure;
  private TextView btnViewBargain;
  private TextView txt_hui_co;//砍价编号

  /**
   * These start as empty strings until showView overwrites them from the intent. getStringExtra
   * yields null for an absent extra, and a null then shows as the text null wherever it is
   * concatenated.
   */
  private String faceMoney = "";
  private String goodsName = "";
  private String bargainCode = "";//砍价编码
  private String commodityImagePath = "";//商品图片地址

  @Override
  public BaseFragment fragmentAsView() {
    return null;
  }

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bargain_order_feedback);
    mContext = this;
    try {
      // Limits formatted output to two fraction digits rounded toward negative infinity, so 3.999
      // formats as 3.99.
      this.formater.setMaximumFractionDigits(2);
      this.formater.setGroupingSize(0);
      this.formater.setRoundingMode(RoundingMode.FLOOR);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Sends one analytics event each time the activity is created.
    UMengUtils.sendEvent(this, new order_feedback_intoEvent());

    // initView only finds views. Listeners are attached in onStart and content is filled in
    // onResume, so the findViewById results must exist before either runs.
    initView();
  }

  @Override
  public CharSequence getActivityTitle() {
    return null;
  }

  private void initView() {
    tvMoney = (TextView) findViewById(R.id.tvMoney);

    rlyBack = (RelativeLayout) findViewById(R.id.rlyBack);
    txtFinish = (TextView) findViewById(R.id.img_right);
    txt_hui_co = (TextView) findViewById(R.id.txt_hui_co);
    btnSure = (TextView) findViewById(R.id.btnSure);
    btnViewBargain = (TextView) findViewById(R.id.btnViewBargain);
  }

  /**
   * Re-reads the extras on every resume and rebuilds both texts. The second text is prefix + code
   * + suffix, with only the code colored. The prefix is 10 characters long, so a code of K123 gets
   * the span over indices 10 to 14.
   */
  private void showView() {
    try {
      // A failure while reading extras is swallowed, and whatever the fields already held is
      // displayed.
      try {
        faceMoney = getIntent().getStringExtra("faceMoney");
        goodsName = getIntent().getStringExtra("goodsName");
        bargainCode = getIntent().getStringExtra("bargainCode");
        commodityImagePath = getIntent().getStringExtra("commodityImagePath");
      } catch (Exception e) {
      }

      try {
        tvMoney.setText("成功以¥" + faceMoney + "入手\"" + goodsName + "\"\n赶紧分享给您的朋友一起享受快乐！");
        String earnStrone = "到店后出示砍价编号：";
        String earnStrtwo = bargainCode;
        String earnStrThird = "与商家进行兑换，砍价编号可在“我的砍价”中进行查看。";
        SpannableStringBuilder ssb = new SpannableStringBuilder(earnStrone + earnStrtwo + earnStrThird);
        try {
          txt_hui_co.setVisibility(View.VISIBLE);
          // The span runs from the end of the prefix to the end of the code. The color comes from
          // a resource, and any failure here is swallowed, leaving the text view unchanged.
          ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_e22828)), earnStrone.length(), (earnStrone + earnStrtwo).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          txt_hui_co.setText(ssb);
        } catch (Exception e) {
        }
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // All five views route to this activity's onClick, which dispatches on the view id.
    txtFinish.setOnClickListener(this);
    rlyBack.setOnClickListener(this);
    txt_hui_co.setOnClickListener(this);
    btnSure.setOnClickListener(this);
    btnViewBargain.setOnClickListener(this);
  }

  @Override
  public void onResume() {
    // Pairs with MobclickAgent.onPause in onPause so the analytics library can measure time on
    // this screen.
    MobclickAgent.onResume(mContext); // 统计时长
    super.onResume();
    // Runs after super.onResume so the views are refreshed each time the screen returns to the
    // foreground.
    showView();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(mContext); // 统计时长
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rlyBack:
        // Both exit views are guarded by the double-click check, so a quick second tap neither
        // repeats the broadcast nor calls jumpBack twice.
        if (!UIUtil.isfastdoubleClick()) {
          sendPayOKBrosd();
          jumpBack();
        }
        break;

      case R.id.img_right:
        if (!UIUtil.isfastdoubleClick()) {
          sendPayOKBrosd();
          jumpBack();
        }
        break;
      // The code text opens the share dialog. btnSure opens only the platform share panel through
      // doShare. btnViewBargain starts the bargain record list.
      case R.id.txt_hui_co:
        onUserShareClcik();
        break;
      case R.id.btnSure:
        doShare();
        break;
      case R.id.btnViewBargain:
        BargainRecordActivity.actionBargainRecord(mActivity);
        break;
    }
  }

  /**
   * Broadcasts an action with no extras so that registered receivers can react once the member
   * leaves this screen by any of the exit paths.
   */
  void sendPayOKBrosd() {
    Intent it = new Intent("com.maimeng.mine.receive.pay.ok");
    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    sendBroadcast(it);
  }

  /**
   * doShare runs first so that mPlatform is configured before any dialog button uses it. The
   * dialog shows the member's openid as an invite code and as a QR image.
   */
  void onUserShareClcik() {
    doShare();
    mAlertDialog = new AlertDialog.Builder(mActivity).show();
    View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_share_dialog, null);
    mAlertDialog.setContentView(view);
    Window window = mAlertDialog.getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    OnClickListenerImpl onClickListener = new OnClickListenerImpl();
    view.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
    view.findViewById(R.id.tv_qq).setOnClickListener(onClickListener);
    view.findViewById(R.id.tv_qq_zone).setOnClickListener(onClickListener);
    view.findViewById(R.id.tv_wx).setOnClickListener(onClickListener);
    view.findViewById(R.id.tv_wx_friend).setOnClickListener(onClickListener);
    view.findViewById(R.id.tv_sina).setOnClickListener(onClickListener);

    TextView txtCode = (TextView) view.findViewById(R.id.txtCode);
    String code = null;
    // code stays null when the member has no openid. The invite text is then not set, and the QR
    // call receives null.
    if (mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
      if (mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
        code = mActivity.getUserInfoItem().customAppMemberVO.openid;
      }
    }
    if (!TextUtils.isEmpty(code)) txtCode.setText("邀请码 " + code);

    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
    // Generates a 180-pixel QR image. A null result or an exception leaves the image view as the
    // layout defines it.
    try {
      Bitmap qrImage = UIUtil.createQRImage(code, 180);
      if (qrImage != null) {
        iv_image.setImageBitmap(qrImage);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every tap first dismisses the open dialog. The close button does nothing more, and each
   * network button then triggers a direct share through mPlatform.
   */
  private class OnClickListenerImpl implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (mAlertDialog != null && mAlertDialog.isShowing()) {
        mAlertDialog.dismiss();
      }
      switch (v.getId()) {
        case R.id.iv_close:
          if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
          }
          break;
        case R.id.tv_wx_friend:
          wxFriend();
          break;
        case R.id.tv_qq:
          shareQQ();
          break;
        case R.id.tv_qq_zone:
          shareQzone();
          break;
        case R.id.tv_wx:
          wx();
          break;
        case R.id.tv_sina:
          sina();
          break;
      }
    }
  }

  /**
   * Each of the five network methods posts directly to one network with the content last set by
   * doShare. Their listener callbacks are empty, so success or failure is not reported back to
   * this screen.
   */
  private void sina() {
    mPlatform.mController.directShare(mContext, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

      @Override
      public void onStart() {
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

      }

    });
  }
  private void wxFriend() {

    mPlatform.mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
      }

    });
  }

  private void wx() {
    mPlatform.mController.directShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
      }
    });
  }

  private void shareQzone() {
    mPlatform.mController.directShare(mContext, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
      }
    });
  }

  private void shareQQ() {
    mPlatform.mController.directShare(mContext, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
      }
    });
  }

  /**
   * Sets type 1, a title from the member's nickname, a text from faceMoney and goodsName, the
   * goods image and a link that carries the member's openid as inviter. It then opens the share
   * panel. An exception at any step is printed, and the remaining steps are skipped.
   */
  private void doShare() {
    try {
      if (mPlatform == null) {
        mPlatform = new HLCustomPlatform();
      }
      mPlatform.setType(1);
      String cfgV = mActivity.getPreferences().getString("home_store_info", null);
      StoreInfoItem item = GsonUtils.jsonToClass(cfgV, StoreInfoItem.class);

      mPlatform.setShareTitleInfo(mActivity.getUserInfoItem().customAppMemberVO.nickname + "的砍价分享");
      mPlatform.setShareContentInfo("我以¥" + faceMoney + "入手\"" + goodsName + "\"\n，你也来试试吧！");

      mPlatform.setDraurl(commodityImagePath);
      String code = null;
      if (mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
        if (mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
          code = mActivity.getUserInfoItem().customAppMemberVO.openid;
        }
      }
      String url1 = "http://share.example/jktouch/bargainActivity/bargainPage?storeId=512713&inviterType=4&inviterOpenid=" + code;
      // Logs the final link at error level under the tag BargainShare.
      Log.e("BargainShare", url1);
      mPlatform.setShareWebUrl(url1);
      mPlatform.openShare(mActivity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Configures a voucher share whose amount is the price plus 200, so a price of "50" gives 250.0.
   * A non-numeric price switches the title to the app-name text, but the second parse then throws
   * into the outer catch. In that case the content, image and link are left unset. This path ends
   * with configSso rather than openShare.
   */
  private void doShare(String defId, String face_price) {
    try {
      if (mPlatform == null) {
        mPlatform = new HLCustomPlatform();
      }
      mPlatform.setType(1);
      String price = face_price;
      try {
        float vlu = Float.parseFloat(price) + 200;
        mPlatform.setShareTitleInfo(mActivity.getUserInfoItem().customAppMemberVO.nickname + "送您一个" + vlu + "元礼物");
      } catch (Exception e) {
        mPlatform.setShareTitleInfo(mActivity.getString(R.string.app_name) + "分享了一张优惠券");
      }
      float vlu = Float.parseFloat(price) + 200;
      mPlatform.setShareContentInfo(mActivity.getString(R.string.app_name) + "¥" + vlu + "元礼物，轻松点一点，就到你碗里去。");
      mPlatform.setDrawid(R.mipmap.ic_share_ticket);
      // The inviter value in this link comes from the stored access_token preference and defaults
      // to an empty string.
      String openid = mActivity.getPreferences().getString("access_token", "");
      String url = "http://share.example/jktouch/share/voucher?"
          + "storeId=512713&"
          + "inviterOpenid="
          + openid
          + "&"
          + "inviterType="
          + 4
          + "&"
          + "voucherDefinitionId="
          + defId;
      mPlatform.setShareWebUrl(url);
      mPlatform.configSso(mActivity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key sends the same broadcast and calls jumpBack, and the event is then still passed
    // to the superclass handler.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      sendPayOKBrosd();
      jumpBack();
    }
    return super.onKeyDown(keyCode, event);
  }
}
