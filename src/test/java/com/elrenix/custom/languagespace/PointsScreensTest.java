/*
 * Drives the points screens in Robolectric against the server's points store. Each test logs in a
 * member, starts an activity or takes the one the previous screen asked for, taps views and waits
 * for list rows, toasts and dialogs. It then checks both what the screen shows and what the store
 * now holds. `only()` sets the prize chances before a draw, `tap()` waits before clicking, and
 * `row()` and `dialogText()` read what is on screen. A shadow surface view is registered for the
 * whole class so the lucky-draw wheel has a surface to draw on. Every time a test makes the server
 * unreachable, it makes it reachable again before the test ends.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elrenix.custom.languagespace.h5.ExpressAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;


import server.Points;

/**
 * J13-J20: points history, lucky draw, prize address, prize records, parcels, points mall,
 * redemption records and shake.
 */
@Config(shadows = PointsScreensTest.ShadowDrawnSurfaceView.class)
public class PointsScreensTest extends ScreenTest {

    /**
     * A surface that exists once attached and draws into a bitmap, so the wheel's drawing thread
     * turns it as on a device.
     */
    @Implements(SurfaceView.class)
    public static class ShadowDrawnSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadowed view is handed out by `getHolder`, so the callbacks the view
         * registers on it are the same ones `onAttachedToWindow` later fires.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            // One 64x64 bitmap backs every frame, so repeated draws reuse the same pixels instead
            // of allocating new ones.
            private final Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

            @Override
            public Canvas lockCanvas() {
                // Each lock wraps the same bitmap in a new `Canvas`, so a drawing loop always gets
                // a canvas back rather than null.
                return new Canvas(frame);
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        /**
         * Attaching reports `surfaceCreated` to every callback already registered, so code that
         * waits for the surface to exist starts as soon as the view is in a window.
         */
        @Implementation
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
    }

    /**
     * Tests read this store to check results and change it directly to set up cases, such as prize
     * chances or a member's score.
     */
    private Points points() {
        return server.store.points;
    }

    @Test
    public void pointsScreenShowsTotalAndSignedHistory() throws Exception {
        login("1001");
        // The controller is kept, not just the activity, so the test can later drive pause and
        // resume itself.
        ActivityController<UserIntegralActivity> screen = Robolectric.buildActivity(UserIntegralActivity.class).setup();
        UserIntegralActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.rv_recycler_view);
        // Member 1001 has two history rows, +500 and -50, which is why the total below is 500 - 50
        // = 450.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(450, points().score("1001"));
        assertEquals("450", text(activity, R.id.tv_integral));
        assertTrue(rowTexts(list).get(0), rowTexts(list).get(0).startsWith("积分兑换") && rowTexts(list).get(0).endsWith(" -50"));
        assertTrue(rowTexts(list).get(1), rowTexts(list).get(1).endsWith(" +500"));

        // A draw check that fails leaves the history's paging alone: the next page adds no rows twice.
        serverReachable(false);
        // With the server unreachable, the draw button only produces the failure toast and no draw
        // screen is started.
        tap(activity.findViewById(R.id.tv_cj));
        waitFor(() -> "参数初始化失败！".equals(ShadowToast.getTextOfLatestToast()));
        serverReachable(true);
        ((TextView) activity.findViewById(R.id.tv_integral)).setText("");
        // An idle scroll state asks for the next page, and the adapter still holding 2 items shows
        // no row was added twice.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> text(activity, R.id.tv_integral).equals("450"));
        assertEquals(2, list.getAdapter().getItemCount());

