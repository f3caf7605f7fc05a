/*
 * Stand-in for the Getui push SDK, which no registry serves. With no push service to reach,
 * deliver() plays the service's part: it hands a pass-through payload to the app's receiver as
 * the SDK does (action 10001 with payload, taskid and messageid).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.GETUI_APPID";

    private static final PushManager INSTANCE = new PushManager();

    /** The alias the device is bound to, or null. */
    public String alias;
    /** The message ids whose receipt was confirmed, oldest first. */
    public final List<String> feedback = new ArrayList<>();
    private int sent;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return messageid != null && feedback.add(messageid);
    }

    /** Delivers a pass-through message to the app's push receiver. */
    public void deliver(Context context, String payload) {
        sent++;
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes());
        intent.putExtra("taskid", "task" + sent);
        intent.putExtra("messageid", "msg" + sent);
        context.sendBroadcast(intent);
    }
}
