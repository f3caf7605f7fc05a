/*
 * Preset event whose id is the about_into constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 进入关于界面
 */
public class about_intoEvent extends BaseUMentEvent {
    public about_intoEvent() {
        super(UMengConstant.about_into);
    }
}