        // Coming back empties the list for the reload: a reload that fails leaves no stale rows.
        serverReachable(false);
        // Resuming reloads the history; with the server down, reaching zero children proves the
        // list was emptied before the request, not after a success.
        screen.pause().resume();
        waitFor(() -> list.getChildCount() == 0);
        serverReachable(true);
    }

    @Test
    public void luckyDrawTakesPointsLandsOnAPrizeAndIsRefusedWithoutPoints() throws Exception {
        login("1002");
        // Only prize `z7` gets a chance of "1", so the wheel has one sector it can land on.
        only("z7");
        UserIntegralActivity integral = start(UserIntegralActivity.class);
        tap(integral.findViewById(R.id.tv_cj));
        // The tap's intent is picked up from the points screen and used to build the draw screen,
        // as the app would.
        ActivityController<LuckyDrawActivity> draw = startedFrom(integral, LuckyDrawActivity.class);
        LuckyDrawActivity activity = draw.get();
        waitFor(() -> text(activity, R.id.tv_point).equals("当前积分：300"));

        tap(activity.findViewById(R.id.arrowBtn));
        waitFor(() -> dialogText().contains("获得50积分"));
        // Worked numbers: 300 before the draw, minus a 20-point cost, plus the 50 won, gives 330.
        waitFor(() -> text(activity, R.id.tv_point).equals("当前积分：330"));
        assertEquals(330, points().score("1002"));
        // The newest prize record is appended, so the last element is the one this draw created.
        Points.PrizeRecord won = points().prizeRecords.get(points().prizeRecords.size() - 1);
        assertEquals("1002 50积分", won.memberId + " " + won.prizeName);

        // Spent elsewhere meanwhile: the server now says no.
        points().addScore(server.store, "1002", -330, "2", "积分兑换");
        tap(activity.findViewById(R.id.arrowBtn));
        waitFor(() -> "积分不足，不能抽奖".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, points().score("1002"));
        draw.pause().stop().destroy();
    }

    @Test
    public void wonParcelAsksForTheAddressAndSavesIt() throws Exception {
        login("1005");
        only("z5");
        // The draw screen is built on its own here, without going through the points screen.
        ActivityController<LuckyDrawActivity> draw = Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        LuckyDrawActivity activity = draw.get();
        waitFor(() -> text(activity, R.id.tv_point).equals("当前积分：300"));
        tap(activity.findViewById(R.id.arrowBtn));
        waitFor(() -> dialogText().contains("恭喜获得蓝牙耳机"));
        // This first form is kept so later steps can tell a new dialog from it.
        Dialog form = ShadowDialog.getLatestDialog();

        // Each confirm with a field still empty toasts the first missing one, in the order name,
        // phone, region, detailed address.
        tap(form.findViewById(R.id.btn_confirm));
        assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_name)).setText("赵 新");
        tap(form.findViewById(R.id.btn_confirm));
        assertEquals("请填写电话！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13800000005");
        tap(form.findViewById(R.id.btn_confirm));
        assertEquals("选择省/市/区！", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.edit_city));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_area)).setValue(2);
        tap(picker.findViewById(R.id.btn_confirm));
        assertEquals("北京市 朝阳区", ((EditText) form.findViewById(R.id.edit_city)).getText().toString());
        tap(form.findViewById(R.id.btn_confirm));
        assertEquals("请填写详细地址！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_address)).setText("建国路8号");
        tap(form.findViewById(R.id.btn_confirm));

        waitFor(() -> "保存成功，等待商家发货".equals(ShadowToast.getTextOfLatestToast()));
        Points.PrizeRecord won = points().prizeRecords.get(points().prizeRecords.size() - 1);
        assertEquals("1005 蓝牙耳机 赵 新 13800000005 北京市 朝阳区 建国路8号", won.memberId + " " + won.prizeName + " "
                + won.receiptorName + " " + won.receiptorPhone + " " + won.provinceCity + " " + won.detailedAddress);
        // 300 minus the 20-point draw cost is 280; a parcel prize adds no points.
        assertEquals(280, points().score("1005"));

        // A form closed unfilled is filled from the prize records, which want a phone too.
        tap(activity.findViewById(R.id.arrowBtn));
        // Requiring a dialog other than `form` makes sure the result of this second draw is read,
        // not the first one's.
        waitFor(() -> ShadowDialog.getLatestDialog() != form && dialogText().contains("恭喜获得蓝牙耳机"));
        // Cancelling leaves this newest prize record without any address.
        ShadowDialog.getLatestDialog().cancel();
        RecyclerView list = start(AwardRecordActivity.class).findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Row 0 is the record just left unfilled; tapping its state opens the address form again.
        tap(list.getChildAt(0).findViewById(R.id.tv_state));
        Dialog later = ShadowDialog.getLatestDialog();
        ((EditText) later.findViewById(R.id.edit_name)).setText("赵新");
        tap(later.findViewById(R.id.btn_confirm));
        // The form opened from the records screen also refuses to save without a phone.
        assertEquals("请填写电话！", ShadowToast.getTextOfLatestToast());
        ((EditText) later.findViewById(R.id.edit_phone)).setText("13800000005");
        ((EditText) later.findViewById(R.id.edit_city)).setText("北京市 朝阳区");
        ((EditText) later.findViewById(R.id.edit_address)).setText("建国路9号");
        tap(later.findViewById(R.id.btn_confirm));
        Points.PrizeRecord filled = points().prizeRecords.get(points().prizeRecords.size() - 1);
        // `filled` is the store's own record object, so waiting on its field sees the save land.
        waitFor(() -> "建国路9号".equals(filled.detailedAddress));
        assertEquals("13800000005", filled.receiptorPhone);

        // With no chance left on any prize the draw stops before it spends points.
        only("none");
        tap(activity.findViewById(R.id.arrowBtn));
        waitFor(() -> "参数初始化失败！".equals(ShadowToast.getTextOfLatestToast()));
        // 280 minus 20 for the second draw is 260; the third tap spent nothing.
        assertEquals(260, points().score("1005"));
        draw.pause().stop().destroy();
    }

    @Test
    public void prizeRecordsShowTheirStates() throws Exception {
        login("1003");
        AwardRecordActivity activity = start(AwardRecordActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_recycler_view);
        // Member 1003 has three records, one each in the shipped, pick-up and credited states.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("蓝牙耳机 兑奖码： 55556666 2024-03-22 10:00:00 商家已发货 查看快递", rowTexts(list).get(0));
        assertEquals("电影票 兑奖码： 33334444 2024-03-21 10:00:00 请到店领取 关于本店", rowTexts(list).get(1));
        assertTrue(rowTexts(list).get(2), rowTexts(list).get(2).endsWith("已直接到帐 已领取"));

        // A refresh that fails on the network keeps the rows shown, and a pull then reloads them.
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        // The first pass pulls with the server down and the second with it up; both must leave
        // three rows.
        for (boolean reachable : new boolean[]{false, true}) {
            serverReachable(reachable);
            pull(list, 600);
            settle();
            assertEquals(3, list.getAdapter().getItemCount());
        }
        // A different adapter after both pulls shows that at least one pull reloaded the list.
        assertTrue(list.getAdapter() != loaded);
    }

    @Test
    public void parcelPageConfirmsReceiptAndTheListShowsIt() throws Exception {
        login("1004");
        AwardRecordActivity records = start(AwardRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.tv_state));
        // Tapping the shipped record's state starts the parcel page, with the tracking URL passed
        // in the "h_url" extra.
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals("http://m.kuaidi100.com/index_all.html?postid=SF2222333344", intent.getStringExtra("h_url"));

        // The parcel page is built from that same intent, so it gets the same extras.
        ExpressAct express = Robolectric.buildActivity(ExpressAct.class, intent).setup().get();
        WebView page = express.findViewById(R.id.webView);
        assertEquals(intent.getStringExtra("h_url"), shadowOf(page).getLastLoadedUrl());
        // Confirming receipt finishes the page and sets record p4's `releaseStatus` to "3" in the
        // store.
        tap(express.findViewById(R.id.txtConfirm));
        waitFor(express::isFinishing);
        assertEquals("3", points().prizeRecords.stream().filter(r -> r.id.equals("p4")).findFirst().get().releaseStatus);
        // The records list started earlier comes to show the received state without being
        // restarted.
        waitFor(() -> rowTexts(list).get(0).endsWith("已领取"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void pointsMallRedeemsForPickupAndDeliveryAndRefusesTooFewPoints() throws Exception {
        login("1004");
        PointsMallActivity activity = start(PointsMallActivity.class);
        ListView list = activity.findViewById(R.id.ptr_frame_container);
        waitFor(() -> list.getAdapter() != null && text(activity, R.id.txtTitlePoints).equals("总积分  1000"));
        // On a screen that holds the whole short last page, no further page is asked for.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());

        tap(row(list, "保温杯"));
        // The positive button of the confirm dialog completes the redemption.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive));
        waitFor(() -> dialogText().contains("到店领取奖品"));
        Points.MallRecord pickup = points().mallRecords.get(points().mallRecords.size() - 1);
        assertTrue(dialogText(), dialogText().contains("请凭兑换编号" + pickup.prizeCode + "到店领取奖品"));
        // A `releaseMode` of "2" marks a pick-up redemption.
        assertEquals("1004 保温杯 2", pickup.memberId + " " + pickup.prizeName + " " + pickup.releaseMode);
        // Worked numbers: 1000 minus 200 for the cup leaves 800.
        waitFor(() -> text(activity, R.id.txtTitlePoints).equals("总积分  800"));
        assertEquals(9, points().mallItems.get(0).residualQuantity);

        tap(row(list, "蓝牙音箱"));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.edit_name)).setText("陈莉");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13800000004");
        tap(form.findViewById(R.id.edit_city));
        // Confirming the picker without moving it gives "北京市 西城区", the region checked on the saved
        // record below.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        ((EditText) form.findViewById(R.id.edit_address)).setText("金融街1号");
        tap(form.findViewById(R.id.btn_confirm));
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        Points.MallRecord parcel = points().mallRecords.get(points().mallRecords.size() - 1);
        assertEquals("蓝牙音箱 3 陈莉 北京市 西城区", parcel.prizeName + " " + parcel.releaseMode + " "
                + parcel.receiptorName + " " + parcel.provinceCity);
        // The speaker costs the remaining 800, which leaves 0.
        assertEquals(0, points().score("1004"));

        tap(row(list, "电影票"));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // A refused redemption leaves the item's stock at 5.
        assertEquals(5, points().mallItems.get(2).residualQuantity);
    }

    @Test
    public void redemptionRecordsShowCodesAndParcelLinks() throws Exception {
        login("1005");
        MallRecordActivity activity = start(MallRecordActivity.class);
        ListView list = activity.findViewById(R.id.ptr_frame_container);
        // More than three rows must be visible before the end-of-list check.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 3);
        // At the bottom of a short last page, no further page is asked for: the end is told once.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        // A refresh that fails on the network keeps the records shown.
        int shown = list.getAdapter().getCount();
        serverReachable(false);
        pull(list, 600);
        settle();
        serverReachable(true);
        assertEquals(shown, list.getAdapter().getCount());
        View parcel = row(list, "蓝牙音箱");
        assertTrue(texts(parcel), texts(parcel).contains("兑换编码：27182818") && texts(parcel).endsWith("查看快递"));

        // A pick-up record's button shows its code in a dialog, while a parcel record's button
        // starts the parcel page.
        tap(row(list, "保温杯").findViewById(R.id.txtExchange));
        assertTrue(dialogText(), dialogText().contains("请凭兑换编号31415926到店领取奖品"));
        tap(parcel.findViewById(R.id.txtExchange));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressAct.class.getName(), intent.getComponent().getClassName());
        // The parcel page gets the record id ("m2") and the tracking URL as extras.
        assertEquals("m2 http://m.kuaidi100.com/index_all.html?postid=YT9876543210",
                intent.getStringExtra("id") + " " + intent.getStringExtra("h_url"));
    }

    @Test
    public void shakingThePhoneDrawsAnAwardOnTheServer() throws Exception {
        login("1002");
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A registered accelerometer gives the shake screen a sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class)
                .putExtra(ShakeActivity.EXTRA_ACTIVITY_ID, "a1");
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();
        // Activity a1 allows three shakes per member, and none have been used yet.
        waitFor(() -> text(activity, R.id.tv_times).equals("剩余3次"));
        assertEquals("摇一摇赢好礼，每人可摇3次", text(activity, R.id.tv_desc));

        // A reading of 26 on x, with 9.8 on z, counts as one shake and uses up one of the three.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{26f, 4f, 9.8f}).build());
        waitFor(() -> text(activity, R.id.tv_times).equals("剩余2次"));
        // The draw is appended to the store, so the last entry is this shake's result.
        Points.ShakeDraw drawn = points().shakeDraws.get(points().shakeDraws.size() - 1);
        assertEquals("1002 a1", drawn.memberId + " " + drawn.activityId);
        Points.ShakeAward award = points().shakeActivities.get(0).awards.stream()
                .filter(a -> a.id.equals(drawn.awardId)).findFirst().get();
        // The expected text depends on whichever award the server drew: `awardType` "0" means no
        // prize, anything else shows the award's name.
        assertEquals("0".equals(award.awardType) ? "很遗憾，没有摇中" : "恭喜获得 " + award.awardName,
                text(activity, R.id.tv_award));
    }

    /**
     * Makes the wheel land on this prize: the app picks the sector from the server's chances, here
     * adding up to less than 100.
     */
    private void only(String prizeId) {
        // Every prize gets "0" except an exact id match, which gets "1"; an id that matches
        // nothing leaves all chances at zero.
        for (Points.Prize prize : points().prizes) {
            prize.winningProbability = prize.id.equals(prizeId) ? "1" : "0";
        }
    }

    private <T extends android.app.Activity> ActivityController<T> startedFrom(android.app.Activity from, Class<T> cls)
            throws Exception {
        // The intent may only appear after asynchronous work started by the tap, so the method
        // waits for it before taking it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * A tap well after the previous one, which the double-tap guard lets through.
     */
    private void tap(View view) {
        // Pausing first spaces this click from the last one; `performClick` must return true,
        // meaning a listener handled it.
        pause();
        assertTrue(view.performClick());
    }

    private View row(ListView list, String text) {
        // Only attached children are searched, so a row scrolled off screen makes the test fail
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        fail("no row shows " + text);
        // Never reached, because `fail` throws.
        return null;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string is returned when there is no dialog or it is hidden, so `contains`
        // checks simply come out false.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }
}
