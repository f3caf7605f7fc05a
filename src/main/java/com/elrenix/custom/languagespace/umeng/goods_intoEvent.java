/*
 * Preset event whose id is the goods_into constant, without label.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 进入商品列表
 */
public class goods_intoEvent extends BaseUMentEvent {
    public goods_intoEvent() {
        super(UMengConstant.goods_into);
    }
}
