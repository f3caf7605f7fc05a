package com.elrenix.custom.languagespace.h5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;

/**
 * 惠生活帮助: the page of the extra "h_url" under the title of the extra "h_title".
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuiLifeHelpAct extends BaseNoTitleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hui_life_help);

        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("h_title"));
        findViewById(R.id.rlyBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBack();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前的webview中跳转到新的url
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(RequestUtils.serverUrl(getIntent().getStringExtra("h_url")));
    }
}
