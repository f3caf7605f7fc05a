/*
 * Stores and reads device strings in one private SharedPreferences file, keyed by the ShareKey
 * constant's name.
 */
package com.elrenix.custom.languagespace.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPre {

    private static final String MAIN_SETTING = "coutom_setting";

    /**
     * Both methods synchronize on this lock, so a save and a read in this process do not
     * interleave; commit writes synchronously before the lock is released.
     */
    private static final Object mLock_Main_Setting = new Object();

    public enum ShareKey {
        DEVICE_ID,
    }

    public static void saveDeviceInfo(Context context, ShareKey sk, String value) {
        synchronized (mLock_Main_Setting) {
            SharedPreferences settings = context.getSharedPreferences(MAIN_SETTING, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(sk.toString(), value);
            editor.commit();
        }
    }

    public static String getDeviceInfo(Context context, ShareKey sk) {
        synchronized (mLock_Main_Setting) {
            SharedPreferences settings = context.getSharedPreferences(MAIN_SETTING, Context.MODE_PRIVATE);
            // Returns "" when the key was never saved.
            return settings.getString(sk.toString(), "");
        }
    }
}
