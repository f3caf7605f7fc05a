/*
 * Handles broadcasts from the push SDK, switching on the integer "action" extra. For a payload
 * message it acknowledges delivery and parses the bytes as JSON. A type "4" message is then
 * forwarded to the app as a broadcast; any other type wakes the screen, posts a notification and
 * releases the wake lock. showNotification chooses the extras for a tap intent to
 * WXPayEntryActivity from the type string, then posts under the count field and increments it.
 * wakeAndUnlock must get true before false, because the release works on the lock stored by the
 * acquiring call.
 */
package com.elrenix.custom.languagespace.broadcastreceive;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.wxapi.WXPayEntryActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Set by wakeAndUnlock(true) and released by wakeAndUnlock(false). A second true before a
     * false overwrites it, leaving the earlier lock held.
     */
    private PowerManager.WakeLock wl;
    public static StringBuilder payloadData = new StringBuilder();
    private PowerManager pm;
    private KeyguardManager km;
    /**
     * Created once on first use and replaced by each branch that builds a notification. A path
     * that builds nothing posts whatever instance is left here.
     */
    private Notification myNotification;
    /**
     * Serves as both the notification id and the PendingIntent request code. It starts at 1 and
     * rises by one after each post, so the first push shows as id 1 and the second as id 2 beside
     * it instead of replacing it.
     */
    private int count = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // A bundle without an "action" extra yields 0 here and falls to default, doing nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                // A push with no payload still gets the acknowledgement above but nothing else.
                if (payload != null) {
                    try {
                        // Decoded with the platform default charset, then parsed as JSON. Text
                        // that is not a JSON object throws, and the outermost catch below ends
                        // handling with nothing shown or forwarded.
                        String data = new String(payload);
                        System.out.println("receiver payload : " + data);
                        Log.e("PushDebug", "receiver payload : " + data);
                        JSONObject extras = new JSONObject(data);
                        // These start empty and keep whatever was read before a failing getString.
                        // For {"type":"7","content":"hi"}, the id read throws and is caught on its
                        // own, and content becomes "hi". Then title throws into the catch below,
                        // so title stays empty and the app name is used instead.
                        String type = "";
                        String id = "";
                        String title = "";
                        String content = "";
                        try {
                            // A payload with no type leaves type empty, which is not "4", so it
                            // still produces a notification through the final else branch of
                            // showNotification.
                            type = extras.getString("type");
                            if (!type.equals("4")) {
                                try {
                                    // id sits in its own try so a missing id does not skip reading
                                    // content and title.
                                    id = extras.getString("id");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Content is read first, so a missing content also leaves title
                                // empty.
                                content = extras.getString("content");
                                title = extras.getString("title");
                            } else {
                                // Type "4" shows no notification. The whole JSON is forwarded as
                                // the "message" extra to this app's receivers of
                                // com.maimeng.mine.receive.
                                title = context.getString(R.string.app_name);
                                Intent cast_intent = new Intent();
                                cast_intent.setAction("com.maimeng.mine.receive");
                                cast_intent.setPackage(context.getPackageName());
                                cast_intent.putExtra("message", extras.toString());
                                cast_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.sendBroadcast(cast_intent);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // type is tested again here, after the catches, because it may be set even
                        // when a later field failed to read.
                        if (!type.equals("4")) {
                            // The screen lock is taken before posting and released right after, so
                            // the two calls stay paired around showNotification.
                            wakeAndUnlock(true, context);

                            if (type.equals("7") || type.equals("8") || type.equals("0") || type.equals("27")
                                    || type.equals("28") || type.equals("29")) {
                                // Either branch passes the same arguments, with an empty title
                                // replaced by the app name.
                                showNotification(R.mipmap.ic_logo, type, StringUtils.isEmpty(title) ? context.getString(R.string.app_name) : title, content, id, context);
                            } else {
                                showNotification(R.mipmap.ic_logo, type, StringUtils.isEmpty(title) ? context.getString(R.string.app_name) : title, content, id, context);
                            }
                            wakeAndUnlock(false, context);
                        }
                    } catch (Exception e) {
                    }
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                break;


            default:
                break;
        }
    }

    /**
     * 显示通知栏提示
     */
    @SuppressWarnings("deprecation")
    public void showNotification(int iconid, String type, String title, String content, String id, Context mContext) {
        // This fresh instance is posted as-is only when no branch below builds one: type "1", "9",
        // "12" or "13" with an empty id. It then carries only the fields set after the branches.
        if (myNotification == null) {
            myNotification = new Notification();
        }
        CharSequence contentTitle = title;
        // Type "1" needs a non-empty id. checkRuning decides which of two branches runs, and both
        // build the same intent, extras and notification.
        if (type.equals("1")) {
            if (!StringUtils.isEmpty(id)) {
                if (!checkRuning(mContext)) {
                    Intent notificationIntent = new Intent();
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    notificationIntent.setClass(mContext, WXPayEntryActivity.class);
                    notificationIntent.putExtra("promotionId", id);
                    notificationIntent.putExtra("storeType", type);

                    // The request code is the notification's count: intents that differ only in
                    // their extras would otherwise share one PendingIntent, which FLAG_UPDATE_CURRENT
                    // rewrites, so an older notification would open the newest extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // getNotification is the deprecated way to build, which the method's
                    // SuppressWarnings covers.
                    Notification.Builder builder = new Notification.Builder(mContext);
                    builder.setAutoCancel(true)
                            .setContentTitle(contentTitle)
                            .setContentText(content)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.mipmap.ic_logo)
                            .setWhen(System.currentTimeMillis())
                            .setOngoing(true);
                    myNotification = builder.getNotification();

                } else {
                    Intent notificationIntent = new Intent();
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    notificationIntent.setClass(mContext, WXPayEntryActivity.class);
                    notificationIntent.putExtra("promotionId", id);
                    notificationIntent.putExtra("storeType", type);

                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification.Builder builder = new Notification.Builder(mContext);
                    builder.setAutoCancel(true)
                            .setContentTitle(contentTitle)
                            .setContentText(content)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(R.mipmap.ic_logo)
                            .setWhen(System.currentTimeMillis())
                            .setOngoing(true);
                    myNotification = builder.getNotification();
                }
            }
        } else if (type.equals("9") || type.equals("12") || type.equals("13")) {
            if (!StringUtils.isEmpty(id)) {
                Intent notificationIntent = new Intent();
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                notificationIntent.setClass(mContext, WXPayEntryActivity.class);
                notificationIntent.putExtra("promotionId", id);
                notificationIntent.putExtra("storeType", type);

                PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(mContext);
                builder.setAutoCancel(true)
                        .setContentTitle(contentTitle)
                        .setContentText(content)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.mipmap.ic_logo)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true);
                myNotification = builder.getNotification();
            }
        } else if (type.equals("11")) {
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent
            notificationIntent.putExtra("storeType", type);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();
        } else if (type.equals("14")) {
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent
            notificationIntent.putExtra("storeType", type);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();
        } else if (type.equals("15")) {
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent
            notificationIntent.putExtra("storeType", type);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();
        } else if (type.equals("16") || type.equals("17")) {
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent
            notificationIntent.putExtra("storeType", type);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();
        } else if (type.equals("10")) {
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent
            notificationIntent.putExtra("storeType", type);
            notificationIntent.putExtra("promotionId", id);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();
        } else if (type.equals("0")) {
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent
            notificationIntent.putExtra("storeType", type);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();

        } else {
            // Any other type, including an empty one, opens the activity with no extras at all.
            Intent notificationIntent = new Intent();
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(mContext, WXPayEntryActivity.class);//自定义intent

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setAutoCancel(true).setContentTitle(contentTitle).setContentText(content).setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            myNotification = builder.getNotification();
        }
        // Plain assignment replaces every flag the builder set, including the ongoing flag from
        // setOngoing(true). Only auto-cancel is left, so a tap or swipe removes the notification.
        myNotification.flags = Notification.FLAG_AUTO_CANCEL;
        myNotification.icon = R.mipmap.ic_logo;
        myNotification.when = System.currentTimeMillis();
        // Vibration, lights and sound are added with |= so defaults already present are kept.
        myNotification.defaults |= Notification.DEFAULT_VIBRATE;
        myNotification.defaults |= Notification.DEFAULT_LIGHTS;
        myNotification.defaults |= Notification.DEFAULT_SOUND;
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // The ticker shows the message content, not the title.
        myNotification.tickerText = content;
        // Posting under count and then incrementing keeps this id in step with the request code
        // used for the PendingIntent above.
        mNotificationManager.notify(count, myNotification);
        count++;
    }


    // 判断app是否在运行的任务中
    private boolean checkRuning(Context mContext) {
        // Asks for at most 100 tasks and returns true as soon as one has this package as its top
        // or base activity. With no match, or no tasks, it returns false.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        boolean isAppRunning = false;
        String MY_PKG_NAME = mContext.getPackageName();
        for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }

        }
        return isAppRunning;
    }


    // 亮屏或释放唤醒锁
    private void wakeAndUnlock(boolean wake, Context mContext) {
        // Passing true acquires a new lock. ACQUIRE_CAUSES_WAKEUP turns the screen on instead of
        // only keeping it on. Passing false releases the lock held in the field, once the
        // notification is shown; the screen then stays on for the usual timeout.
        if (wake) {
            // 获取电源管理器对象
            pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

            // 获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是调试用的Tag
            wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");

            // 点亮屏幕
            wl.acquire();

            // 得到键盘锁管理器对象
            km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        } else {

            // 释放
            wl.release();
        }
    }
}
