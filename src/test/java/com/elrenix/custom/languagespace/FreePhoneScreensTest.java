/*
 * Drives the free-phone screens and the bargain screens under Robolectric against the `server`
 * object that ScreenTest provides. Each test taps and types on real activities and waits with
 * waitFor until the main looper has handled the reply. It then checks both what the screen shows
 * and what the server's store now holds, such as phone.calls, phone.talkTime and bargains.
 * Contacts is an in-process ContentProvider that the address-book test registers so the screen can
 * read contacts. One test empties the shared campaign and puts it back in a finally block, so the
 * tests after it still see it.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.freephone.FreePhoneRechAct;
import com.elrenix.custom.languagespace.freephone.StartFreePhoneAct;
import com.elrenix.custom.languagespace.freephone.minecontact.Contact;
import com.elrenix.custom.languagespace.freephone.minecontact.MineContantAct;
import com.elrenix.custom.languagespace.freephone.sign.CouponSignAct;
import com.elrenix.custom.languagespace.h5.HuiLifeHelpAct;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.view.HorizontalListView;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import server.Member;
import server.Store;
import server.StoreServer;

/**
 * J21-J28: the free-phone screens and the bargain records.
 */
public class FreePhoneScreensTest extends ScreenTest {

    /** The device's address book: rows put in through the ContentResolver. */
    public static class Contacts extends ContentProvider {
        /**
         * Every inserted ContentValues is kept in insertion order; nothing ever removes a row.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the table uri itself rather than a uri for the new row, since nothing here
            // reads the result.
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection. Selection, args and sort
            // order are ignored, so any filtering or ordering the list shows comes from the screen
            // itself.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // ContentValues.get gives null for a key the row lacks, so the contact added
                    // without a name reads back with a null DISPLAY_NAME.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Rows are only added in these tests, so delete and update change nothing and report
            // zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Inserts through the app's ContentResolver, so the row reaches Contacts only after Contacts
     * is registered under ContactsContract.AUTHORITY. The address-book test therefore calls
     * setupContentProvider before its first addContact.
     */
    private static void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /** Confirms the "您是否要拨打" prompt and waits for the call screen the server's reply opens. */
    private Intent confirmCall(Activity activity) throws Exception {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.alert_message)).getText().toString().startsWith("您是否要拨打"));
        prompt.findViewById(R.id.alert_positive).performClick();
        // peek does not take the intent off the queue, so the condition can be polled.
        // getNextStartedActivity then removes it, and later checks see only newer starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void callScreenShowsTheCalleeAndEndsWhenTheCallIsHungUp() throws Exception {
        // Built by hand with the same three extras the address-book flow sends. There, path
        // carries the id of the call the server recorded and people is empty.
        Intent call = new Intent(RuntimeEnvironment.getApplication(), StartFreePhoneAct.class)
                .putExtra("phone", "13900000004").putExtra("people", "").putExtra("path", "c1");
        StartFreePhoneAct activity = Robolectric.buildActivity(StartFreePhoneAct.class, call).setup().get();
        assertEquals("13900000004", text(activity, R.id.txtPhone));

        // The call back rings; PhoneReceiver (from the manifest) starts following the call state.
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // The ringing broadcast must be delivered before the state moves on, so the receiver is
        // following the call when OFFHOOK comes.
        shadowOf(Looper.getMainLooper()).idle();

        // No broadcast goes with OFFHOOK or IDLE, so the screen has to pick them up from the state
        // it now follows. That is why these steps poll with waitFor instead of asserting at once.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        waitFor(() -> text(activity, R.id.txtState).equals("通话中"));
        assertFalse(activity.isFinishing());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Going back to IDLE after OFFHOOK ends the call and finishes the screen.
        waitFor(activity::isFinishing);
    }

    @Test
    public void addressBookIsSortedByPinyinFilteredAndCallsThroughTheServer() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Inserted in the order 张三, (no name), 李四, 安琪. The provider returns them in that order, so
        // the sorted order asserted below comes from the screen.
        addContact("张三", "13900000003");
        // A number without a name is left out; the contacts after it are still listed.
        addContact(null, "13900000009");
        addContact("李四", "13900000004");
        addContact("安琪", "13900000005");
        login("1001");
        MineContantAct activity = start(MineContantAct.class);
        ListView list = activity.findViewById(R.id.lst_contant);
        // Sorted by pinyin, 安琪 (an), 李四 (li) and 张三 (zhang) come in that order, and the nameless
        // number is not listed.
        assertEquals(List.of("安琪", "李四", "张三"), names(list));

        ((EditText) activity.findViewById(R.id.filter_edit)).setText("ls");
        // "ls" keeps only 李四, whose pinyin initials are l and s.
        assertEquals(List.of("李四"), names(list));

        // Clicks the row view the adapter builds for position 0, which after filtering is 李四.
        list.getAdapter().getView(0, null, list).performClick();
        Intent call = confirmCall(activity);
        assertEquals(StartFreePhoneAct.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000004", call.getStringExtra("phone"));
        assertEquals("", call.getStringExtra("people"));
        // The newest call the server recorded is last in phone.calls. Its id must come back as the
        // path extra, and its caller is the logged-in member 1001's number.
        server.Phone.Call made = server.store.phone.calls.get(server.store.phone.calls.size() - 1);
        assertEquals(made.id, call.getStringExtra("path"));
        assertEquals("13800000001>13900000004", made.caller + ">" + made.callee);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is read as a Contact, so the count is exactly the number of
            // contacts listed.
            names.add(((Contact) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void callHistoryRedialsANumberThroughTheServer() throws Exception {
        login("1001");
        // Written before the screen starts so it reads this record when it is created. Each record
        // holds name, phone and a date in milliseconds.
        prefs().edit().putString("call_record", "[{\"name\":\"王五\",\"phone\":\"13900000006\",\"date\":1710000000000}]").commit();
        CallRecordActivity activity = start(CallRecordActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(rowTexts(list).get(0), rowTexts(list).get(0).startsWith("王五\n13900000006"));

        list.getChildAt(0).performClick();
        Intent call = confirmCall(activity);
        assertEquals("13900000006", call.getStringExtra("phone"));
        assertEquals("13900000006", server.store.phone.calls.get(server.store.phone.calls.size() - 1).callee);
        // After the redial, 王五 is still the first record. Only the leading digits of its date are
        // fixed, since the date may be updated.
        assertTrue(prefs().getString("call_record", "").startsWith("[{\"name\":\"王五\",\"phone\":\"13900000006\",\"date\":17"));

        // Its view made again, the history shows each record once.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view at
        // once. The RecyclerView is a new object afterwards, so it is looked up again.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView again = activity.findViewById(R.id.rv_recycler_view);
        waitFor(() -> again.getAdapter() != null);
        // Splitting on "phone" gives one more piece than there are records; for example, one
        // record gives 2 pieces, so the count is 1. A list that added the records again each time
        // its view was rebuilt would show more rows than this.
        assertEquals(prefs().getString("call_record", "").split("\"phone\"").length - 1, again.getAdapter().getItemCount());
    }

    @Test
    public void rechargeCardAddsItsMinutesOnce() throws Exception {
        Member member = login("1002");
        FreePhoneRechAct activity = start(FreePhoneRechAct.class);
        // An empty card number is refused with a toast straight away, so no waitFor is needed
        // here.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());

        int before = server.store.phone.talkTime.get(member.id);
        ((EditText) activity.findViewById(R.id.edtCardNo)).setText("HL20240002");
        ((EditText) activity.findViewById(R.id.edtCardPwd)).setText("470931");
        pause();
        activity.findViewById(R.id.btnSubmit).performClick();
        // On success the screen finishes, and this card adds 50 minutes to the member's talk time.
        waitFor(activity::isFinishing);
        assertEquals("充值成功，获得50分钟通话时长", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 50, (int) server.store.phone.talkTime.get(member.id));

        // A fresh screen with the same card is refused by the server: it stays open and the talk
        // time does not move.
        FreePhoneRechAct again = start(FreePhoneRechAct.class);
        ((EditText) again.findViewById(R.id.edtCardNo)).setText("HL20240002");
        ((EditText) again.findViewById(R.id.edtCardPwd)).setText("470931");
        pause();
        again.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "该充值卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(before + 50, (int) server.store.phone.talkTime.get(member.id));
    }

    @Test
    public void dailySignInAddsTheCampaignsMinutesOnceADayAndShares() throws Exception {
        Member member = login("1001");
        prefs().edit()
                .putString("home_store_info", "{\"storeName\":\"惠生活旗舰店\"}").commit();
        CouponSignAct first = start(CouponSignAct.class);
        // Both screens open before either signs in. The second one's tap is therefore the one
        // answered with the already-signed message while the first shows the result.
        CouponSignAct second = start(CouponSignAct.class);
        HorizontalListView days = first.findViewById(R.id.id_gallery);
        // Ready once the gallery's first child holds its seven children.
        waitFor(() -> days.getChildAt(0) != null && ((android.view.ViewGroup) days.getChildAt(0)).getChildCount() == 7);
        assertEquals("签到", text(first, R.id.txtSign));

        int before = server.store.phone.talkTime.get(member.id);
        // The reward is moneyList at the number of days from the campaign's startDate to today.
        // For example, a campaign that started two days ago gives moneyList[2].
        int reward = Integer.parseInt(server.store.phone.campaign.moneyList[
                (int) LocalDate.parse(server.store.phone.campaign.startDate).until(LocalDate.now(), ChronoUnit.DAYS)]);
        first.findViewById(R.id.rlySign).performClick();
        waitFor(() -> text(first, R.id.txtSign).equals("已签到"));
        assertEquals("+" + reward + "分钟", text(first, R.id.txtMoney));
        assertEquals(before + reward, (int) server.store.phone.talkTime.get(member.id));

        pause();
        second.findViewById(R.id.rlySign).performClick();
        waitFor(() -> "今天已经签到过了，明天再来吧".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(before + reward, (int) server.store.phone.talkTime.get(member.id));

        pause();
        // img_right opens a chooser and item 0 shares. Each share is appended to
        // UMServiceFactory.SHARED, so the last entry is this one.
        first.findViewById(R.id.img_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("惠生活旗舰店签到送话费啦！", UMServiceFactory.SHARED.get(UMServiceFactory.SHARED.size() - 1).title);
    }

    @Test
    public void signInWithoutACampaignShowsTheSignedDay() throws Exception {
        Member member = login("1003");
        server.Phone.Campaign campaign = server.store.phone.campaign;
        // With no campaign the sign-in falls back to phone.signReward. The campaign is shared
        // store state, so the finally block puts it back.
        server.store.phone.campaign = null;
        try {
            CouponSignAct activity = start(CouponSignAct.class);
            settle();
            // getOrDefault, since member 1003 may have no talk-time entry yet.
            int before = server.store.phone.talkTime.getOrDefault(member.id, 0);
            activity.findViewById(R.id.rlySign).performClick();
            waitFor(() -> text(activity, R.id.txtSign).equals("已签到"));
            assertEquals(before + server.store.phone.signReward, (int) server.store.phone.talkTime.get(member.id));
        } finally {
            server.store.phone.campaign = campaign;
        }
    }

    @Test
    public void helpPageShowsItsTitleAndPage() {
        Intent help = new Intent(RuntimeEnvironment.getApplication(), HuiLifeHelpAct.class)
                .putExtra("h_title", "和美女打电话姿势")
                .putExtra("h_url", "http://api.service.example/customapp/html/telephoneCourse.html");
        HuiLifeHelpAct activity = Robolectric.buildActivity(HuiLifeHelpAct.class, help).setup().get();
        assertEquals("和美女打电话姿势", text(activity, R.id.txtTitle));
        // The page loaded keeps the path from h_url but takes server.url() in place of the host
        // given there.
        assertEquals(server.url() + "/customapp/html/telephoneCourse.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bargainFeedbackShowsPriceAndCodeSharesAndShowsTheInviteQrCode() throws Exception {
        login("1001");
        Intent bought = new Intent(RuntimeEnvironment.getApplication(), BargainFeedbackAct.class)
                .putExtra("faceMoney", "59.00").putExtra("goodsName", "男款超轻跑鞋")
                .putExtra("bargainCode", "KJ2024031501").putExtra("commodityImagePath", server.url() + "/customapp/images/bargain201.png");
        BargainFeedbackAct activity = Robolectric.buildActivity(BargainFeedbackAct.class, bought).setup().get();
        assertTrue(text(activity, R.id.tvMoney), text(activity, R.id.tvMoney).startsWith("成功以¥59.00入手\"男款超轻跑鞋\""));
        assertEquals("到店后出示砍价编号：KJ2024031501与商家进行兑换，砍价编号可在“我的砍价”中进行查看。", text(activity, R.id.txt_hui_co));

        activity.findViewById(R.id.btnSure).performClick();
        // btnSure opens a chooser; item 0 shares with a title built from the logged-in member's
        // name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("王小明的砍价分享", UMServiceFactory.SHARED.get(UMServiceFactory.SHARED.size() - 1).title);

        // Tapping the bargain code opens the invite dialog: the member's invite code as a QR image.
        activity.findViewById(R.id.txt_hui_co).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("邀请码 o_1001", ((TextView) invite.findViewById(R.id.txtCode)).getText().toString());
        // The invite code o_1001 is drawn as a QR image 180 pixels wide.
        assertEquals(180, ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_image)).getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.btnViewBargain).performClick();
        assertEquals(BargainRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myBargainsShowsTheThreeListsAsTheServerHoldsThem() throws Exception {
        login("1001");
        // Made again at once, as a turn of the device does, the screen shows its own three lists.
        BargainRecordActivity activity = Robolectric.buildActivity(BargainRecordActivity.class).setup().recreate().get();
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewPager)).getChildCount() == 3);
        Map<String, ListView> lists = new HashMap<>();
        // Polls the child fragments of the page in frame_content. A list is kept, keyed by the
        // fragment's class name, only once it has a row beyond XListView's header and footer.
        // Polling ends when all three lists are found.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.frame_content).getChildFragmentManager().getFragments()) {
                ListView list = f.getView() == null ? null : f.getView().findViewById(R.id.xListView);
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                    lists.put(f.getClass().getSimpleName(), list);
                }
            }
            return lists.keySet().containsAll(List.of("BargainCanFragment", "BargainingFragment", "BargainOutFragment"));
        });
        assertEquals("男款超轻跑鞋 ￥59.00 砍价编号： KJ2024031501 2024-03-15 10:20:00 过期时间  2099-12-31 23:59:59",
                row(lists.get("BargainCanFragment")));
        assertTrue(row(lists.get("BargainingFragment")).startsWith("运动双肩包 ￥74.00 砍价编号： KJ2024020802"));
        assertTrue(row(lists.get("BargainOutFragment")).startsWith("速干运动毛巾 ￥27.00 砍价编号： KJ2024010503"));

        // A row view bound to another record drops the picture of the record it showed.
        ListView can = lists.get("BargainCanFragment"), out = lists.get("BargainOutFragment");
        // The list starts at the top, so the child just after the headers is the first record row.
        View row = can.getChildAt(can.getHeaderViewsCount());
        ImageView logo = row.findViewById(R.id.iv_logo);
        waitFor(() -> logo.getDrawable() != null);
        // Passes that row to the other list's adapter as its convertView, the way a ListView
        // reuses row views.
        out.getAdapter().getView(out.getHeaderViewsCount(), row, out);
        assertNull(logo.getDrawable());

        // Ten redeemable, eleven redeemed and ten expired now: a pull reloads each list.
        for (int i = 0; i < 28; i++) {
            // The JSON round trip makes each added record its own object. i<9 adds 9 copies of
            // bargain 0, i from 9 to 18 adds 10 of bargain 1, and 19 to 27 adds 9 of bargain 2.
            // With the originals that makes 10, 11 and 10 records.
            server.store.bargains.add(StoreServer.GSON.fromJson(StoreServer.GSON.toJson(server.store.bargains.get(i < 9 ? 0 : i < 19 ? 1 : 2)), Store.Bargain.class));
        }
        for (ListView list : lists.values()) {
            ListAdapter shown = list.getAdapter();
            pull(list, 400);
            // A reload is seen as a new adapter instance replacing the one shown before the pull.
            waitFor(() -> list.getAdapter() != shown);
        }
        ListView ing = lists.get("BargainingFragment");
        // Each list's first page shows 10 records between header and footer, so one of the 11 in
        // progress is left for the next page.
        waitFor(() -> can.getAdapter().getCount() == can.getHeaderViewsCount() + 10 + 1 && ing.getAdapter().getCount() == 1 + 10 + 1
                && out.getAdapter().getCount() == 1 + 10 + 1);

        // At a list's end the next page is asked once; a page that failed is asked again, and none after the last.
        ThreadPoolExecutor requests = requests();
        // Counts the request tasks submitted from here on. The first round points the requests at
        // an unreachable path, and the two later rounds use the server again.
        long asked = requests.getTaskCount();
        for (String path : new String[] {"/unreachable", "", ""}) {
            System.setProperty(RequestUtils.SERVER_PROPERTY, server.url() + path);
            for (int i = 0; i < 13; i++) {
                for (ListView list : List.of(can, ing, out)) {
                    // Thirteen steps of 300 pixels, with step 11 scrolling back up, so each list
                    // reaches its end, leaves it and reaches it again.
                    list.scrollListBy(i == 10 ? -300 : 300);
                }
            }
            settle();
        }
        // The expected six fits one failed request per list in the first round and one repeat per
        // list in the second, with none in the third.
        assertEquals(asked + 6, requests.getTaskCount());
        // The in-progress list now holds all 11 records. The other two lists had no more records
        // after their first page of 10, so they keep 10.
        assertEquals(1 + 11 + 1, ing.getAdapter().getCount());
        assertEquals(can.getHeaderViewsCount() + 10 + 1, can.getAdapter().getCount());
        assertEquals(1 + 10 + 1, out.getAdapter().getCount());
    }

    /** The texts of the list's only record row (the rows between XListView's own header and footer). */
    private static String row(ListView list) {
        // Fails unless the list holds exactly one record between its headers and footers.
        assertEquals(list.getHeaderViewsCount() + 1 + list.getFooterViewsCount(), list.getAdapter().getCount());
        StringBuilder out = new StringBuilder();
        collectTexts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), out);
        return out.toString().trim();
    }
}
