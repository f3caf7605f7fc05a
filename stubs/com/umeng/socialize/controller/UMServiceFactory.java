/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMServiceFactory {
    /** Everything shared so far, newest last: with no client app, a share ends here. */
    public static final List<BaseShareContent> SHARED = new ArrayList<>();

    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
