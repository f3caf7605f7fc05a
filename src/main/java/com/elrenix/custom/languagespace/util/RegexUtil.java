package com.elrenix.custom.languagespace.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks of what the user types, and the day formats of the sign-in strip.
 */
public class RegexUtil {

    /**
     * A day as the server sends it, e.g. 2024-03-05.
     */
    public static final SimpleDateFormat daySdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * A day as the sign-in strip shows it, e.g. 03月05日.
     */
    public static final SimpleDateFormat dayChinaMD = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /**
     * A nickname: Chinese characters, letters and digits only.
     */
    public static boolean RegexName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }

    /**
     * A prize receiver's name: Chinese characters, letters, spaces and "·" only.
     */
    public static boolean regexAwardName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z ·]+");
    }
}
