/*
 * Preset event whose id is the freephone_into constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 免费话费
 */
public class freephone_intoEvent extends BaseUMentEvent {
    public freephone_intoEvent() {
        super(UMengConstant.freephone_into);
    }
}
