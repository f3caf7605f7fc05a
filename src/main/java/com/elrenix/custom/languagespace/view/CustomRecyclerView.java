/*
 * An XRecyclerView whose three constructors each call customInit after the base constructor, so
 * every instance, built in code or from a layout, starts with pull-to-refresh off and load-more
 * on.
 */
package com.elrenix.custom.languagespace.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CustomRecyclerView extends XRecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
        customInit();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customInit();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customInit();
    }

    public void customInit() {
        setPullRefreshEnabled(false);
        setLoadingMoreEnabled(true);
    }
}
