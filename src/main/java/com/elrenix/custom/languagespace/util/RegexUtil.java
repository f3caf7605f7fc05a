package com.elrenix.custom.languagespace.util;

/**
 * Checks of what the user types.
 */
public class RegexUtil {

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
