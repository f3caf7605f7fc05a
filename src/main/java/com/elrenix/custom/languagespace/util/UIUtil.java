package com.elrenix.custom.languagespace.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Toasts, alerts and the double-tap guard.
 */
public class UIUtil {

    private static final long FAST_CLICK_INTERVAL = 800;

    private static long sLastClickTime = -FAST_CLICK_INTERVAL;

    public static void showToasts(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastl(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * True for a tap that follows the previous one too closely.
     */
    public static boolean isfastdoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    public static void alert(Context context, String msg) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A number without trailing zeros after the point, and without the point when nothing is left
     * after it: "3.50" gives "3.5", "3.0" gives "3", "30" stays "30".
     */
    public static String subZeroAndDot(String number) {
        if (number.indexOf('.') > 0) {
            number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return number;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void cellPhone(String number, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
