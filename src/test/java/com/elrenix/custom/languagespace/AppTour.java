package com.elrenix.custom.languagespace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The README's tour: runs the app from the splash screen against the stand-in started on its own
 * (the customapp.server setting), follows it to the main screen and through its tabs, and for
 * each screen writes a PNG into the folder tour.out and prints the texts shown. Not part of the
 * test run (its name is not a test's); the README starts it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {MainScreenTest.RealTabHost.class, MainScreenTest.RealTabSpec.class})
public class AppTour {

    private final File mOut = new File(System.getProperty("tour.out", "target/tour"));
    private int mShots;

    @Test
    public void tour() throws Exception {
        assertTrue("set customapp.server to the stand-in's address", System.getProperty("customapp.server") != null);
        mOut.mkdirs();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "welcome");
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();

        WXPayEntryActivity main = Robolectric.buildActivity(WXPayEntryActivity.class, next).setup().get();
        waitFor(() -> !((TextView) main.findViewById(R.id.title_text)).getText().toString().equals("精选"));
        idle(3000);
        show(main, "home");
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        String[] names = {"mall", "pay", "me"};
        for (int i = 0; i < names.length; i++) {
            tabs.getTabWidget().getChildTabViewAt(i + 1).performClick();
            idle(3000);
            show(main, names[i]);
        }
    }

    /** Writes the screen as a PNG and prints its visible texts. */
    private void show(Activity activity, String name) throws Exception {
        idle(500);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(mOut, String.format("%02d-%s.png", ++mShots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + file + "\n" + texts.toString().trim());
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** Lets the app run for ms: replies arriving meanwhile are shown, frames drawn. */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
