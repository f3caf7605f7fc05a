/*
 * Preset event whose id is the click_mine_coin constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 点击我的金币
 */
public class click_mine_coinEvent extends BaseUMentEvent {
    public click_mine_coinEvent() {
        super(UMengConstant.click_mine_coin);
    }
}
