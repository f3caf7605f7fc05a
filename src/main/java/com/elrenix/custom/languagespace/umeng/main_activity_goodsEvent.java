/*
 * Preset event whose id is the main_activity_goods constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 商城版块商品
 */
public class main_activity_goodsEvent extends BaseUMentEvent {
    public main_activity_goodsEvent() {
        super(UMengConstant.main_activity_goods);
    }
}
