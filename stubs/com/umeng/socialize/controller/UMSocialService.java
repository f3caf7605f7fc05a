/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares the content set for a platform, and logs in to WeChat as the identity that the system
 * properties customapp.wechat.unionid (required), customapp.wechat.openid and
 * customapp.wechat.nickname name; unset, the authorization is cancelled.
 */
public class UMSocialService {
    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> mMedia = new EnumMap<>(SHARE_MEDIA.class);
    private boolean mAuthorized;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(BaseShareContent content) {
        mMedia.put(content.getTargetPlatform(), content);
    }

    /** The share board: one entry per configured platform. */
    public void openShare(final Activity activity, boolean forceLogin) {
        // forceLogin is ignored, and the board is a plain list of enum names, unlike the SDK's
        // share panel.
        final SHARE_MEDIA[] platforms = mConfig.platforms.toArray(new SHARE_MEDIA[0]);
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                directShare(activity, platforms[which], null);
            }
        }).show();
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // Nothing reaches a platform: the content set for it is only appended to
        // UMServiceFactory.SHARED, and a platform with no content gets status 40000, where the SDK
        // would hand the content to the platform.
        BaseShareContent content = mMedia.get(platform);
        if (content != null) {
            UMServiceFactory.SHARED.add(content);
        }
        if (listener != null) {
            listener.onComplete(platform, content != null ? 200 : 40000, mEntity);
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        // Authorization asks no WeChat client: it succeeds only when the unionid property is set,
        // and onError is never called.
        String unionid = System.getProperty("customapp.wechat.unionid");
        if (unionid == null) {
            listener.onCancel(platform);
            return;
        }
        mAuthorized = true;
        Bundle value = new Bundle();
        value.putString("uid", unionid);
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        if (!mAuthorized) {
            listener.onComplete(40000, null);
            return;
        }
        String unionid = System.getProperty("customapp.wechat.unionid");
        Map<String, Object> info = new HashMap<>();
        info.put("unionid", unionid);
        info.put("openid", System.getProperty("customapp.wechat.openid", unionid));
        info.put("nickname", System.getProperty("customapp.wechat.nickname", unionid));
        info.put("sex", 0);
        info.put("language", "zh_CN");
        info.put("city", "");
        info.put("province", "");
        info.put("country", "");
        info.put("headimgurl", "");
        listener.onComplete(200, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        mAuthorized = false;
        listener.onComplete(200, mEntity);
    }

    public void uploadToken(Context context, Object token, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, mEntity);
    }
}
