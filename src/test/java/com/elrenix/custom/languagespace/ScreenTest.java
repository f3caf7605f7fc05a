package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.util.UIUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.Member;
import server.StoreServer;

/**
 * Runs a screen under Robolectric against the server stand-in, started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected static StoreServer server;

    @BeforeClass
    public static void startServer() {
        server = StoreServer.start(0);
        System.setProperty(RequestUtils.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RequestUtils.SERVER_PROPERTY);
    }

    /**
     * Points the app at the stand-in, or at a dead address, where its requests fail.
     */
    protected static void serverReachable(boolean reachable) {
        System.setProperty(RequestUtils.SERVER_PROPERTY, reachable ? server.url() : "http://127.0.0.1:1");
    }

    /**
     * A finger put down near the top of the view and pulled down by distance pixels, 100 at a time.
     */
    protected static void pull(View view, int distance) {
        for (int y = 10; y <= 10 + distance; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 10 ? MotionEvent.ACTION_DOWN
                    : y == 10 + distance ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
    }

    /**
     * The tap guard keeps the time of the last tap in a static field, while each test starts the
     * clock anew: forget the taps of earlier tests.
     */
    @Before
    public void forgetLastTap() throws Exception {
        Field last = UIUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /**
     * Runs what a test left queued, such as ButterKnife re-enabling clicks after a tap, so the next
     * test's clicks are not dropped.
     */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs the seeded member in as the app keeps a login: its token and its profile as the server
     * sends it.
     */
    protected Member login(String memberId) throws Exception {
        Member member = server.store.member(memberId);
        String token = server.store.issueToken(member);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + StoreServer.API + "/oauth/profile").openConnection();
        connection.setRequestProperty(StoreServer.TOKEN_HEADER, token);
        try (InputStream in = connection.getInputStream()) {
            String profile = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            prefs().edit()
                    .putString("access_token", token).putString("user_info", profile).commit();
        }
        MMApplication.mIsLogin = true;
        return member;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Runs the main looper, frames included, until the condition holds or ten seconds pass.
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The pool that carries the app's requests.
     */
    protected static ThreadPoolExecutor requests() throws Exception {
        Field field = RequestUtils.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }

    /**
     * At the end of a paged list, a next page that fails with the server unreachable closes its
     * loading dialog, and the same scroll with the server back asks again.
     */
    protected void nextPageFailsThenIsAskedAgain(RecyclerView list) throws Exception {
        serverReachable(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverReachable(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
    }

    /**
     * Runs the main looper until no request is on its way and no reply waits to be shown.
     */
    protected void settle() throws Exception {
        ThreadPoolExecutor requests = requests();
        // The pool counts a request only once its thread runs it, so the count must hold over a
        // pause in which the main looper, and with it every new request, stands still.
        waitFor(() -> {
            long done = requests.getCompletedTaskCount();
            if (requests.getTaskCount() != done || !shadowOf(Looper.getMainLooper()).isIdle()) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
            return requests.getTaskCount() == done;
        });
    }

    /**
     * The activity that the screen started last.
     */
    protected static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every text shown in a list's rows, row by row.
     */
    protected List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Every text shown in the view, in order.
     */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString().trim();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The time a user takes between two taps. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
