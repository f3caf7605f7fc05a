package com.elrenix.custom.languagespace.base;

/**
 * A screen showing its fragment below the title bar, which carries getActivityTitle().
 */
public abstract class BaseTitleActivity extends BaseActivity {

    @Override
    public abstract BaseFragment fragmentAsView();
}
