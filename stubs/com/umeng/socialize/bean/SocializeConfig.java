/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.List;

/** The platforms the share board offers. */
public class SocializeConfig {
    public List<SHARE_MEDIA> platforms = Arrays.asList(SHARE_MEDIA.values());

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = Arrays.asList(platforms);
    }

    /** No client app answers single sign-on here, so there is no handler for any result. */
    public UMSsoHandler getSsoHandler(int resultCode) {
        return null;
    }
}
