package com.elrenix.custom.languagespace.util;

import android.content.Context;

import java.io.File;

/**
 * Removes what the app keeps on the device besides its preferences.
 */
public class DataCleanManager {

    /**
     * Empties the internal and external cache folders (cached images among them).
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
