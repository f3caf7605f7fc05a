package com.elrenix.custom.languagespace.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * Null and "" both count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
