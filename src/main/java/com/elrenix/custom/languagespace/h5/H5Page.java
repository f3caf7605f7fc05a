package com.elrenix.custom.languagespace.h5;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page in a WebView with scripts on; the page's own links open in the same view.
 */
class H5Page {

    @SuppressLint("SetJavaScriptEnabled")
    static void load(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
