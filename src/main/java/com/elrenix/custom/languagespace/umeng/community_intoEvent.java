/*
 * Preset event whose id is the community_into constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 进入语言社区
 */
public class community_intoEvent extends BaseUMentEvent {
    public community_intoEvent() {
        super(UMengConstant.community_into);
    }
}
