/*
 * Runs a prize wheel screen. On activity creation it requests the prize list; the reply draws
 * eight labelled wedges onto a square bitmap and hands that bitmap and the list to LotteryView.
 * Tapping the arrow asks the server whether a draw is allowed; on YES it fetches the prize list
 * again for its weights, picks a stopping wedge by weighted random choice and spins the view. When
 * the view calls showEndRotate with the wedge it stopped on, the win is posted, and the reply
 * opens one of several dialogs, among them an address form for shipped prizes. Every network reply
 * comes back through onGetDataSuccess or onGetDataFailured and is routed by its request tag, while
 * arrowBtn is disabled and enabled along the way to block overlapping draws.
 */
package com.elrenix.custom.languagespace.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.AwardRecordActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.AwardCheckDrawItem;
import com.elrenix.custom.languagespace.mvp.model.AwardHelpItem;
import com.elrenix.custom.languagespace.mvp.model.AwardListItem;
import com.elrenix.custom.languagespace.mvp.model.AwardWinItem;
import com.elrenix.custom.languagespace.mvp.model.PostPageItem;
import com.elrenix.custom.languagespace.mvp.model.UserIntegralItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.RegexUtil;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.ChangeAddressDialog;
import com.elrenix.custom.languagespace.view.LineEditText;
import com.elrenix.custom.languagespace.view.LotteryView;
import com.elrenix.custom.languagespace.view.RotateListener;
import com.elrenix.custom.languagespace.view.TextSwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class LuckyDrawFragment extends BaseFragment implements
        RotateListener,DataView{

    // 得分记录事件
    public static final String REQUEST_GET_SCORE = "get_score";
    //活动内容
    public static final String REQUEST_GET_INFO="get_active_info";
    //查询是否可以抽奖
    public static final String REQUEST_GET_CHECKDRAW="get_check_draw";

    //获取奖列响应
    public static final String REQUEST_GET_LIST = "get_prize_list";

    //上传中奖结果
    public static final String REQUEST_POST_WIN = "post_prize_win";

    //获取概率响应
    public static final String REQUEST_GET_PROBABILITY = "get_probability";

    //保存物品信息
    public static final String REQUEST_POST_SAVE = "post_save_goods";

    //积分标识
    public static final String CURRENT_SCORE="score";


    @Bind(R.id.textSwitch)
    TextSwitchView mSwitchView;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.arrowBtn)
    ImageView arrowBtn;
    @Bind(R.id.iv_help)
    ImageView iv_help;
    @Bind(R.id.tv_point)
    TextView tv_point;
    @Bind(R.id.tv_name)
    TextView tv_name;

    //帮助信息
    private String txt_help;
    //抽奖转盘背景
    Bitmap mBgBitmap;
    // 奖品
    List<AwardListItem.PrizeItem> lotteryTxt=null;

    //奖品list
    List<AwardListItem.PrizeItem> lotteryItem=null;
    // 每个扇形绘制的颜色
    private int[] mColors = new int[] {0xFFFFFF, 0xfcf1ef, 0xFFFFFF, 0xfcf1ef, 0xFFFFFF, 0xfcf1ef, 0xFFFFFF, 0xfcf1ef };
    // 盘块的起始角度
    private volatile float mStartAngle = -112.5f;

    // 转盘的直径
    private int mRadius;
    // 绘制扇形的范围
    private RectF mRange = new RectF();
    // 每个扇形自带的内边距
    private int mPadding;
    // 绘制扇形内容的背景图片
    private Bitmap[] mImgsBitmap;


    //绘制画笔
    private Paint mArcPaint, mTextPaint, mPointPaint, mTextPaintMoney;
    // 画布
    private Canvas mCanvas;
    // 用作与ondraw方法中的画布
    Bitmap resultBitmap = null;


    // 整个扇型的个数
    private int mItemCount = 8;

    //奖品
    AwardListItem.PrizeItem lotteryWin=null;
    // 中心圆点坐标
    private int mCenter;
    /**
     * Set in draw(); the wheel bitmap is screenWidth by screenWidth, so every wedge, text and icon
     * coordinate lies in that square.
     */
    int screenWidth = 0;
    int screenHight;
    /**
     * Read from the display metrics in onActivityCreated; the drawing methods split on it into
     * four tiers: above 3, above 2 up to 3, above 1.5 up to 2, and the rest.
     */
    private float density;

    //地址选择
    private ChangeAddressDialog mChangeAddressDialog = null;
    //选择的地址
    private String provinceStr,cityStr,areaStr;
    //选择的id
    private int provinceId = 0,cityId = 0,districtId = 0;


    /**
     * 预告信息
     */
    private List<String> notice=new ArrayList<>();

    /**
     * Looked up on the activity's view tree rather than the fragment's own view, so the
     * lotteryView id must exist in the host activity's content.
     */
    LotteryView mLotteryView;

    //中奖记录id
    private String id;
    //收件人名字
    private String receiptorName;
    //收件人电话
    private String receiptorPhone;
    //省市
    private String provinceCity;
    //详细地址
    private String detailedAddress;

    /**
     * Holds whichever result, help or address dialog was opened last; each dialog method assigns
     * it, and their close, confirm and cancel handlers act on this field rather than on a local
     * reference.
     */
    private AlertDialog awardDialog;

    //总积分
    private String totalScore;
    /**
     * Points one draw costs, parsed from the activity info reply; it is 0 until that reply
     * arrives, and the score reply compares the user's total against it.
     */
    private int score;

    /**
     * No arguments are put into a Bundle, so the fragment carries no state across recreation
     * beyond what its requests refetch.
     */
    public static LuckyDrawFragment newInstance() {
        LuckyDrawFragment fragment = new LuckyDrawFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the root of fragment_luckydraw are
        // not resolved against the container.
        return inflater.inflate(R.layout.fragment_luckydraw, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rotate listener makes LotteryView call back showEndRotate on this fragment when a
        // spin ends.
        mLotteryView= (LotteryView) mActivity.findViewById(R.id.lotteryView);
        mLotteryView.setRotateListener(this);
        // The greeting is set only when user info, its member object and a non-empty nickname are
        // all present; otherwise tv_name keeps its layout text.
        if(mActivity.getUserInfoItem() != null && mActivity.getUserInfoItem().customAppMemberVO != null &&
                !TextUtils.isEmpty(mActivity.getUserInfoItem().customAppMemberVO.nickname)){
            tv_name.setText(getString(R.string.award_name,mActivity.getUserInfoItem().customAppMemberVO.nickname));
        }
        // Drawing is not done here; initView runs from the prize list reply or its failure, and
        // draw() reads density, which is assigned just below.
        doGetPrizeList();//获取奖品列表，成功后再绘制转盘
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        // The receiver registered here is unregistered at the end of onDestroy.
        regeistBrodCast();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**********************************************Drawtextpath*******************************************************/

    private void initView() {
        // 绘制转盘并设置为转盘控件的背景
        Bitmap bitmap = draw();
        // draw() must run first: it fills mRadius, mCenter and mPointPaint, which the view
        // receives through the background bitmap and getAreaInfo.
        mLotteryView.setBackgroundBitmap(bitmap);
        // The view gets the prize list and point paint before start() so it has its items when it
        // begins.
        getAreaInfo();
        mLotteryView.start();
    }


    /*********************************************绘制*****************************************************/

    // 绘制函数,为画布,画笔等进行设置
    private Bitmap draw() {
        // An exception anywhere in drawing is printed and swallowed; whatever resultBitmap holds
        // at that point is still returned and used as the background.
        try {
            //宽高
            DisplayMetrics metric = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels;
            screenHight = metric.heightPixels;
            // Height equals width, so the wheel is a square sized to the screen width whatever the
            // screen height.
            resultBitmap=Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
            mTextPaint=new Paint();
            mTextPaintMoney=new Paint();
            mPointPaint=new Paint();
            // Example for the second tier: density 2.75 on a 1080 px wide screen gives mRadius
            // 1080-160 = 920, used as the wedge circle's diameter, and mPadding 76, so mRange
            // spans 76 to 996 on both axes.
            if (density > 3){
                mRadius = screenWidth -220;//圆形直径
                mPadding =105;//内边距
                mTextPaint.setTextSize(45);//笔画大小
                mTextPaintMoney.setTextSize(50);
                mPointPaint.setTextSize(37);//笔画大小
            }else if (density > 2 && density <= 3){
                mRadius = screenWidth -160;//圆形直径
                mPadding =76;//内边距
                mTextPaint.setTextSize(38);//笔画大小
                mTextPaintMoney.setTextSize(45);
                mPointPaint.setTextSize(30);//笔画大小
            }else if (density > 1.5 && density <= 2){
                mRadius = screenWidth -130;//圆形直径
                mTextPaint.setTextSize(25);//笔画大小
                mTextPaintMoney.setTextSize(28);
                mPointPaint.setTextSize(18);//笔画大小
                mPadding =65;//内边距
            }else {
                mRadius = screenWidth -90;//圆形直径
                mTextPaint.setTextSize(20);//笔画大小
                mTextPaintMoney.setTextSize(22);
                mPointPaint.setTextSize(12);//笔画大小
                mPadding =45;//内边距
            }
            // 中心点
            mCenter = screenWidth /2;

            // The arc paint has no color yet; each wedge sets its own from mColors in the loop
            // below.
            mArcPaint=new Paint();
            // 初始化画笔
            mArcPaint.setAntiAlias(true);
            mArcPaint.setDither(true);

            // The red color and fake bold apply to drawText; drawText_ sets its own color and bold
            // on mTextPaintMoney.
            mTextPaint.setColor(0xFFFF0000);//字体颜色
            mTextPaint.setAntiAlias(true);
            mTextPaint.setFakeBoldText(true);//加粗

            mTextPaintMoney.setAntiAlias(true);

            // mPointPaint is not used for drawing here; getAreaInfo hands it to LotteryView.
            mPointPaint.setColor(0xFFFFFFFF);
            mPointPaint.setAntiAlias(true);
            mPointPaint.setDither(true);

            // 绘制扇形的范围
            mRange = new RectF(mPadding, mPadding, mRadius + mPadding, mRadius + mPadding);// 绘制大饼

            // The canvas is created only on the first call and kept in mCanvas for the drawing
            // methods below.
            if (mCanvas==null) {
                // 初始化画布
                mCanvas = new Canvas(resultBitmap);
            }
            // 开始绘制盘块
            if (mCanvas != null) {
                // 设置抗锯齿
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The background goes down first so the wedges and labels paint over it.
                drawBg();// 画背景

                // Canvas angles start at 3 o'clock and grow clockwise; with -112.5 and 45 degree
                // wedges, the first wedge spans -112.5 to -67.5, centered straight up at -90.
                float tmpAngle = mStartAngle;
                // Integer division: 8 wedges give exactly 45 degrees; a count that does not divide
                // 360, such as 7, gives 51 and leaves 3 degrees undrawn.
                float sweepAngle = 360 /mItemCount;
                for (int i = 0; i < mItemCount; i++) {
                    // 绘制扇形
                    mArcPaint.setColor(mColors[i]);
                    mCanvas.drawArc(mRange, tmpAngle, sweepAngle, true, mArcPaint);
                    // 绘制文本
                    if (lotteryTxt != null){
                        drawText_(tmpAngle, sweepAngle, lotteryTxt.get(i).name);
                    }else{
                        // With no prize list, which is the failure path from onGetDataFailured,
                        // the wedges are drawn with empty labels.
                        drawText_(tmpAngle, sweepAngle, "");
                    }

                    tmpAngle += sweepAngle;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    // 绘制背景
    private void drawBg() {
        try {
            // Clearing to transparent first means a redraw on the same canvas does not blend with
            // earlier content.
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Decoded again on every call and kept in mBgBitmap so onDestroy can recycle it.
            mBgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.lottery_turntable);
            // The background fills the square inset by half the padding on each side: with width
            // 1080 and mPadding 76, the rect runs from 38 to 1042.
            mCanvas.drawBitmap(mBgBitmap, null, new Rect(mPadding / 2,
                            mPadding / 2, screenWidth -mPadding / 2, screenWidth -mPadding / 2), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绘制图片
    private void drawIcon(float startAngle, int i, float sweepAngle) {
        // A new paint per call, with only bitmap filtering set on the canvas below, replacing the
        // filter set in draw().
        Paint mPaint = new Paint();
        // 初始化画笔
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        //抗锯齿
        PaintFlagsDrawFilter mSetfil = new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG);
        mCanvas.setDrawFilter(mSetfil);

        Bitmap img = mImgsBitmap[i];
        float imgWidth;
        Bitmap img_a = null;
        Rect rect;

        // 奖品名称为不同尺寸图片单独设定
        if (lotteryTxt != null &&
                lotteryTxt.get(i).name.toLowerCase().replace(" ","").equals("iphone6s")) {

            /*********设置IPHONE图标独立大小*********/
            Matrix matrix = new Matrix();
            int width = img.getWidth();
            int height = img.getHeight();
            // Adds half of a 45 degree wedge to the start angle and converts to radians, giving
            // the wedge's middle ray; for the first wedge, -112.5 + 22.5 = -90 degrees, straight
            // up.
            float angle=(float) ((22.5+startAngle)*(Math.PI/180));
            imgWidth = mRadius / 6;
            int x, y;
            if (density > 3){
                // The icon center sits on that ray at mRadius/2 minus a per-tier inset from
                // mCenter; with mRadius 920 in the second tier that is 460 - 60 = 400 px out.
                x = (int) (mCenter + (mRadius / 2-80) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-80) * Math.sin(angle));
                // A square of side imgWidth centered on (x, y); the rotated copy is scaled to fit
                // it, so larger rotation margins make the icon look smaller.
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                matrix.setRotate(25);//IPHONE图片的旋转角度
                img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                        false);
                //绘制IPHONE图片path
                mCanvas.drawBitmap(img_a, null, rect, mPaint);

            }else if (density > 2 && density <= 3){
                x = (int) (mCenter + (mRadius / 2-60) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-60) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                matrix.setRotate(25);//IPHONE图片的旋转角度
                img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                        false);
                //绘制IPHONE图片path
                mCanvas.drawBitmap(img_a, null, rect, mPaint);
            }else if (density > 1.5 && density <= 2){
                x = (int) (mCenter + (mRadius / 2-50) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-50) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                matrix.setRotate(25);//IPHONE图片的旋转角度
                img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                        false);
                //绘制IPHONE图片path
                mCanvas.drawBitmap(img_a, null, rect, mPaint);
            }else {
                x = (int) (mCenter + (mRadius / 2-40) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-40) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                matrix.setRotate(25);//IPHONE图片的旋转角度
                img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                        false);
                //绘制IPHONE图片path
                mCanvas.drawBitmap(img_a, null, rect, mPaint);
            }

        } else {
            /*****************设置其他图标******************/
            imgWidth = mRadius / 4;//显示的图标大小
            Matrix matrix = new Matrix();
            int width = img.getWidth();
            int height = img.getHeight();
            // Each slot index has a fixed rotation, so the icon's turn depends on its position on
            // the wheel, not on the prize; an index outside 0 to 7 leaves img_a null.
            switch (i){
                case 0:matrix.setRotate(140);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 1:matrix.setRotate(5);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 2:matrix.setRotate(50);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 3:matrix.setRotate(90);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 4:matrix.setRotate(137);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 5:matrix.setRotate(0);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 6:matrix.setRotate(45);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
                case 7:matrix.setRotate(90);
                    img_a = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
                            true);
                    break;
            }
            float angle=(float) ((22.5+startAngle)*(Math.PI/180));
            int x,y;
            if (density > 3) {
                x = (int) (mCenter + (mRadius / 2 - 80) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2 - 80) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                //绘制path路径
                mCanvas.drawBitmap(img_a, null, rect, mPaint);

            }else if (density > 2 && density <= 3){
                x = (int) (mCenter + (mRadius / 2-60) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-60) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                // In this tier the icon is placed by a matrix instead of a rect: it is translated
                // near the rect, rotated about the rect center, then scaled about that center, 0.6
                // for most slots and 0.8 for slot 6.
                Matrix matrix1 = new Matrix();
                switch (i) {
                    case 0:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 - 30, rect.centerY()-imgWidth/2-30);
                        matrix1.postRotate(140, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                    case 1:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 - 60, rect.centerY()-imgWidth/2-30);
                        matrix1.postRotate(0, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                    case 2:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 - 50, rect.centerY()-imgWidth/2);
                        matrix1.postRotate(50, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                    case 3:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 + 20, rect.centerY()-imgWidth/2);
                        matrix1.postRotate(90, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                    case 4:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 + 10, rect.centerY()-imgWidth/2 + 10);
                        matrix1.postRotate(140, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                    case 5:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 - 10, rect.centerY()-imgWidth/2);
                        matrix1.postRotate(0, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                    case 6:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 + 20, rect.centerY()-imgWidth/2 - 10);
                        matrix1.postRotate(45, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.8f, 0.8f, rect.centerX(), rect.centerY());
                        break;
                    case 7:
                        matrix1.postTranslate(rect.centerX() - imgWidth/2 + 10, rect.centerY()-imgWidth/2 - 10);
                        matrix1.postRotate(90, rect.centerX(), rect.centerY());
                        matrix1.postScale(0.6f, 0.6f, rect.centerX(), rect.centerY());
                        break;
                }
                // Drawing with a matrix keeps img at its own pixel size before the transforms, so
                // rect here only provides the pivot and offsets, not the final bounds.
                mCanvas.drawBitmap(img, matrix1, mPaint);
            }else if (density > 1.5 && density <= 2){
                x = (int) (mCenter + (mRadius / 2-40) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-40) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                //绘制path路径
                mCanvas.drawBitmap(img_a, null, rect, mPaint);
            }else {
                x = (int) (mCenter + (mRadius / 2-26) * Math.cos(angle));
                y = (int) (mCenter + (mRadius / 2-26) * Math.sin(angle));
                rect = new Rect((int) (x - imgWidth
                        / (float) 2), (int) (y - imgWidth / (float) 2),
                        (int) (x + imgWidth / (float) 2), (int) (y
                        + imgWidth / (float) 2));
                //绘制path路径
                mCanvas.drawBitmap(img_a, null, rect, mPaint);
            }
        }
    }

    //绘制文本
    private void drawText(float startAngle, float sweepAngle, String string) {
        try {
            // The path is this wedge's arc on mRange, so the text runs along the circle's edge in
            // drawing direction.
            Path path = new Path();
            path.addArc(mRange, startAngle, sweepAngle);
            float textWidth = mTextPaint.measureText(string);//计算文字长度
            mTextPaint.setColor(0xFFFF0000);
            float hOffset;
            float vOffset;

            if (density > 3){
                // A wedge's arc length is mRadius * PI / mItemCount; starting at half of it minus
                // half the text width centers the text. Example: mRadius 920 gives about 361.3,
                // half 180.6, and a 100 px wide label starts at about 130.6.
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-(textWidth/2+10));
                // A positive vertical offset on a clockwise arc moves the text inward toward the
                // center; 920 / 6 + 30 = 183 px in.
                vOffset = mRadius / 6+30;
                mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
            }else if (density > 2 && density <= 3){
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-textWidth/2);
                vOffset = mRadius / 6+30;
                mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
            }else if (density > 1.5 && density <= 2){
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-(textWidth/2+5));
                vOffset = mRadius / 6+30;
                mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
            }else {
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-textWidth/2);
                vOffset = mRadius / 6+25;
                mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //绘制奖品名称，过长时分行绘制
    private void drawText_(float startAngle, float sweepAngle, String string) {

        int i;
        float hOffset;
        float vOffset;
        ArrayList<String> array;

        try{
            Path path = new Path();
            path.addArc(mRange, startAngle, sweepAngle);

            // Width is measured only for the one-line case; wrapped lines get fixed offsets below
            // instead.
            float textWidth = mTextPaintMoney.measureText(string);//计算文字长度
            mTextPaintMoney.setColor(0xFFFF0000);
            mTextPaintMoney.setFakeBoldText(true);//加粗

            if (density > 3){
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-textWidth/2);
                vOffset = mRadius / 2 /3;

                // Lines are wrapped to one wedge's arc length, (int)(920 * PI / 8) = 361 px for
                // mRadius 920.
                array = staticLayout(mTextPaintMoney, (int) (mRadius * Math.PI /mItemCount), string);

                // An empty label wraps to an empty list and so falls to the loop below, which
                // draws nothing.
                if (array.size() == 1){
                    mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaintMoney);
                }else{
                    for (i = 0; i < array.size(); i++){
                        mCanvas.drawTextOnPath(array.get(i), path,
                                (float) (mRadius * Math.PI / mItemCount/2-110)*i + 25, mRadius / 2 /3+i*70,
                                mTextPaintMoney);
                    }
                }

            }else if (density > 2 && density <= 3){
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-textWidth/2);
                vOffset = mRadius / 2 /3;

                array = staticLayout(mTextPaintMoney, (int) (mRadius * Math.PI /mItemCount), string);

                if (array.size() == 1){
                    mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaintMoney);
                }else{
                    // Second tier steps: each line i starts (arcLength/2 - 85) * i + 5 along the
                    // path and sits 50 px deeper than the one before.
                    for (i = 0; i < array.size(); i++){
                        mCanvas.drawTextOnPath(array.get(i), path,
                                (float) (mRadius * Math.PI / mItemCount/2-85)*i + 5, mRadius / 2 /3+i*50,
                                mTextPaintMoney);
                    }
                }
            }else {
                // Densities of 2 and below all share this branch; drawText_ has no separate tier
                // for 1.5 or less.
                hOffset= (float) (mRadius
                        * Math.PI / mItemCount / 2-textWidth/2);
                vOffset = mRadius / 2 /3;

                array = staticLayout(mTextPaintMoney, (int) (mRadius * Math.PI /mItemCount), string);

                if (array.size() == 1){
                    mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaintMoney);
                }else{
                    // Lines step (arcLength/2 - 60) * i along the path and 30 px inward each.
                    for (i = 0; i < array.size(); i++){
                        mCanvas.drawTextOnPath(array.get(i), path,
                                (float) (mRadius * Math.PI / mItemCount/2-60)*i, mRadius / 2 /3+i*30,
                                mTextPaintMoney);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //文本绘制换行
    public ArrayList<String> staticLayout(Paint paint_char, int weidth, String text) {
        // breakText gives how many characters from next fit in the width. A newline after the
        // first character ends the line there and is dropped; otherwise a space after the first
        // character ends the line after the last such space, keeping the space; otherwise the
        // whole fitting chunk is taken.
        int bPoint,next,enterPosition,spacePosition;
        ArrayList<String> al = new ArrayList<String>();
        CharSequence toMeasure=text;
        int end = toMeasure.length();
        next=0;
        float measuredWidth[] = { 0 };
        while (next < end) {
            bPoint= paint_char.breakText(toMeasure, next, end, true, weidth,
                    measuredWidth);

            // A newline at position 0 gives 0 and is treated as absent, so it stays at the start
            // of the line.
            enterPosition = text.substring(next,next+bPoint).indexOf('\n');
            // Because this runs even when the rest fits, any label with a space after its first
            // character splits: "Gift Card" fitting in 361 px still becomes "Gift " and "Card".
            spacePosition = text.substring(next,next+bPoint).lastIndexOf(' ');
            if(enterPosition<=0){
                if (spacePosition <= 0) {
                    al.add(text.substring(next,next+bPoint));
                    next += bPoint;
                    continue;
                }
                al.add(text.substring(next,next+spacePosition+1));
                next += spacePosition+1;
                continue;
            }else{
                al.add(text.substring(next,next+enterPosition));
                next += enterPosition + 1;
                continue;
            }
        }
        return al;
    }

    /**
     * lotteryTxt may be null here when the prize list failed and initView is called from the
     * failure path.
     */
    private void getAreaInfo() {
        // 把奖品信息和滑动点的画笔交给转盘控件
        mLotteryView.initAll(lotteryTxt, mPointPaint);

    }



    /*********************************************onclick*****************************************************/
    /**
     * 设置转盘的旋转参数并允许旋转
     */

    public void begin(float speed, int group, boolean isRoating) {
        // Direction and speed are set before rotation is enabled; playGame passes speed 100, group
        // 2 and false, then sets the target and turns rotation on.
        mLotteryView.setDirection(speed, group, isRoating);
        mLotteryView.rotateEnable();
    }

    // 转盘停止后上传中奖结果
    @Override
    public void showEndRotate(AwardListItem.PrizeItem area) {
        // initWinBody and showWin both read lotteryWin, so it must be stored before doPostPrizeWin
        // sends the request.
        lotteryWin = area;
        // toString is called on the reported prize, so a null area from the view throws here
        // before anything is posted.
        Log.i("》》》》》》  ","lotteryWin"+lotteryWin.toString());
        doPostPrizeWin();
    }

    //抽奖
    @OnClick(R.id.arrowBtn)
    public void luckyDraw(){
        // A fast second tap is ignored in addition to the binder's debouncing; whether a draw
        // happens is decided by the check-draw reply.
        if (!UIUtil.isfastdoubleClick()){
            doGetCheckDraw();
        }
    }

    //中奖记录
    @OnClick(R.id.tv_record)
    public void showRecord() {
        // Only opening the record screen is guarded; the same quick-tap check as the draw button
        // applies.
        if (!UIUtil.isfastdoubleClick())
        AwardRecordActivity.actionAwardRecoed(mActivity);
    }

    //帮助
    @OnClick(R.id.iv_help)
    public void setHelp(){
        showHelp();
    }

    //返回
    @OnClick(R.id.iv_back)
    public void back(){
        jumpBack();
    }

    /********************************************dialog*******************************************/

    //获得优惠券独立dialog
    private void showAward(String award,String type) {
        try {
            // Dropping the reference does not dismiss a dialog already on screen; only the field
            // is reset before a new dialog is built.
            if (awardDialog != null) {
                awardDialog = null;
            }
            // The dialog is shown before setContentView because AlertDialog builds its own content
            // while showing; setting the custom layout afterwards replaces that content.
            awardDialog = new AlertDialog.Builder(mActivity).show();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_award_show, null);
            awardDialog.setContentView(view);
            Window window = awardDialog.getWindow();
            // A transparent window background lets the custom layout's own shapes and corners show
            // instead of the default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
            TextView tv_award = (TextView) view.findViewById(R.id.tv_award);
            ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
            String award_a;
            // Type "1", "2" and "3" pick different string resources; any other type, or a null
            // award, leaves tv_award with its layout text.
            if (award != null){
                if ("1".equals(type)){
                    award_a = getString(R.string.get_ticket,award);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(award_a);
                    // The highlight starts at index 2 and ends 3 characters before the end, so it
                    // depends on the fixed prefix and suffix lengths of the formatted resource
                    // string; a 10 character result colors indices 2 through 6.
                    stringBuilder.setSpan(new ForegroundColorSpan(0xfff3c630),2,award_a.length()-3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_award.setText(stringBuilder);
                }else if ("2".equals(type)){
                    award_a = getString(R.string.get_money,award);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(award_a);
                    // Same scheme but stopping 2 characters before the end, matching this
                    // resource's shorter suffix.
                    stringBuilder.setSpan(new ForegroundColorSpan(0xfff3c630),2,award_a.length()-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_award.setText(stringBuilder);
                }else if ("3".equals(type)){
                    award_a = getString(R.string.get_point,award);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(award_a);
                    stringBuilder.setSpan(new ForegroundColorSpan(0xfff3c630),2,award_a.length()-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_award.setText(stringBuilder);
                }
            }

            // Close and confirm both just cancel the dialog; nothing is sent or stored from this
            // dialog.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    //获取未中奖,是否错误统一提示
    private void showNone(int type) {
        try {
            if (awardDialog != null) {
                awardDialog = null;
            }
            awardDialog = new AlertDialog.Builder(mActivity).show();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_show_none, null);
            awardDialog.setContentView(view);
            Window window = awardDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口透明
            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
            ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
            TextView tv_txt = (TextView) view.findViewById(R.id.txt);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            TextView tv_again = (TextView) view.findViewById(R.id.tv_again);
            TextView tv_ths = (TextView) view.findViewById(R.id.tv_ths);
            if (type == 0){
                tv_txt.setText("很遗憾，你没有抽中");
                // Only the no-prize case changes text size; the error case keeps the size from the
                // layout.
                tv_txt.setTextSize(18);
                tv_msg.setVisibility(View.INVISIBLE);
                tv_again.setVisibility(View.INVISIBLE);
                tv_ths.setVisibility(View.VISIBLE);
            }else{
                tv_txt.setText("对不起");
                tv_msg.setVisibility(View.VISIBLE);
                tv_again.setVisibility(View.VISIBLE);
                tv_ths.setVisibility(View.INVISIBLE);
            }

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //到店领取
    private void showShopGet(String name, String code) {
        try {
            if (awardDialog != null) {
                awardDialog = null;
            }
            awardDialog = new AlertDialog.Builder(mActivity).show();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_show_iphone, null);
            awardDialog.setContentView(view);
            Window window = awardDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口透明
            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
            ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
            TextView tv_award = (TextView) view.findViewById(R.id.tv_award);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            // A null name or code leaves the matching TextView with its layout text.
            if (name != null){
                tv_award.setText(getString(R.string.get_real,name));
            }
            if (code != null){
                tv_msg.setText(getString(R.string.code,code));
            }

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //获取填写信息dialog
    private void writeMsg(String award) {

        try {
            if (awardDialog != null) {
                awardDialog = null;
            }
            awardDialog = new AlertDialog.Builder(mActivity).show();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_award_write_msg, null);
            awardDialog.setContentView(view);
            Window window = awardDialog.getWindow();
            // 允许对话框中的输入框弹出软键盘
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
            TextView tv_award = (TextView) view.findViewById(R.id.tv_award);
            if (award != null){
                tv_award.setText(getString(R.string.get_real,(award)));
            }

            final LineEditText editCity = (LineEditText) view.findViewById(R.id.edit_city);
            final LineEditText editName = (LineEditText) view.findViewById(R.id.edit_name);
            final LineEditText editPhone = (LineEditText) view.findViewById(R.id.edit_phone);
            final LineEditText editAddress = (LineEditText) view.findViewById(R.id.edit_address);
            ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and the first failure toasts and returns, leaving the
                    // dialog open: name non-empty, at most 10 characters and accepted by the
                    // regex; phone non-empty and at most 12; region chosen; address non-empty and
                    // at most 50. An 11 character name stops at the length check.
                    if (!UIUtil.isfastdoubleClick()) {
                        if (awardDialog != null) {
                            if (editName.getText().toString().equals("")){
                                UIUtil.showToasts(mActivity,"请填写姓名！");
                                return;
                            }else if(editName.getText().toString().length() > 10){
                                UIUtil.showToasts(mActivity,"姓名长度为10字内");
                                return;
                            }else if (!RegexUtil.regexAwardName(editName.getText().toString())){
                                UIUtil.showToasts(mActivity,"姓名只能输入中文，英文，空格，·");
                                return;
                            }else if (editPhone.getText().toString().equals("") || editPhone.getText().toString().length()>12) {
                                UIUtil.showToasts(mActivity, "请填写电话！");
                                return;
                            }else if(editCity.getText().toString().equals("")){
                                UIUtil.showToasts(mActivity, "选择省/市/区！");
                                return;
                            }else if (editAddress.getText().toString().equals("")){
                                UIUtil.showToasts(mActivity, "请填写详细地址！");
                                return;
                            }else if (editAddress.getText().toString().length()>50) {
                                UIUtil.showToasts(mActivity, "地址长度为50字内！");
                                return;
                            }else{
                                // Values go into fields because initSaveGoods reads them from
                                // there; they must be set before doPostGoodsInfo builds the body,
                                // together with id from the win reply.
                                receiptorName = editName.getText().toString();
                                receiptorPhone = editPhone.getText().toString();
                                provinceCity = editCity.getText().toString();
                                detailedAddress = editAddress.getText().toString();
                                doPostGoodsInfo();
                                awardDialog.cancel();
                            }
                        }
                    }
                }
            });

            editCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one address picker exists at a time; a tap while one is open does
                    // nothing, and the dismiss listener clears the reference so the next tap
                    // creates a fresh one.
                    if (mChangeAddressDialog == null) {
                        mChangeAddressDialog = new ChangeAddressDialog(mActivity);
                        // A nonzero provinceId means a region was chosen before, so the picker
                        // reopens at that choice; otherwise it opens at fixed default names and
                        // ids.
                        if (provinceId != 0) {
                            mChangeAddressDialog.setAddress(provinceStr, cityStr, areaStr, provinceId, cityId, districtId);
                        } else {
                            //默认北京
                            mChangeAddressDialog.setAddress("北京市", "北京市", "西城区", 1, 3, 2748);

                        }
                        mChangeAddressDialog.show();
                        mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                            @Override
                            public void onClick(String province, String city, String area, int provinceid, int cityid, int areaid) {
                                // When province and city names are equal the city is left out, so
                                // the field shows province and area only.
                                if (province.equals(city)) {
                                    editCity.setText(province + " " + area);
                                } else {
                                    editCity.setText(province + " " + city + " " + area);
                                }
                                // The picked names and ids are kept in fields so reopening the
                                // picker, even from a later form, starts at this choice.
                                provinceStr = province;
                                cityStr = city;
                                areaStr = area;
                                provinceId = provinceid;
                                cityId = cityid;
                                districtId = areaid;
                            }
                        });
                        //关闭时置空
                        mChangeAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (mChangeAddressDialog != null) {
                                    mChangeAddressDialog = null;
                                }
                            }
                        });
                    }
                }
            });


            awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //帮助
    private void showHelp(){
        try {
            if (awardDialog != null){
                awardDialog = null;
            }
            awardDialog = new AlertDialog.Builder(mActivity).show();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_award_help,null);
            awardDialog.setContentView(view);
            Window window = awardDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
            TextView tv_help=(TextView) view.findViewById(R.id.tv_help);
            // txt_help comes from the activity info reply; while it is null or empty, the dialog
            // shows the layout's text.
            if(txt_help != null && !txt_help.equals("")){
                tv_help.setText(txt_help);
            }
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });
            awardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (awardDialog != null) {
                        awardDialog.cancel();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //开始游戏
    private void playGame() {
        // 按中奖概率选出停止的位置，再启动转盘
        int areaID = getLuckyPos();
        // -1 means every weight is zero; a toast is shown and no spin starts, and arrowBtn stays
        // disabled from the YES branch of the check-draw reply.
        if (areaID < 0) {
            UIUtil.showToasts(mActivity, "参数初始化失败！");
            return;
        }
        // Math.abs(100) is simply 100, the speed handed to begin.
        begin(Math.abs(100), 2, false);
        // The index is taken from lotteryItem while the wheel was drawn from lotteryTxt; both come
        // from the same prize list URL, so the index is only right while both lists keep the same
        // order.
        mLotteryView.setAwards(areaID);
        mLotteryView.setRoating(true);


    }

    /**
     * 概率总和为0时返回-1；否则取0～概率总和-1的随机数，依次累加各奖项的中奖概率，随机数首次落入的区间即为中奖位置
     */
    private int getLuckyPos() {
        int luckPos = 0;
        // A new Random is created for each draw.
        Random rand = new Random();
        int total = 0;
        for (AwardListItem.PrizeItem item : lotteryItem){
            // Each winningProbability is parsed as an int; a null or non-numeric value throws
            // NumberFormatException up through playGame.
            total+=Integer.parseInt(item.winningProbability);
        }
        if (total == 0) {
            return -1;  //没有可中的奖项
        }
        int random = rand.nextInt(total);  //随机数为0～total-1，概率总和不足100时也落在某一奖项上
        int prizeRate = 0;

        // Example with weights 10, 0, 30, 60: total 100, random 25; the running sum is 10, then
        // 10, then 40, and 25 < 40 stops at position 2. A zero weight never adds a range, so it is
        // never chosen.
        for (AwardListItem.PrizeItem item : lotteryItem){
            prizeRate+=Integer.parseInt(item.winningProbability);
            if(random<prizeRate){
                break;
            }
            luckPos++;

        }

        // Logs the running sum, the random value and the chosen prize id from lotteryItem.
        Log.i( "》》》》》 ", "prizerate="+prizeRate+"  random="+random+" pos="+luckPos+"  id="+lotteryItem.get(luckPos).id);
        return luckPos;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mLotteryView !=null){
            // Rotation is disabled while the fragment is paused; nothing shown re-enables it in
            // onResume.
            mLotteryView.rotateDisable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mLotteryView !=null){
            // The view's rotation is torn down before the bitmaps it may draw are recycled below.
            mLotteryView.rotateDestory();
            mLotteryView.stopRotate();
        }

        // Recycled bitmaps cannot be drawn again, so nothing may draw mBgBitmap or resultBitmap
        // after this point.
        if (mBgBitmap != null) {
            mBgBitmap.recycle();
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        System.gc();
        // The close broadcast goes out before this fragment's receiver is unregistered; any other
        // receiver for this action finishes its activity.
        Intent intent = new Intent
                ("com.maimeng.huilife.closeact.lottery");
        mActivity.sendBroadcast(intent);
        mActivity.unregisterReceiver(receiveCallInfo);
    }

    public void regeistBrodCast(){
        // The action string must match the one sent in onDestroy and checked in onReceive.
        IntentFilter filter = new IntentFilter("com.maimeng.huilife.closeact.lottery");
        mActivity.registerReceiver(receiveCallInfo, filter);
    }

    private BroadcastReceiver receiveCallInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent with this action finishes the host activity.
            if (intent.getAction().equals("com.maimeng.huilife.closeact.lottery")){
                mActivity.finish();
            }

        }
    };

    @Override
    public String getFragmentTitle() {
        return null;
    }

    /************ network ************/
    private void doGetCheckDraw(){
        // The same fixed argument goes into every URL helper here and into storeId in initWinBody.
        String checkUrl=APIURL.APIURLUtils.getCheckDrawUrl("512713");
        RequestUtils.getDataFromUrl(mActivity,checkUrl,this, REQUEST_GET_CHECKDRAW,
                true, false);
    }

    private void doGetActiveInfo(){
        String infoUrl=APIURL.APIURLUtils.getActiveInfoUrl("512713");
        RequestUtils.getDataFromUrl(mActivity,infoUrl,this, REQUEST_GET_INFO,
                true, false);
    }

    //轮播和奖品列表
    private void doGetPrizeList() {
        String listUrl= APIURL.APIURLUtils.getPrizeListUrl("512713");
        // The reply is tagged REQUEST_GET_LIST, which draws the wheel and then fetches activity
        // info and score.
        RequestUtils.getDataFromUrl(mActivity,listUrl,this, REQUEST_GET_LIST,
                true, true);
    }

    //上传奖项
    private void doPostPrizeWin() {

        String winUrl="http://api.lottery.example/customapp/api/1/prize/win";

        // The body is built by initWinBody from lotteryWin at call time; the reply goes to the
        // REQUEST_POST_WIN branches.
        RequestUtils.getDataFromUrlByPost(mActivity,winUrl,initWinBody(), this, REQUEST_POST_WIN,
                true, false);
    }

    //获取奖品概率
    private void doGetProbability() {
        // Same URL as doGetPrizeList but a different tag, so the reply replaces lotteryItem and
        // starts playGame; each draw uses freshly fetched weights.
        String listUrl= APIURL.APIURLUtils.getPrizeListUrl("512713");
        RequestUtils.getDataFromUrl(mActivity,listUrl,this, REQUEST_GET_PROBABILITY,
                true, false);
    }

    //保存物品信息
    private void doPostGoodsInfo(){
        String postUrl = "https://api.lottery.example/customapp/api/1/prize/saveGoodsInfo";
        // The reply only produces a toast with the server message; a failure of this request is
        // not handled in onGetDataFailured.
        RequestUtils.getDataFromUrlByPost(mActivity, postUrl, initSaveGoods(), this,
                REQUEST_POST_SAVE, true, false);
    }

    //历史积分清单
    private void doGetUserIntegral() {
        String scoreCreditNotesUrl = "http://api.lottery.example/customapp/api/1/fn/scoreCreditNotes";
        // Requests the first page of 20 entries; only the score field of the reply is used.
        PostPageItem postPageItem = new PostPageItem();
        postPageItem.page = "1";
        postPageItem.pageSize = "20";
        String postBody = GsonUtils.toJson(postPageItem);
        RequestUtils.getDataFromUrlByPost(mActivity, scoreCreditNotesUrl, postBody, this, REQUEST_GET_SCORE,
                true, false);
    }

    private String initWinBody(){
        JSONObject obj=new JSONObject();
        try {
            // lotteryWin must be non-null here: a NullPointerException is not caught by the
            // JSONException handler.
            obj.put("prizeId",lotteryWin.id);
            obj.put("storeId", "512713");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }



     private String initSaveGoods(){
        JSONObject obj=new JSONObject();
        try {
            // id is the prizeRecordId from the last successful win reply; JSONObject.put with a
            // null value removes the key, so a missing id leaves it out of the body.
            obj.put("id",id);
            obj.put("receiptorName",receiptorName);
            obj.put("receiptorPhone",receiptorPhone);
            obj.put("provinceCity",provinceCity);
            obj.put("detailedAddress",detailedAddress);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }




    @Override
    public void onGetDataFailured(String msg ,String requestTag) {
        // Failure handling exists only for three tags: list, win post and probability; failed
        // check-draw, info, score and save requests are ignored.
        if(REQUEST_GET_LIST.equals(requestTag)){
            arrowBtn.setEnabled(false);
            arrowBtn.setClickable(false);
            // The wheel is still drawn, with empty labels, so the screen is not blank, while the
            // arrow stays disabled.
            initView();
            UIUtil.showToasts(mActivity, "参数初始化失败！");
        }else if(REQUEST_POST_WIN.equals(requestTag)){
            // A failed win post shows the error dialog and re-enables the arrow so the user can
            // try again.
            showNone(1);
            arrowBtn.setEnabled(true);
            arrowBtn.setClickable(true);
        }else if(REQUEST_GET_PROBABILITY.equals(requestTag)){
            arrowBtn.setEnabled(false);
            arrowBtn.setClickable(false);
            UIUtil.showToasts(mActivity, "参数初始化失败！");
        }
    }

    @Override
    public void onGetDataSuccess(String result,String requestTag) {
        // The body is parsed twice: first as APIResult for the success flag, then as the type
        // matching the tag.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);

        if(apiResult != null && apiResult.success()){
            if(REQUEST_GET_CHECKDRAW.equals(requestTag)){
                final AwardCheckDrawItem awardCheckDrawItem=GsonUtils.jsonToClass(result, AwardCheckDrawItem.class);
                if(awardCheckDrawItem!=null){
                    String canDraw=awardCheckDrawItem.result;
                    if(canDraw!=null){
                        // YES disables the arrow for the whole chain: probability fetch, spin,
                        // showEndRotate, win post; the win reply re-enables it.
                        if("YES".equals(canDraw)){
                            arrowBtn.setEnabled(false);
                            arrowBtn.setClickable(false);
                            doGetProbability();
                        }else if("NO".equals(canDraw)){
                            UIUtil.showToasts(mActivity,"积分不足，不能抽奖");
                            // setArrowBitmap(1) is used wherever drawing is refused;
                            // setArrowBitmap(2) only after the wheel is drawn.
                            mLotteryView.setArrowBitmap(1);
                            arrowBtn.setEnabled(false);
                            arrowBtn.setClickable(false);
                        }else if("OVER".equals(canDraw)){
                            UIUtil.showToasts(mActivity,"活动已结束，敬请期待");
                            mLotteryView.setArrowBitmap(1);
                            arrowBtn.setEnabled(false);
                            arrowBtn.setClickable(false);

                        }
                    }else{
                        // A null result shows the server message instead of changing the button
                        // state.
                        UIUtil.showToasts(mActivity,awardCheckDrawItem.message);
                    }

                }
            }else if(REQUEST_GET_INFO.equals(requestTag)){
                final AwardHelpItem helpItem=GsonUtils.jsonToClass(result, AwardHelpItem.class);

                if (helpItem != null){
                    if (helpItem.customAppTurnableSetting != null){
                        txt_help = helpItem.customAppTurnableSetting.activeInfo;
                        // eachNeedPoints must be numeric; parseInt throws on anything else, and
                        // the notice update below is then skipped.
                        score = Integer.parseInt(helpItem.customAppTurnableSetting.eachNeedPoints);
                        mLotteryView.setPoint(helpItem.customAppTurnableSetting.eachNeedPoints + "积分/次");
                        if(txt_help != null && !txt_help.equals("")){
                            iv_help.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (helpItem != null){
                    if (helpItem.recordList != null){
                        // The same notice list is cleared and refilled, so the switcher always
                        // gets the latest records.
                        notice.clear();
                        notice.addAll(helpItem.recordList);
                        mSwitchView.setNotice(notice);
                    }
                }
            }else if(REQUEST_GET_LIST.equals(requestTag)){
                final AwardListItem listItem=GsonUtils.jsonToClass(result, AwardListItem.class);
                // A null prizeVO skips drawing but still fetches activity info and score below.
                lotteryTxt=listItem.prizeVO;
                if(lotteryTxt!=null){
                    initView();
                    mLotteryView.setArrowBitmap(2);
                }
                // Info and score are requested only after the list reply, so help text, cost and
                // points stay empty until then.
                doGetActiveInfo();
                doGetUserIntegral();

            }else if(REQUEST_POST_WIN.equals(requestTag)){
                // The score is refreshed after every win post, so the cost check below can disable
                // the arrow once points run out.
                doGetUserIntegral();
                final AwardWinItem winItem=GsonUtils.jsonToClass(result,AwardWinItem.class);
                if (winItem != null){
                    id = winItem.prizeRecordId;
                    // The prize type and name come from lotteryWin as reported by the wheel; only
                    // the code and record id come from this reply.
                    showWin(winItem.prizeCode);
                }
                arrowBtn.setEnabled(true);
                arrowBtn.setClickable(true);
                // Activity info is fetched again so the notice switcher shows recent records.
                doGetActiveInfo();

            }else if(REQUEST_GET_PROBABILITY.equals(requestTag)){
                final AwardListItem listItem=GsonUtils.jsonToClass(result, AwardListItem.class);
                lotteryItem=listItem.prizeVO;
                if(lotteryItem!=null){
                    playGame();
                }
            }else if (REQUEST_POST_SAVE.equals(requestTag)){
                UIUtil.showToasts(mActivity, apiResult.message);
            }else if (REQUEST_GET_SCORE.equals(requestTag)){
                UserIntegralItem userIntegralItem = GsonUtils.jsonToClass(result, UserIntegralItem.class);
                if (userIntegralItem != null) {
                    // Example: 30 points against a cost of 50 disables the arrow and swaps the
                    // arrow bitmap; with score still 0, only a negative total would do so.
                    totalScore = "" + userIntegralItem.score;
                    tv_point.setText(getString(R.string.current_point, totalScore));
                    if(Integer.parseInt(totalScore) < score){
                        mLotteryView.setArrowBitmap(1);
                        arrowBtn.setEnabled(false);
                        arrowBtn.setClickable(false);
                    }
                }
            }
        }else{
            // A reply that fails to parse or is flagged unsuccessful is handled here like a
            // network failure for the list tag.
            if(REQUEST_GET_LIST.equals(requestTag)){
                arrowBtn.setEnabled(false);
                arrowBtn.setClickable(false);
                initView();
                UIUtil.showToasts(mActivity, "参数初始化失败！");
            }else if(REQUEST_POST_WIN.equals(requestTag)){
                doGetUserIntegral();
                // Status 2 shows the no-prize dialog; any other unsuccessful or unparsable reply
                // shows the error dialog, and the arrow is re-enabled either way.
                if (apiResult != null && apiResult.status == 2){
                    showNone(0);
                }else {
                    showNone(1);
                }

                arrowBtn.setEnabled(true);
                arrowBtn.setClickable(true);
            }
        }

    }

    //判断奖品展示
    private void showWin(String code){
        // Types "1" to "3" show a value dialog with the denomination; "4" is a physical prize,
        // picked up in a shop with the code when way is "1", otherwise shipped through the address
        // form; "5" shows the no-prize dialog, and any other type shows nothing.
        if ("1".equals(lotteryWin.type) || "2".equals(lotteryWin.type) || "3".equals(lotteryWin.type)){
            showAward(lotteryWin.denomination, lotteryWin.type);
        }else if ("4".equals(lotteryWin.type)){
            if ("1".equals(lotteryWin.way)){
                showShopGet(lotteryWin.name, code);
            }else{
                writeMsg(lotteryWin.name);
            }
        }else if ("5".equals(lotteryWin.type)){
            showNone(0);
        }
    }


}
