/*
 * Opens a game page under a given name. actionWebView puts the name and the URL in the intent;
 * onCreate then adds a WebView created in code to frame_content and loads the URL after passing it
 * through serverUrl.
 */
package com.elrenix.custom.languagespace.h5;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;

/**
 * 游戏: the store's H5 game page under its name.
 */
public class GameH5Act extends BaseActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PAGE_URL = "page_url";

    /**
     * The starter callers use: the name becomes the title, and the URL is loaded after serverUrl
     * has rewritten it.
     */
    public static void actionWebView(BaseActivity activity, String name, String pageUrl) {
        Intent intent = new Intent(activity, GameH5Act.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PAGE_URL, pageUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleFrame();
        WebView webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.frame_content)).addView(webView);
        H5Page.load(webView, RequestUtils.serverUrl(getIntent().getStringExtra(EXTRA_PAGE_URL)));
    }

    @Override
    public CharSequence getActivityTitle() {
        // Returns null when the starter gave no name.
        return getIntent().getStringExtra(EXTRA_NAME);
    }
}
