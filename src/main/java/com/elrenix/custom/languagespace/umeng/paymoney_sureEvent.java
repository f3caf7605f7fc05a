/*
 * Preset event whose id is the paymoney_sure constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 免费话费确认兑换
 */
public class paymoney_sureEvent extends BaseUMentEvent {
    public paymoney_sureEvent() {
        super(UMengConstant.paymoney_sure);
    }
}
