package com.elrenix.custom.languagespace.util;

/**
 * Patterns of what the user types.
 */
public class PatternUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
