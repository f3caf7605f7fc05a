/*
 * Preset event whose id is the click_could_money constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 点击赚币
 */
public class click_coundmoneyEvent extends BaseUMentEvent {
    public click_coundmoneyEvent() {
        super(UMengConstant.click_could_money);
    }
}
