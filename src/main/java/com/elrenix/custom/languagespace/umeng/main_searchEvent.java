/*
 * Preset event whose id is the main_search constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 商城界面搜索
 */
public class main_searchEvent extends BaseUMentEvent {
    public main_searchEvent() {
        super(UMengConstant.main_search);
    }
}
