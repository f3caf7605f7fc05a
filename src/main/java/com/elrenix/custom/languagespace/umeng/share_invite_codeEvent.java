/*
 * Preset event whose id is the share_invite_code constant; label stays null.
 */
package com.elrenix.custom.languagespace.umeng;

/**
 * 点击我的邀请码
 */
public class share_invite_codeEvent extends BaseUMentEvent {
    public share_invite_codeEvent() {
        super(UMengConstant.share_invite_code);
    }
}
