/*
 * Shows a help page titled from "h_title" and loaded from "h_url". The URL passes through
 * serverUrl, so the server setting applies here too, and the back button closes the screen.
 */
package com.elrenix.custom.languagespace.h5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseNoTitleActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;

/**
 * 惠生活帮助: the page of the extra "h_url" under the title of the extra "h_title".
 */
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
        H5Page.load(webView, RequestUtils.serverUrl(getIntent().getStringExtra("h_url")));
    }
}
