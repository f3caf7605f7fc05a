/*
 * Exercises the profile screens against the shared server: tests log in a member, drive
 * `UserInfoActivity` and the screens it leads to, and check the server's `Member` fields alongside
 * the views. Both photo tests use `choosePhoto`, which opens the picker dialog and returns the
 * intent started for a result. They also use `assertAvatarUploaded`, which waits for the server
 * and the screen to agree and then compares the uploaded bytes with the server's image store.
 * `MediaStoreStandIn` answers the media provider's call, so the camera path gets a file Uri it can
 * be handed back.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import server.Member;
import server.Store;
import server.StoreServer;

/**
 * J6-J12: the profile, gender and birthday, avatar, region, log-out, phone binding and orders.
 * Each test uses its own member, as the server lives for the whole class.
 */
public class ProfileScreensTest extends ScreenTest {

    /** Runs what a test left queued, such as ButterKnife's re-enabling of clicks after a click. */
    @Test
    public void profileShowsWhatTheServerHolds() throws Exception {
        // Member 1001's stored name, sex, birthday and region appear as text; the avatar path is
        // stored relative and shown prefixed with the server URL.
        Member member = login("1001");
        UserInfoActivity activity = start(UserInfoActivity.class);
        assertEquals("王小明", text(activity, R.id.tv_name));
        assertEquals("男", text(activity, R.id.tv_sex));
        assertEquals("1990-03-05", text(activity, R.id.tv_birthday));
        assertEquals("广东-广州", text(activity, R.id.tv_address));
        assertEquals(server.url() + member.headimgurl, activity.getUserInfoItem().customAppMemberVO.headimgurl);
        ImageView avatar = activity.findViewById(R.id.civ_photo);
        // The avatar image loads asynchronously, so the test waits for a drawable.
        waitFor(() -> avatar.getDrawable() != null);
    }

    @Test
    public void genderAndBirthdayAreSavedOnTheServer() throws Exception {
        Member member = login("1002");
        UserInfoActivity activity = start(UserInfoActivity.class);
        activity.findViewById(R.id.linear_sex).performClick();
        // Choosing the man option saves sex "1" on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.ctv_man).performClick();
        waitFor(() -> text(activity, R.id.tv_sex).equals("男"));
        assertEquals("1", member.sex);

        activity.findViewById(R.id.linear_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2000, 0, 2) is 2000-01-02.
        picker.updateDate(2000, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity, R.id.tv_birthday).equals("2000-01-02"));
        assertEquals("2000-01-02", member.birthdayStr);

