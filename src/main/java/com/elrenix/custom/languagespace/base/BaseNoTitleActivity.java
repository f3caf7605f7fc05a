package com.elrenix.custom.languagespace.base;

import android.os.Bundle;

/**
 * A screen whose fragment draws its own header, so the title bar is hidden.
 */
public abstract class BaseNoTitleActivity extends BaseActivity {

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        hideTitleBar();
    }
}
