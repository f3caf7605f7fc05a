/*
 * Preset event whose id is the goods_detial_into constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 进入商品详情
 */
public class goods_detial_intoEvent extends BaseUMentEvent {
    public goods_detial_intoEvent() {
        super(UMengConstant.goods_detial_into);
    }
}
