package com.elrenix.custom.languagespace.base;

/**
 * The main screen's frame: the title bar over its fragment.
 */
public abstract class BaseSlidingMenuActivity extends BaseActivity {

    /**
     * There is no sliding menu to switch, so this only accepts the call.
     */
    public void setSlidingMenuEnable(boolean enable) {
    }
}
