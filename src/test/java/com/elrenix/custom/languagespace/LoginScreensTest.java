/*
 * Runs the login screens against ScreenTest's server: WeChat login reached from the main screen's
 * fourth tab, phone-and-password login, registration with an SMS code and invite code, and setting
 * a forgotten password. Each test checks the member the store holds, that the access_token saved
 * in prefs maps back to that member, and MMApplication.mIsLogin. mIsLogin is a static flag shared
 * between tests, so it is cleared before each one. The WeChat identity is read from system
 * properties that the test sets and then clears.
 */
package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Member;

/**
 * J44-J47: logging in with WeChat, with phone and password, registering and setting a forgotten
 * password.
 */
@Config(qualifiers = "w360dp-h2400dp", shadows = {MainScreenTest.RealTabHost.class, MainScreenTest.RealTabSpec.class})
public class LoginScreensTest extends ScreenTest {

    @Before
    public void loggedOut() {
        // Without this, a login left by an earlier test would break the assertFalse checks and
        // skip the login screens.
        MMApplication.mIsLogin = false;
    }

    @Test
    public void weChatLoginMakesTheMemberWhomTheMeTabThenShows() throws Exception {
        // The WeChat login takes its unionid, openid and nickname from these properties. They are
        // cleared in finally so later tests do not log in as this user.
        System.setProperty("customapp.wechat.unionid", "u_wx_9");
        System.setProperty("customapp.wechat.openid", "o_wx_9");
        System.setProperty("customapp.wechat.nickname", "微信新朋友");
        try {
            ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
            WXPayEntryActivity main = controller.get();
            // The title turns to the shop's storeName once the main screen has loaded, and only
            // then is the Me tab used.
            waitFor(() -> text(main, R.id.title_text).equals(server.store.shop.info.storeName));
            ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.linear_name).performClick();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();

            login.findViewById(R.id.btn_login).performClick();
            waitFor(login::isFinishing);
            // The login must have created a member with this unionid; get() fails if it did not.
            Member member = server.store.members.stream().filter(m -> "u_wx_9".equals(m.unionid)).findFirst().get();
            assertEquals("o_wx_9", member.openid);
            assertSame(member, server.store.memberByToken(prefs().getString("access_token", null)));
            assertTrue(MMApplication.mIsLogin);

            // Pausing and resuming makes the Me tab show the newly logged-in member's nickname and
            // invite code.
            controller.pause().resume();
            waitFor(() -> text(main, R.id.tv_name).equals("微信新朋友"));
            assertEquals("邀请码：o_wx_9", text(main, R.id.tv_invite_code));
        } finally {
            System.clearProperty("customapp.wechat.unionid");
            System.clearProperty("customapp.wechat.openid");
            System.clearProperty("customapp.wechat.nickname");
        }
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_phone_login).performClick();
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, next(login)).setup().get();

        phoneLogin(phone, "13800000002", "654321");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password clears the password field and leaves the app logged out.
        assertEquals("", text(phone, R.id.et_pwd));
        assertFalse(MMApplication.mIsLogin);

        phoneLogin(phone, "13800000002", "123456");
        waitFor(phone::isFinishing);
        assertEquals(WXPayEntryActivity.class.getName(), next(phone).getComponent().getClassName());
        assertSame(server.store.member("1002"), server.store.memberByToken(prefs().getString("access_token", null)));
        assertEquals("李红", phone.getUserInfoItem().customAppMemberVO.nickname);
        assertTrue(MMApplication.mIsLogin);
    }

    @Test
    public void registrationChecksItsInputThenMakesTheInvitedMemberAndLogsItIn() throws Exception {
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        phone.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(phone)).setup().get();

        // This number is refused on the device without a request, so the toast is checked right
        // after the tap with no waitFor.
        type(register, R.id.et_phone, "12345678901");
        tap(register, R.id.tv_code);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13900000009");
        tap(register, R.id.tv_code);
        waitFor(() -> "验证码已发送至13900000009".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps each SMS code under the key "register/" plus the phone number.
        String code = server.store.smsCodes.get("register/13900000009");

        type(register, R.id.et_code, code + "0");
        // Five characters fail the 6-20 length check on the device before the wrong code reaches
        // the server.
        type(register, R.id.et_pwd, "12345");
        tap(register, R.id.btn_register);
        assertEquals("密码长度应该在6-20位之间！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_invite_code, "o_1001");
        tap(register, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.et_code, code);
        tap(register, R.id.btn_register);
        waitFor(register::isFinishing);
        assertEquals(WXPayEntryActivity.class.getName(), next(register).getComponent().getClassName());
        Member member = server.store.memberByToken(prefs().getString("access_token", null));
        assertEquals("13900000009", member.phoneNumber);
        assertEquals("abc123", member.password);
        // The invite code o_1001 makes member 1001 the new member's inviter.
        assertEquals("1001", member.inviterId);
        assertTrue(MMApplication.mIsLogin);
    }

    @Test
    public void forgottenPasswordIsSetWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        phone.findViewById(R.id.tv_find_pwd).performClick();
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, next(phone)).setup().get();

        type(find, R.id.et_phone, "13800000003");
        tap(find, R.id.tv_code);
        // Waits until the server has stored the code under "chpwd/" plus the number.
        waitFor(() -> server.store.smsCodes.containsKey("chpwd/13800000003"));
        type(find, R.id.et_code, server.store.smsCodes.get("chpwd/13800000003"));
        type(find, R.id.et_pwd, "newpass8");
        tap(find, R.id.btn_register);
        waitFor(find::isFinishing);
        assertEquals("newpass8", server.store.member("1003").password);

        // The old password 123456 is now refused; only newpass8 logs member 1003 in.
        phoneLogin(phone, "13800000003", "123456");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        phoneLogin(phone, "13800000003", "newpass8");
        waitFor(phone::isFinishing);
        assertSame(server.store.member("1003"), server.store.memberByToken(prefs().getString("access_token", null)));
    }

    private void phoneLogin(PhoneLoginActivity phone, String number, String password) {
        type(phone, R.id.et_username, number);
        type(phone, R.id.et_pwd, password);
        tap(phone, R.id.btn_login);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, then lets the main looper run what the tap queued (ButterKnife re-enables taps). */
    private static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isEnabled());
        // The view must be enabled before the tap. Idling afterwards lets work the tap queued on
        // the main looper run before the next step.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
