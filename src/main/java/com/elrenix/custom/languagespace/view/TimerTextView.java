package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Counts down the time left, as "N天N时N分N秒", once a second while running.
 */
public class TimerTextView extends TextView implements Runnable {

    private static final long DAY = 24 * 3600 * 1000L;

    private long mLeftSeconds;
    private boolean mRun;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The time left is from now (createTimeStr, the server's time) to the end; an end given as a
     * day alone lasts to the end of that day. Times read "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
     */
    public void setTimes(String endDateStr, String createTimeStr) {
        try {
            long end = parse(endDateStr) + (endDateStr.trim().length() <= 10 ? DAY : 0);
            mLeftSeconds = Math.max(0, (end - parse(createTimeStr)) / 1000);
        } catch (ParseException e) {
            mLeftSeconds = 0;
        }
        show();
    }

    public void setRun(boolean run) {
        mRun = run;
        removeCallbacks(this);
        if (run) {
            postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        if (!mRun) {
            return;
        }
        if (mLeftSeconds > 0) {
            mLeftSeconds--;
        }
        show();
        if (mLeftSeconds > 0) {
            postDelayed(this, 1000);
        }
    }

    private void show() {
        long s = mLeftSeconds;
        setText(s / 86400 + "天" + s % 86400 / 3600 + "时" + s % 3600 / 60 + "分" + s % 60 + "秒");
    }

    private static long parse(String time) throws ParseException {
        String pattern = time.trim().length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        Date date = new SimpleDateFormat(pattern).parse(time.trim());
        return date.getTime();
    }
}
