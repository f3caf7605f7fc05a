/*
 * Preset event whose id is the click_friends constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 点击朋友
 */
public class click_friendsEvent extends BaseUMentEvent {
    public click_friendsEvent() {
        super(UMengConstant.click_friends);
    }
}
