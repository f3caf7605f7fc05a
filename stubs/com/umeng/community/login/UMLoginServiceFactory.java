/*
 * Stand-in for the umeng community SDK's login service, which no registry serves.
 */
package com.umeng.community.login;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class UMLoginServiceFactory {
    public static UMSocialService getLoginService() {
        return UMServiceFactory.getUMSocialService("com.umeng.login");
    }
}
