package com.elrenix.custom.languagespace;

/**
 * Preference keys derived from an item id (goods and promotions share them).
 */
public class PREF {

    /**
     * The "already liked" flag.
     */
    public static String genZambiaKey(String id) {
        return "zambia_" + id;
    }

    /**
     * The like count stored after a like.
     */
    public static String genZambiaNumKey(String id) {
        return "zambia_num_" + id;
    }
}
