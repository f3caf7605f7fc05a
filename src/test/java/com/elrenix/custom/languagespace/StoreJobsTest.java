/*
 * Drives the voucher centre, my coupons, the bargain and the free-phone screens under Robolectric
 * against the in-process server, and checks both what each screen shows and what the server's
 * store holds afterwards. Most tests first open a screen as a guest and expect it to start
 * LoginActivity, then log a seeded member in and wait with waitFor or settle for the requests the
 * screen sends on its pool. Shares are checked through the entry added to UMServiceFactory.SHARED
 * at the index noted just before the tap, so shares from earlier tests do not matter. The tall
 * screen qualifier gives lists room to lay rows out as child views, which the getChildCount waits
 * count.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrenix.custom.languagespace.adapter.ticket.GetTicketPersonListAdapter.GetTicketPersonItem.PersonItem;
import com.elrenix.custom.languagespace.freephone.FreePhoneRechAct;
import com.elrenix.custom.languagespace.freephone.StartFreePhoneAct;
import com.elrenix.custom.languagespace.freephone.minecontact.MineContantAct;
import com.elrenix.custom.languagespace.freephone.sign.CouponSignAct;
import com.elrenix.custom.languagespace.h5.HuiLifeHelpAct;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.List;

import server.Member;
import server.Phone;
import server.Shop;
import server.Store;
import server.StoreServer;

/**
 * J49, J50, J52, J53: the voucher centre, my coupons, the bargain and the free phone.
 */
@Config(qualifiers = "w360dp-h2400dp", shadows = {MainScreenTest.RealTabHost.class, MainScreenTest.RealTabSpec.class})
public class StoreJobsTest extends ScreenTest {

