/*
 * Lays out every adapter item side by side in one horizontal LinearLayout inside the scroll view,
 * with no view recycling. fillRow empties the row and asks the adapter for a fresh view at each
 * position with a null convertView. setAdapter moves the data observer from the old adapter to the
 * new one, so that only the current adapter's changes rebuild the row.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side, that scrolls sideways. The row is rebuilt whenever
 * the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout mRow;
    private ListAdapter mAdapter;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered first, so its later changes can no longer rebuild
            // the row after the swap.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    private void fillRow() {
        mRow.removeAllViews();
        // A null adapter leaves the row empty.
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
