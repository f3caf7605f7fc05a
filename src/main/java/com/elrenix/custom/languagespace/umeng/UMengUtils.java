/*
 * Sends an event through the Umeng analytics agent, then prints its id to standard output.
 */
package com.elrenix.custom.languagespace.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计工具类
 */
public class UMengUtils {
    /**
     * 发送事件
     */
    public static void sendEvent(Context context, BaseUMentEvent event) {
        String label = event.label;
        // A null or empty label selects the two-argument call, so the event is recorded without
        // any label.
        if (TextUtils.isEmpty(label)){
            MobclickAgent.onEvent(context, event.eventId);
        }else{
            MobclickAgent.onEvent(context, event.eventId, label);
        }

        System.out.println("event = " + event.eventId);

    }
}
