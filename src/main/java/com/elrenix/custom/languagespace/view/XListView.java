package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header that the user pulls down to refresh and a footer that loads the next
 * page. Paging stays with the caller: it stops both indicators with stopRefresh/stopLoadMore when a
 * reply is in, and hides the footer with goneFooter after the last page.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * How far the header must be pulled, in dp, for a release to refresh.
     */
    private static final int REFRESH_HEIGHT_DP = 60;

    /**
     * The header grows by the finger's travel divided by this, so the pull feels heavy.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;

    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooter;
    private final int mRefreshHeight;

    private float mLastY = -1;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPullLoadEnabled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        // Header and footer each sit in a wrapper, because a ListView still gives a gone child of
        // its own its measured height; inside the wrapper it takes none.
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = newText(context, "下拉刷新");
        mHeaderTime = newText(context, "");
        mHeaderTime.setVisibility(GONE);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooter = newText(context, "查看更多");
        int padding = mRefreshHeight / 4;
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setTextSize(13);
        view.setText(text);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows the footer ("查看更多"), which loads the next page when tapped.
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnabled = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Hides the footer once the last page is in.
     */
    public void goneFooter() {
        mFooter.setVisibility(GONE);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            mFooter.setText("查看更多");
        }
    }

    /**
     * The time shown under the header's hint; empty hides it.
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }

    private void startLoadMore() {
        if (mPullLoadEnabled && !mLoadingMore && mListener != null) {
            mLoadingMore = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        params.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(params);
        if (!mRefreshing) {
            mHeaderHint.setText(params.height >= mRefreshHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A row that took the down event hands the gesture over on the first move, so the start
        // of a drag is taken from whichever event comes first.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
                    setSelection(0);
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() >= mRefreshHeight && mListener != null) {
                        mRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mRefreshHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