        login("1002");
        // Logging in again and removing the locally cached gender and birthday makes the fresh
        // screen show what the server returns.
        activity.getPreferences().edit().remove("gender").remove("birthday").commit();
        UserInfoActivity fresh = start(UserInfoActivity.class);
        assertEquals("男", text(fresh, R.id.tv_sex));
        assertEquals("2000-01-02", text(fresh, R.id.tv_birthday));
    }

    @Test
    public void albumPictureBecomesTheAvatar() throws Exception {
        Member member = login("1003");
        UserInfoActivity activity = start(UserInfoActivity.class);
        File picture = new File(activity.getCacheDir(), "picked.png");
        // A 40x30 PNG in the cache dir acts as the picked album image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);

        // Item 0 is the album path, started with request code 1111; item 1 is the camera path,
        // started with 2222.
        Intent pick = choosePhoto(activity, 0, 1111);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An upload that fails closes its progress dialog and says so.
        serverReachable(false);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The failed upload closes its progress dialog, which is waited for before the server is
        // made reachable again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverReachable(true);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // The same result is delivered again with the server up, so this upload succeeds.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertAvatarUploaded(activity, member, picture);
    }

    @Test
    public void cameraPictureBecomesTheAvatar() throws Exception {
        Member member = login("1002");
        UserInfoActivity activity = start(UserInfoActivity.class);
        // Registering under authority "media" sends the media store call made for the camera to
        // `MediaStoreStandIn`.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Intent capture = choosePhoto(activity, 1, 2222);
        // `EXTRA_OUTPUT` holds the file Uri returned by `call`, so the test writes the photo to
        // that path.
        File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        // No data intent is passed, because the camera path reads the picture from the output Uri
        // it set earlier.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertAvatarUploaded(activity, member, picture);
    }

    /**
     * The media store, which Android asks to take in the file a camera is to write; it answers the
     * Uri the camera gets, here the file's own.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever the method, `arg` is treated as a file path and returned as a file Uri
            // under `EXTRA_STREAM`.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Queries return no cursor and writes change nothing; `call` is the only method with an
         * answer.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Intent choosePhoto(UserInfoActivity activity, int item, int requestCode) {
        activity.findViewById(R.id.linear_photo).performClick();
        // The photo source is chosen by item index in the latest alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code tells which path was started, album or camera.
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The file is stored on the server, its URL is the member's avatar, and the saved profile shows it. */
    private void assertAvatarUploaded(UserInfoActivity activity, Member member, File picture) throws Exception {
        // The test waits until the server's `headimgurl` equals the one the screen saved, since
        // the upload is asynchronous.
        waitFor(() -> member.headimgurl != null && member.headimgurl.equals(activity.getUserInfoItem().customAppMemberVO.headimgurl));
        assertTrue(member.headimgurl, member.headimgurl.startsWith(server.url() + StoreServer.IMAGES));
        // Stripping the server's image prefix leaves the key the file is stored under.
        String name = member.headimgurl.substring((server.url() + StoreServer.IMAGES).length());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.store.images.get(name));
        assertNotNull(((ImageView) activity.findViewById(R.id.civ_photo)).getDrawable());
    }

    /** 武汉 straddles the asset's first 1 KB, so it comes out whole only if the asset is decoded at once. */
    @Test
    @Config(qualifiers = "h900dp")
    public void regionIsPickedFromTheAssetsAndSaved() throws Exception {
        Member member = login("1004");
        ProvinceActivity provinces = start(ProvinceActivity.class);
        RecyclerView list = provinces.findViewById(R.id.rv_recycler_view);
        // The tall screen lets the first six provinces and the 湖北 row be attached children.
        waitFor(() -> list.getChildCount() > 0);
        List<String> rows = rowTexts(list);
        assertEquals(List.of("安徽", "北京", "福建", "广东", "河南", "湖北"), rows.subList(0, 6));
        // The row index of "湖北" is also its child index, because rows were read in child order.
        list.getChildAt(rows.indexOf("湖北")).performClick();

        CityActivity cities = Robolectric.buildActivity(CityActivity.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.rv_recycler_view);
        waitFor(() -> cityList.getChildCount() > 0);
        assertEquals(List.of("武汉", "宜昌"), rowTexts(cityList));
        cityList.getChildAt(0).performClick();
        // Confirming the dialog saves the region to the server and finishes the city screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        waitFor(cities::isFinishing);
        assertEquals("湖北", member.province);
        assertEquals("武汉", member.city);

        Intent back = shadowOf(cities).getNextStartedActivity();
        // The city screen starts the profile again, and the profile built from that intent shows
        // the saved region.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, back).setup().get();
        assertEquals("湖北-武汉", text(profile, R.id.tv_address));
    }

    @Test
    public void logoutForgetsTheLoginAndSendsNoToken() throws Exception {
        login("1001");
        UserInfoActivity activity = start(UserInfoActivity.class);
        activity.findViewById(R.id.tv_logout).performClick();
        // Idling the main looper runs the work queued by the logout click.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(MMApplication.mIsLogin);
        SharedPreferences prefs = activity.getPreferences();
        assertFalse(prefs.contains("user_info") || prefs.contains("access_token"));

        // A one-element array lets the anonymous callback store its reply for the wait below.
        String[] reply = new String[1];
        // With no token, the request comes back asking the member to log in, through whichever of
        // the two callbacks is called.
        LoginUtils.doGetUserInfo(activity, new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                reply[0] = result;
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                reply[0] = msg;
            }
        }, "");
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("请先登录"));
    }

    @Test
    public void phoneIsBoundWithTheRightCodeOnly() throws Exception {
        Member member = login("1005");
        BindPhoneActivity activity = start(BindPhoneActivity.class);
        assertEquals("绑定手机号", text(activity, R.id.title_text));
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        activity.findViewById(R.id.tv_code).performClick();
        // the number belongs to member 1002: the screen asks before sending the code
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The code button turning disabled shows the code was sent and its countdown has started.
        waitFor(() -> !activity.findViewById(R.id.tv_code).isEnabled());
        // The server keeps each code under "member/phone".
        String code = server.store.smsCodes.get("1005/13800000002");
        assertEquals("验证码已发送至13800000002", ShadowToast.getTextOfLatestToast());

        EditText codeField = activity.findViewById(R.id.et_code);
        // The test picks a code that is sure to differ from the real one, so the first attempt is
        // refused.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(member.phoneNumber);

        // Pausing spaces this click from the previous one on the same button.
        pause();
        codeField.setText(code);
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(activity::isFinishing);
        assertEquals("13800000002", member.phoneNumber);
        assertNull(server.store.member("1002").phoneNumber);

        BindPhoneActivity again = start(BindPhoneActivity.class);
        // Once a number is bound, the title changes to the edit wording and the current number is
        // shown.
        assertEquals("修改手机号", text(again, R.id.title_text));
        assertEquals("当前绑定手机号:13800000002", text(again, R.id.tv_bind_phone));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void ordersListTheMembersPaymentsNewestFirst() throws Exception {
        login("1001");
        // This record is added at the front of the store's list, yet it is expected as the last of
        // the three rows.
        server.store.consumptions.add(0, StoreServer.GSON.fromJson("{memberId: '1001', businessId: '8806', amount: '9.90'}", Store.Consumption.class));
        UserOrderActivity activity = start(UserOrderActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> rows = rowTexts(list);
        // The first row's ¥108.00 and ¥20.00 add up to its ¥128.00.
        assertTrue(rows.toString(), rows.get(0).contains("¥128.00") && rows.get(0).contains("¥108.00")
                && rows.get(0).contains("¥20.00") && rows.get(0).contains("202403021905003"));
        assertTrue(rows.toString(), rows.get(1).contains("¥58.50") && rows.get(1).contains("2024-02-10 12:30:00")
                && rows.get(1).contains("138 0000 0001"));
        assertTrue(rows.toString(), rows.get(2).contains("¥9.90") && rows.get(2).contains("8806"));

        // A next page that fails ends the loading, so scrolling to the end asks again.
        nextPageFailsThenIsAskedAgain(list);
    }
}
