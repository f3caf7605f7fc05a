/*
 * Preset event whose id is the goods_share constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 打开商品分享界面
 */
public class goods_shareEvent extends BaseUMentEvent {
    public goods_shareEvent() {
        super(UMengConstant.goods_share);
    }
}
