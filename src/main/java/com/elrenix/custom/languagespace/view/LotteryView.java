/*
 * Draws a prize wheel on a transparent SurfaceView and spins it on a background thread. Callers
 * supply the wheel and pointer images and the prize list, then pick the winning sector with
 * setAwards, which works out a starting speed so that a spin slowing by a fixed step per frame
 * comes to rest on that sector. SurfaceViewThread keeps calling updateView, which draws the
 * rotated wheel and the pointer, advances the angle by the speed and lowers the speed; when it
 * reaches zero the listener gets the prize at winAreaID.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.mvp.model.AwardListItem;

import java.util.List;

public class LotteryView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Wheel rotation in degrees; it grows by speed on each spinning frame and is folded into [0,
     * 360) on idle frames.
     */
    private float startAngle = 0.0f;

    private float sweepAngle = 0.0f;

    /**
     * Number of sectors; with 8, each sector spans 360 / 8 = 45 degrees in calcBeginSpeed.
     */
    private int itemCount = 8;

    /**
     * Pointer image drawn over the wheel; setBackgroundBitmap and setArrowBitmap replace it.
     */
    private Bitmap startBitmap;

    /**
     * Wheel image; updateView dereferences it, so setBackgroundBitmap must run before the first
     * frame or every frame ends in its catch.
     */
    private Bitmap bitmap;

    /**
     * Canvas of the frame being drawn, shared by updateView and drawArrow and valid only between
     * lockCanvas and unlockCanvasAndPost.
     */
    private Canvas mCanvas;

    private SurfaceHolder holder;

    // The drawing thread polls done, rotateEnabled and isCanDraw, which the main thread sets; they
    // are volatile so that the thread sees each change.
    private volatile boolean done = false;

    /**
     * Set by surfaceCreated and cleared by stopRotate; start only launches the thread while it is
     * set.
     */
    private boolean surfaceExist = false;

    private volatile boolean rotateEnabled = false;

    /**
     * Extra whole turns made before reaching the chosen sector, added as group * 360 degrees in
     * calcBeginSpeed.
     */
    private int group;

    /**
     * Degrees added to startAngle per frame; at about 60 ms per frame, 51 degrees per frame is
     * roughly 850 degrees a second.
     */
    private float speed;

    /**
     * Degrees taken off speed on each frame while isRoating is set; it stays 0 until initAll sets
     * it to 1.
     */
    private float acceleration;

    private float radius;

    private float circleRadius;

    private float screenHight;

    private float screenWidth;

    private SurfaceViewThread myThread;

    private RotateListener listern;

    /**
     * When false, the speed never drops, so a spin only ends through rotateDisable, rotateDestory
     * or stopRotate.
     */
    private boolean isRoating = false;

    /**
     * One-shot request for a single frame; the thread clears it before drawing, so surfaceCreated
     * yields one initial frame.
     */
    volatile boolean isCanDraw = false;

    /**
     * Index into values reported when a spin stops; start resets it to 0 and setAwards sets it.
     */
    private int winAreaID = 0;

    /**
     * Indexed by the same sector number that is passed to setAwards.
     */
    List<AwardListItem.PrizeItem> values = null;

    /**
     * Text drawn on the pointer with pointPaint; null skips it.
     */
    private String point;

    private Paint pointPaint;


    public LotteryView(Context context) {
        this(context, null);
    }

    /**
     * Puts the surface above the window in a transparent format so that only the wheel and pointer
     * show, and registers this view for the surface callbacks that set the size and drawing flags.
     */
    public LotteryView(Context context, AttributeSet attr) {
        super(context, attr);
        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
    }

    /**
     * 设置主体卡盘背景
     *
     * @param bitmap
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // Also resets the pointer to the type 2 image, so a pointer chosen earlier with
        // setArrowBitmap is replaced.
        startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lottery_pointer_two);
        this.bitmap = bitmap;
    }

    /**
     * 按类型切换指针图片
     *
     * @param type
     */
    public void setArrowBitmap(int type) {
        // Only types 1 and 2 change the pointer and redraw at once; any other value leaves it as
        // it is.
        if (type == 1) {
            startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lottery_pointer_cancel);
            updateView();
        } else if (type == 2) {
            startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lottery_pointer_two);
            updateView();
        }
    }

    /**
     * Cuts 100 pixels off the right and bottom of the source, then scales so that the height fits
     * min(height, width - 100): for an 800 x 1200 view and a 600-pixel-high bitmap the scale is
     * 700 / 600, about 1.17.
     */
    private Bitmap resize(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        float scale = Math.min(screenHight, screenWidth - 100) / bitmap.getHeight();
        matrix.postScale(scale, scale);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth() - 100, bitmap.getHeight() - 100, matrix, true);
        return resizeBmp;
    }

    /**
     * Must run before setAwards: it sets acceleration to 1, and with the default 0 calcBeginSpeed
     * yields a speed of 0, so the spin would stop on its first frame.
     */
    public void initAll(List<AwardListItem.PrizeItem> value, Paint txtPaint) {
        try {
            values = value;
            pointPaint = txtPaint;
            radius = screenWidth / 3 - 120;
            circleRadius = 30;
            startAngle = 0f;
            acceleration = 1f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPoint(String point) {
        this.point = point;
        updateView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            surfaceExist = true;
            isCanDraw = true;
            // Width and height are read only here, so geometry computed before the surface exists,
            // as in initAll, uses 0.
            screenHight = getHeight();
            screenWidth = getWidth();
            radius = screenWidth / 3 - 120;
            circleRadius = screenWidth / 3 - 220;
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void drawArrow() {
        try {
            Matrix matrix = new Matrix();
            // Centres the pointer horizontally and around y = width / 2 - 20, using the width for
            // both axes; a 1000-pixel-wide view and a 200 x 200 pointer give a top-left of (400,
            // 380).
            matrix.postTranslate(screenWidth / 2 - startBitmap.getWidth() / 2, screenWidth / 2 - startBitmap.getHeight() / 2 - 20);
            Paint localPaint = new Paint();
            localPaint.setAntiAlias(true);
            localPaint.setStyle(Paint.Style.STROKE);
            localPaint.setStrokeWidth(startBitmap.getWidth());
            mCanvas.drawBitmap(startBitmap, matrix, localPaint);
            Paint txtPaint = new Paint();
            Paint rectPaint = new Paint();
            rectPaint.setColor(Color.TRANSPARENT);
            txtPaint.setAntiAlias(true);
            txtPaint.setColor(Color.WHITE);
            txtPaint.setFakeBoldText(true);
            txtPaint.setTextSize(30);
            // Same box as the pointer, here (400, 380, 600, 580) for the example above.
            Rect rect = new Rect((int) (screenWidth / 2 - startBitmap.getWidth() / 2),
                    (int) (screenWidth / 2 - startBitmap.getHeight() / 2 - 20),
                    (int) screenWidth / 2 + startBitmap.getWidth() / 2,
                    (int) screenWidth / 2 + startBitmap.getHeight() / 2 - 20);
            mCanvas.drawRect(rect, rectPaint);
            txtPaint.getFontMetricsInt();
            // The text starts 26% of the box width from its left, and its baseline sits at 92% of
            // the bottom coordinate rather than of the height: 400 + 52 = 452 and 580 * 0.92 =
            // 533.6.
            if (this.point != null && pointPaint != null && mCanvas != null)
                mCanvas.drawText(this.point, rect.left + rect.width() * 0.26f, rect.bottom * 0.92f, pointPaint);
            mCanvas.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateView() {
        try {
            SurfaceHolder surfaceHolder = this.holder;
            // Every path after lockCanvas posts the canvas, either below or in the catch, so the
            // surface is not left locked.
            mCanvas = surfaceHolder.lockCanvas();
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Clears to fully transparent so the wheel at the previous angle does not show behind
            // the new one.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint localPaint = new Paint();
            localPaint.setAntiAlias(true);
            localPaint.setStyle(Paint.Style.STROKE);
            localPaint.setStrokeWidth(circleRadius);
            sweepAngle = 360 / itemCount;
            Matrix matrix = new Matrix();
            // Rotates the wheel about its own centre and draws it at the top-left of the view.
            matrix.postRotate((startAngle + 0.0F) % 360.0F, this.bitmap.getWidth() / 2, this.bitmap.getHeight() / 2);
            matrix.postTranslate(0, 0);
            mCanvas.drawBitmap(this.bitmap, matrix, localPaint);
            this.mCanvas.save();
            drawArrow();
            // The angle moves by the current speed before the speed drops, so a spin starting at v
            // with step a covers v + (v - a) + ... degrees, about v(v + a) / (2a).
            if (this.rotateEnabled) {
                startAngle += speed;
                if (isRoating)
                    speed -= this.acceleration;
                // proRotateStop, and with it the listener, runs on whichever thread called
                // updateView, which is the drawing thread during a spin; an exception there lands
                // in the catch below, which still posts the frame.
                if (speed <= 0) {
                    rotateEnabled = false;
                    proRotateStop();
                }
            } else {
                // Idle frames fold the angle into [0, 360): 1350 becomes 270, and -30 becomes 330.
                this.startAngle %= 360.0f;
                if (startAngle < 0) startAngle += 360.0;
            }
            surfaceHolder.unlockCanvasAndPost(mCanvas);
        } catch (Exception e) {
            // A frame that fails after locking still posts its canvas, so the surface stays
            // usable for the next frame.
            try {
                if (mCanvas != null) holder.unlockCanvasAndPost(mCanvas);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Must come before setAwards, because setAwards reads group and overwrites speed; isRoating
     * decides whether the speed decays.
     */
    public void setDirection(float speed, int group, boolean isRoating) {
        this.isRoating = isRoating;
        this.group = group;
        this.speed = speed;
    }


    /**
     * Spinning starts on the thread's next pass, so start must already have launched the thread.
     */
    public void rotateEnable() {
        this.rotateEnabled = true;
    }

    /**
     * Also returns the wheel to angle 0, which shows on the next drawn frame.
     */
    public void rotateDisable() {
        this.rotateEnabled = false;
        this.startAngle = 0.0f;
    }

    /**
     * The drawing loop ends after its current pass.
     */
    public void rotateDestory() {
        done = true;
        rotateEnabled = false;
    }

    /**
     * Does nothing until surfaceCreated has run, because surfaceExist is still false.
     */
    public void start() {
        if (myThread == null) {
            myThread = new SurfaceViewThread();
        }
        if (surfaceExist) {
            winAreaID = 0;
            // A second call while the thread runs leaves it running instead of starting it again.
            if (myThread.getState() == Thread.State.NEW) myThread.start();
        }
    }

    /**
     * Clears surfaceExist, so start stays a no-op until surfaceCreated sets it again; the thread
     * reference is dropped and the loop ends.
     */
    public void stopRotate() {
        try {
            if (this.myThread != null) {
                SurfaceViewThread.interrupted();
                this.myThread = null;
                rotateEnabled = false;
                done = true;
                surfaceExist = false;
            } else {
                rotateEnabled = false;
                done = true;
                surfaceExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRotateListener(RotateListener ln) {
        this.listern = ln;
    }

    /**
     * Needs a listener from setRotateListener and a prize list from initAll that holds index
     * winAreaID.
     */
    public void proRotateStop() {
        if (winAreaID >= 0) {
            listern.showEndRotate(values.get(winAreaID));
        }
    }

    /**
     * Draws on demand and, while spinning, paces frames to at least 60 ms each.
     */
    class SurfaceViewThread extends Thread {
        int rotate = 0;

        public SurfaceViewThread() {
        }

        @Override
        public void run() {
            super.run();
            while (!done) {
                if (isCanDraw) {
                    isCanDraw = false;
                    updateView();
                }
                if (rotateEnabled) {
                    long start = System.currentTimeMillis();
                    updateView();
                    long end = System.currentTimeMillis();
                    // A frame that took 15 ms is followed by a 45 ms sleep, about 16 frames a
                    // second; a frame that took 60 ms or more gets no sleep.
                    if (end - start < 60) {
                        try {
                            Thread.sleep(60 - (end - start));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Solves v(v + a) / (2a) = s for v, with s = group * 360 + 360 - index * eachAngle, so the
     * wheel comes to rest with sector index under the pointer. With 8 sectors, index 2, group 3
     * and a = 1, s = 1080 + 270 = 1350 and v = (sqrt(1 + 10800) - 1) / 2, about 51.46.
     */
    private void calcBeginSpeed(int lotteryIndex) {
        try {
            // 360 / itemCount is integer division: 45 for 8 sectors, 51 for 7.
            float eachAngle = 360 / itemCount;
            float lotteryAngleFrom = 360 - lotteryIndex * eachAngle;
            float lotteryAngleTo = 360 - lotteryIndex * eachAngle;
            float sFrom = group * 360 + lotteryAngleFrom;
            float v1 = (float) (Math.sqrt(acceleration * acceleration + 8f * acceleration * sFrom) - acceleration) / 2;
            float sTo = group * 360 + lotteryAngleTo;
            float v2 = (float) (Math.sqrt(acceleration * acceleration + 8f * acceleration * sTo) - acceleration) / 2;
            // lotteryAngleFrom and lotteryAngleTo are equal, so v2 equals v1 and speed comes out
            // as v1.
            speed = (float) (v1 + Math.random() * (v2 - v1));
        } catch (Exception e) {
        }
    }

    public void setAwards(int item) {
        try {
            // The angle goes back to 0 first because calcBeginSpeed measures the distance from 0.
            this.startAngle = 0.0f;
            calcBeginSpeed(item);
            this.winAreaID = item;
        } catch (Exception e) {
        }

    }

    public boolean isRoating() {
        return isRoating;
    }

    public void setRoating(boolean isRoating) {
        this.isRoating = isRoating;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

}
