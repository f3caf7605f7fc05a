package com.elrenix.custom.languagespace.freephone.minecontact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of contact names, for sorting and searching them. Characters that are not Chinese stay as
 * they are.
 */
public class PingYinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * The full pinyin, lower case and without tones: "张三" gives "zhangsan".
     */
    public static String getPingYin(String src) {
        StringBuilder out = new StringBuilder();
        for (char c : src.toCharArray()) {
            String pinyin = pinyin(c);
            out.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return out.toString();
    }

    /**
     * The first letter of each character's pinyin: "张三" gives "zs".
     */
    public static String getFirstSpell(String src) {
        StringBuilder out = new StringBuilder();
        for (char c : src.toCharArray()) {
            String pinyin = pinyin(c);
            out.append(pinyin == null ? c : pinyin.charAt(0));
        }
        return out.toString();
    }

    /**
     * The first reading of a Chinese character, or null for any other character.
     */
    private static String pinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
