package com.elrenix.custom.languagespace.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a server time ("yyyy-MM-dd HH:mm:ss") or epoch milliseconds for display.
 */
public class DateFormatUtils {

    /**
     * The date, the time of day, or both, as asked; a text that is neither form comes back as is.
     */
    public static String format(String time, boolean showDate, boolean showTime) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = time.matches("\\d+") ? new Date(Long.parseLong(time))
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
        String pattern = showDate && showTime ? "yyyy-MM-dd HH:mm" : showTime ? "HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
