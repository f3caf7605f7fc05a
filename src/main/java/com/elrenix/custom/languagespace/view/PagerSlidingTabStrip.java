/*
 * Keeps a row of TextView tabs in step with a ViewPager. The listener added by setViewPager
 * records the current page and swipe fraction, scrolls the strip, redraws it and passes every
 * callback on to the delegate. onDraw slides the indicator by blending the current tab's edges
 * with the next tab's using that fraction. notifyDataSetChanged reads mPager, so setViewPager must
 * come first.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per pager page titled by the adapter's page title, with an
 * indicator under the current tab, an underline along the bottom and dividers between tabs. A tap
 * on a tab shows its page; the pager's page changes go on to the listener given here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    /**
     * The page index and the fraction, from 0 up to below 1, of the swipe toward the next page,
     * both as last reported by onPageScrolled; onDraw reads the two together.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    /**
     * These initialisers run after the superclass constructor, so getResources() already works
     * here.
     */
    private int mIndicatorHeight = dp(3);
    private int mUnderlineHeight = dp(1);
    private int mDividerPadding = dp(12);
    private int mTabPadding = dp(24);
    /**
     * In sp, so the default follows the user's font scale; it is stored in px and applied with
     * COMPLEX_UNIT_PX in updateTabStyles.
     */
    private int mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    private int mTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                // The delegate is read on each callback, so setOnPageChangeListener may be called
                // before or after setViewPager.
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mDelegateListener != null) {
                    mDelegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A final copy, so each click listener keeps its own tab's page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Each tab keeps its natural width; setFillViewport(true) makes the container at least
            // as wide as the strip.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Taken from the pager, so the indicator sits under the current page before any scroll
        // event arrives.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(mTextColor);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab as the swipe moves. For example, a tab at left 300 and width 100
            // with offset 0.5 in a 500px strip gives 300 + 50 - 200 = 150; HorizontalScrollView
            // clamps values outside its scroll range.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Returns in the layout editor's preview and when there are no tabs, so the getChildAt
        // calls below always find a view.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Math.min keeps the index inside the tabs if the recorded position is past the last one.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft(), right = current.getRight();
        if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // For example, with the current tab spanning 0 to 100, the next spanning 100 to 250
            // and offset 0.4, the indicator runs from 40 to 100 + 0.4 * 150 = 160.
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        mPaint.setColor(mUnderlineColor);
        // The underline is painted after the indicator, so where their heights overlap it lies on
        // top of it across the container's full width.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        mPaint.setColor(mDividerColor);
        // This gives count - 1 dividers, none after the last tab, each inset by mDividerPadding at
        // the top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mPaint);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int px) {
        mDividerPadding = px;
        invalidate();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        // Sizes, colours and padding apply to existing tabs at once, and notifyDataSetChanged
        // applies them again to rebuilt tabs.
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
        updateTabStyles();
    }

    private int dp(int dp) {
        // Converts dp to px, truncating the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
