/*
 * Stacks a ViewPager of banner images with a row of dot views at the bottom centre, and a page
 * listener marks the dot of the selected page as activated. setImges copies in the banners,
 * installs a new adapter that makes one ImageView per page loaded through ImageLoader, and
 * rebuilds the dots. The view is its own Runnable: startPlay posts it, each run turns one page and
 * posts itself again, and new banners or detaching remove the pending post.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.CouponBannerInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner images in a pager with a dot per image; startPlay() turns the pages every few seconds,
 * round and round.
 */
public class SlideShowView extends FrameLayout implements Runnable {

    /**
     * Milliseconds between page turns.
     */
    private static final int PLAY_INTERVAL = 4000;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    /**
     * Filled by addAll in setImges, so the adapter's count and image paths come from this list
     * alone.
     */
    private final List<CouponBannerInfo> mBanners = new ArrayList<>();

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDots.getChildCount(); i++) {
                    mDots.getChildAt(i).setActivated(i == position);
                }
            }
        });
    }

    /**
     * Shows these banners in place of the ones shown before.
     */
    public void setImges(final BaseActivity activity, List<CouponBannerInfo> banners) {
        // Cancels any pending turn so it cannot run against the old pages; playing resumes only
        // after startPlay is called again.
        removeCallbacks(this);
        mBanners.clear();
        mBanners.addAll(banners);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBanners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page object, so identity is
                // the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoader.getInstance().displayImage(mBanners.get(position).getImagePath(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mDots.removeAllViews();
        // Dots appear only when there are two or more banners; dot 0 starts activated to match the
        // first page.
        for (int i = 0; mBanners.size() > 1 && i < mBanners.size(); i++) {
            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.actived_indicator_line);
            dot.setActivated(i == 0);
            // Each dot is a 12dp by 2dp bar with 3dp on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(12), dp(2));
            params.leftMargin = params.rightMargin = dp(3);
            mDots.addView(dot, params);
        }
    }

    public void startPlay() {
        removeCallbacks(this);
        // Removing first keeps repeated startPlay calls down to a single pending run.
        postDelayed(this, PLAY_INTERVAL);
    }

    @Override
    public void run() {
        if (mBanners.size() > 1) {
            // For example, with 3 banners page 2 goes to (2 + 1) % 3 = 0 and wraps to the first.
            // With fewer than two banners nothing is reposted and play stops.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBanners.size());
            postDelayed(this, PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending turn once the view leaves the window.
        removeCallbacks(this);
    }

    private int dp(int dp) {
        // Converts dp to px, truncating the fraction.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
