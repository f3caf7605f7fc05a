/*
 * Preset event whose id is the order_feedback_into constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 订单反馈界面
 */
public class order_feedback_intoEvent extends BaseUMentEvent {
    public order_feedback_intoEvent() {
        super(UMengConstant.order_feedback_into);
    }
}
