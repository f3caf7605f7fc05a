/*
 * On each broadcast it receives, creates an IWXAPI through WXAPIFactory from the receiving context
 * with a null app id, then registers the app id with WeChat.
 */
package com.elrenix.custom.languagespace.util.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//	注册到微信

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        //将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
