/*
 * Preset event whose id is the paymoney_into constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 进入提现
 */
public class paymoney_intoEvent extends BaseUMentEvent {
    public paymoney_intoEvent() {
        super(UMengConstant.paymoney_into);
    }
}
