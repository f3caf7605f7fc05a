package com.elrenix.custom.languagespace.util;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.view.DataView;

/**
 * The logged-in member's account.
 */
public class LoginUtils {

    /**
     * Reads the member's profile from the server; the reply reaches dataView with tag, for the
     * caller to save.
     */
    public static void doGetUserInfo(BaseActivity activity, DataView dataView, String tag) {
        RequestUtils.getDataFromUrl(activity, APIURL.GET_USER_INFO, dataView, tag, true, false);
    }
}