    @Test
    public void voucherCentreGrabsAVoucherOnceAndSharesIt() throws Exception {
        // As a guest the centre still lists both vouchers, but a grab starts the login screen
        // instead of asking the server.
        GetTicketActivity guest = start(GetTicketActivity.class);
        ListView guestList = guest.findViewById(R.id.mlv_listview);
        waitFor(() -> guestList.getChildCount() == 2);
        guestList.getChildAt(0).findViewById(R.id.tv_get_ticket).performClick();
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        Member member = login("1003");
        // Grabs of v1 by all members before this one; the row's taken counter must show this
        // number and then one more.
        int grabbed = server.store.shop.vouchers("v1", null).size();
        GetTicketActivity centre = start(GetTicketActivity.class);
        ListView list = centre.findViewById(R.id.mlv_listview);
        ListView ticker = centre.findViewById(R.id.lv_listview);
        // The voucher list and the ticker of recent grabs load separately, so both are waited for.
        waitFor(() -> list.getChildCount() == 2 && ticker.getAdapter() != null);
        assertEquals("陈莉领取了20元优惠券", ((PersonItem) ticker.getAdapter().getItem(0)).msg);
        View row = list.getChildAt(0);
        assertEquals("10", ((TextView) row.findViewById(R.id.txtMoney)).getText().toString());
        assertEquals("已领 " + grabbed, ((TextView) row.findViewById(R.id.tv_has_get_count)).getText().toString());

        TextView grab = row.findViewById(R.id.tv_get_ticket);
        // The grab's reply arrives from the request pool, so the test waits on the counter text
        // rather than asserting at once.
        grab.performClick();
        TextView count = row.findViewById(R.id.tv_has_get_count);
        waitFor(() -> count.getText().toString().equals("已领 " + (grabbed + 1)));
        assertEquals("已 领 取", grab.getText().toString());
        // A view freshly made by the adapter shows the same state, so the grab lives in the
        // adapter's data and not only on the old row.
        View again = list.getAdapter().getView(0, null, list);
        assertEquals("已 领 取", ((TextView) again.findViewById(R.id.tv_get_ticket)).getText().toString());
        assertEquals("已领 " + (grabbed + 1), ((TextView) again.findViewById(R.id.tv_has_get_count)).getText().toString());
        assertEquals(1, server.store.shop.vouchers("v1", member.id).size());
        // The size noted here is the index at which the share from the dialog's button lands; its
        // target URL carries the member's open id o_1003 and the voucher definition v1.
        int shared = UMServiceFactory.SHARED.size();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_wx).performClick();
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.endsWith("inviterOpenid=o_1003&inviterType=4&voucherDefinitionId=v1"));

        // One a member: the taken voucher is not asked for again.
        grab.performClick();
        // settle waits out any request the second tap may have sent, so a second grab would show
        // up in the check below.
        settle();
        assertEquals(1, server.store.shop.vouchers("v1", member.id).size());

        // Its view made again, the voucher centre loads again and runs the ticker, of more than
        // five grabs now, in the new list.
        List<Shop.Voucher> grabs = server.store.shop.vouchers;
        // seeded marks where the copies start; doubling the list, say 3 grabs to 6, takes the
        // ticker past the five entries the wait below asks for.
        int seeded = grabs.size();
        grabs.addAll(List.copyOf(grabs));
        Fragment page = centre.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // Detaching and attaching the fragment destroys and rebuilds its view, which makes the
        // centre load again into a new ListView.
        centre.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        centre.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        ListView reloaded = centre.findViewById(R.id.lv_listview);
        // reloaded != ticker proves the list belongs to the rebuilt view and not the old one.
        waitFor(() -> reloaded != ticker && reloaded.getAdapter() != null && reloaded.getAdapter().getCount() > 5);
        settle();
        // Removing the copies after settle leaves the seeded grabs for later tests, once the
        // reload's requests have read the longer list.
        grabs.subList(seeded, grabs.size()).clear();
    }

    @Test
    public void myCouponsShareOrUseTheUsableOnesAndListTheExpired() throws Exception {
        login("1004");
        MineCouponMainAct coupons = start(MineCouponMainAct.class);
        RecyclerView usable = coupons.findViewById(R.id.rv_recycler_view);
        // The number of rows waited for follows the server's usable coupons for member 1004, so it
        // tracks the seed.
        waitFor(() -> usable.getChildCount() == server.store.shop.valid("1004").size());
        List<String> rows = rowTexts(usable);
        // The first usable coupon ends with the share label and the second with the use label, one
        // character per line as the button shows them.
        assertTrue(rows.get(0), rows.get(0).startsWith("¥ 10 满50元可用") && rows.get(0).endsWith("2030-12-31 立\n即\n分\n享"));
        assertTrue(rows.get(1), rows.get(1).startsWith("¥ 20 满100元可用") && rows.get(1).endsWith("立\n即\n使\n用"));

        int shared = UMServiceFactory.SHARED.size();
        usable.getChildAt(0).findViewById(R.id.txtShare).performClick();
        // Item 0 of the list dialog is the first share target.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.endsWith("inviterOpenid=o_1004&inviterType=4&voucherDefinitionId=v1"));

        usable.getChildAt(1).findViewById(R.id.txtShare).performClick();
        // The use button starts the main activity; building it from that very intent shows it
        // opens on tab index 1.
        WXPayEntryActivity main = Robolectric.buildActivity(WXPayEntryActivity.class, next(coupons)).setup().get();
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());

        coupons.findViewById(R.id.txtOld).performClick();
        // Idling runs the fragment transaction that shows the expired tab, so it can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View expiredTab = coupons.getSupportFragmentManager().findFragmentByTag("couldnot").getView();
        RecyclerView expired = expiredTab.findViewById(R.id.rv_recycler_view);
        waitFor(() -> expired.getChildCount() == 1);
        assertTrue(rowTexts(expired).get(0), rowTexts(expired).get(0).startsWith("¥ 15 满80元可用"));
    }

    @Test
    public void bargainShowsPriceAndCutsAsksFriendsAndBuysAtTheCurrentPrice() throws Exception {
        // A guest who taps buy is sent to log in.
        BargainActivity guest = start(BargainActivity.class);
        guest.findViewById(R.id.rlyStoreDetial).performClick();
        guest.findViewById(R.id.btnBuy).performClick();
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        login("1002");
        // Member 1002's seeded bargain 204 is kept so its status, code and name can be checked
        // after the buy.
        Store.Bargain mine = server.store.bargains.stream().filter(b -> b.id.equals("204")).findFirst().get();
        BargainActivity activity = start(BargainActivity.class);
        activity.findViewById(R.id.btnShare).performClick();
        ListView cuts = activity.findViewById(R.id.lstBargain);
        waitFor(() -> cuts.getAdapter() != null);
        assertEquals("当前价110.50元", text(activity, R.id.txtNowMoney));
        assertEquals("仅剩20件", text(activity, R.id.txtLave));
        // getView reads the first cut from the adapter without relying on layout.
        View line = cuts.getAdapter().getView(0, null, cuts);
        assertEquals("陈莉帮忙砍了3.00元", ((TextView) line.findViewById(R.id.adapter_list_layout_tv)).getText().toString());

        int shared = UMServiceFactory.SHARED.size();
        activity.findViewById(R.id.btnShare).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The share URL carries bargain 204 and the member's open id.
        assertTrue(UMServiceFactory.SHARED.get(shared).targetUrl.contains("activityMemberId=204&inviterType=4&inviterOpenid=o_1002"));

        activity.findViewById(R.id.btnBuy).performClick();
        // Confirming the buy orders at the current price: the next screen gets 110.50, and the
        // server marks the bargain status 2 and hands over its code.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSure).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bought = next(activity);
        assertEquals(BargainFeedbackAct.class.getName(), bought.getComponent().getClassName());
        assertEquals("110.50", bought.getStringExtra("faceMoney"));
        assertEquals("2", mine.status);
        assertEquals(mine.bargainCode, bought.getStringExtra("bargainCode"));
        assertEquals("少儿英语绘本", mine.commodityName);

        // The cuts were read again after each request: the ticker holds each once.
        settle();
        assertEquals(0, cuts.getAdapter().getItemId(4));
    }

    @Test
    public void bargainOfAMemberWithoutOneBeginsWithTheMembersOwnCut() throws Exception {
        // Member 1001 has no bargain, so opening the screen creates one and shows a dialog with
        // the member's own first cut.
        Member member = login("1001");
        BargainActivity activity = start(BargainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The bargain just created is the last in the server's list.
        Store.Bargain mine = server.store.bargains.get(server.store.bargains.size() - 1);
        assertEquals(member.id, mine.memberId);
        // Current price plus the cut gives back the 128.00 start; BigDecimal adds the two strings
        // exactly, so a cut of 5.00 must leave 123.00.
        assertEquals(new BigDecimal("128.00"), new BigDecimal(mine.currentPrice).add(new BigDecimal(mine.bargainPrice)));
        assertEquals("轻轻松松一刀下去就砍了" + mine.bargainPrice + "元",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.faceValue)).getText().toString());
        assertEquals("当前价" + mine.currentPrice + "元", text(activity, R.id.txtNowMoney));

        // A friend cuts while the screen is open: the cuts read again after a share show both.
        ListView cuts = activity.findViewById(R.id.lstBargain);
        waitFor(() -> cuts.getAdapter() != null);
        // Round-tripping through JSON gives a separate Cut, so setting memberActivityId leaves the
        // seeded cut at index 3 untouched.
        Store.Cut friend = StoreServer.GSON.fromJson(StoreServer.GSON.toJson(server.store.cuts.get(3)), Store.Cut.class);
        friend.memberActivityId = mine.id;
        server.store.cuts.add(friend);
        activity.findViewById(R.id.btnShare).performClick();
        // A share reads the cuts again; two rows are the member's own cut and the friend's.
        waitFor(() -> cuts.getAdapter().getCount() == 2);
    }

    /** The device's address book, empty: the dial pad reads it. */
    @Before
    public void addressBook() {
        Robolectric.setupContentProvider(FreePhoneScreensTest.Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void freePhoneFromTheHomePageCallsTheDialledNumberOrOnALongPressTheStore() throws Exception {
        login("1001");
        WXPayEntryActivity main = start(WXPayEntryActivity.class);
        // Besides the free-phone entry, the wait also covers the home store info being saved in
        // the activity's preferences before the phone screen opens.
        waitFor(() -> main.findViewById(R.id.tv_free_phone) != null
                && main.getPreferences().getString("home_store_info", null) != null);
        main.findViewById(R.id.tv_free_phone).performClick();
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class, next(main)).setup().get();
        // The minutes text shows that the phone balance has loaded.
        waitFor(() -> text(activity, R.id.txtMoney).equals("30分钟"));

        List<Phone.Call> calls = server.store.phone.calls;
        // The call made by the first dial lands at index before, the long-press call right after
        // it.
        int before = calls.size();
        dial(activity, "13800000002");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = next(activity);
        assertEquals(StartFreePhoneAct.class.getName(), call.getComponent().getClassName());
        // The started call screen gets the new call's id as its path, and the call goes from the
        // member's bound phone to the dialled number.
        assertEquals(calls.get(before).id, call.getStringExtra("path"));
        assertEquals("13800000001>13800000002", calls.get(before).caller + ">" + calls.get(before).callee);

        // A long press calls the store, and only the store, with a number typed.
        pause();
        dial(activity, "10086");
        View submit = activity.findViewById(R.id.btnSubmit);
        // Down and up are sent by hand with a second between them, which holds the button long
        // enough to count as a long press; both events share the same down time.
        long down = SystemClock.uptimeMillis();
        submit.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pause();
        submit.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        settle();
        // Exactly two new calls: the dialled one and the long press to the store, so the typed
        // 10086 is never called.
        assertEquals(before + 2, calls.size());
        // The store's field holds two numbers: only the first is called.
        assertEquals("02038880000", calls.get(before + 1).callee);

        // screens and entries run in step: tapping entries[i] must start screens[i].
        Class<?>[] screens = {MineContantAct.class, CallRecordActivity.class, FreePhoneRechAct.class, CouponSignAct.class,
                HuiLifeHelpAct.class};
        int[] entries = {R.id.txt_Content, R.id.linear_call_record_container, R.id.llyTelRech, R.id.llyTelSign, R.id.llyTelhelp};
        // This takes the call screen started by the long press off the queue, so each next() in
        // the loop sees only its own start.
        next(activity);
        for (int i = 0; i < entries.length; i++) {
            pause();
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void freePhoneSendsAGuestToLogInAndAMemberWithoutAPhoneToBindOne() throws Exception {
        // A guest tapping free phone on the home page is sent to log in.
        WXPayEntryActivity main = start(WXPayEntryActivity.class);
        waitFor(() -> main.findViewById(R.id.tv_free_phone) != null);
        main.findViewById(R.id.tv_free_phone).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        login("1005");
        PhoneActivity activity = start(PhoneActivity.class);
        // Member 1005 has no bound phone, so the screen shows the bind dialog as soon as it opens,
        // and its OK button leads to binding.
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有绑定手机号，不能打电话！\n立即绑定", ((TextView) bind.findViewById(R.id.tv_invite_code)).getText().toString());
        bind.findViewById(R.id.btn_ok).performClick();
        assertEquals(BindPhoneActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    private static void dial(Activity activity, String number) {
        int[] keys = {R.id.btnNum0, R.id.btnNum1, R.id.btnNum2, R.id.btnNum3, R.id.btnNum4, R.id.btnNum5,
                R.id.btnNum6, R.id.btnNum7, R.id.btnNum8, R.id.btnNum9};
        for (char digit : number.toCharArray()) {
            // digit - '0' picks each key, so '7' presses btnNum7; number must hold digits only.
            activity.findViewById(keys[digit - '0']).performClick();
        }
    }
}
