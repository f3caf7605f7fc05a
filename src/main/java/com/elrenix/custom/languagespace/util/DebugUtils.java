/*
 * Debug check that always returns true, whatever activity is passed.
 */
package com.elrenix.custom.languagespace.util;

import com.elrenix.custom.languagespace.base.BaseActivity;

public class DebugUtils {

    public static boolean isShowDebug(BaseActivity activity){
        return true;
    }
}
