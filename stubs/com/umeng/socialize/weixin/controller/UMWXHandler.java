/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/** The WeChat platform's set-up; the stand-in shares and logs in without an app, so it keeps nothing. */
public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void setRefreshTokenAvailable(boolean available) {
    }

    public void build() {
    }

    public void addToSocialSDK() {
    }
}
