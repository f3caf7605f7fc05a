/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ, TENCENT
}
