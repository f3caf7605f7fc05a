/*
 * Rotates strings through a TextSwitcher with fade-in and fade-out animations, driven by a
 * main-looper Handler. setNotice shows the first notice and, when there are two or more, posts
 * mNext, which moves mIndex on cyclically, sets the text and reposts itself. Replacing the notices
 * or detaching the view removes the pending post.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the notices one after another, each for a few seconds.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long SHOW_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mNotices = new ArrayList<>();
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // For example, with 3 notices index 2 becomes 0. mNext is posted only when there are
            // more than one, so the modulo never divides by zero.
            mIndex = (mIndex + 1) % mNotices.size();
            setText(mNotices.get(mIndex));
            mHandler.postDelayed(this, SHOW_MILLIS);
        }
    };

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any setText, since the switcher builds its two TextViews
        // through makeView.
        setFactory(this);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setTextSize(13);
        view.setTextColor(0xff666666);
        return view;
    }

    /**
     * Replaces the notices and starts again from the first; a single notice stays put.
     */
    public void setNotice(List<String> notices) {
        // The old cycle is cancelled before the list changes, so a pending step cannot read the
        // new list at a stale index.
        mHandler.removeCallbacks(mNext);
        mNotices.clear();
        mNotices.addAll(notices);
        mIndex = 0;
        setText(mNotices.isEmpty() ? "" : mNotices.get(0));
        if (mNotices.size() > 1) {
            mHandler.postDelayed(mNext, SHOW_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the rotation once the view leaves the window.
        mHandler.removeCallbacks(mNext);
    }
}
