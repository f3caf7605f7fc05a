/*
 * Chains three requests through nested DataView callbacks. Each request starts only from the
 * previous one's success, and every path ends in one call to the listener. The token is stored
 * before the profile is requested and is removed again if that step fails.
 */
package com.elrenix.custom.languagespace.util;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.AccessTokenItem;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Phone and password login over the store's OAuth2 service: the credentials buy an access code,
 * the code an access token, and the token the member's profile. The token is saved as the login
 * ("access_token", sent with later requests) and the profile as the cached user info.
 */
public class LoginUtils {

    /**
     * On failure the message is the server's own message or the fixed text "登录失败" when the reply
     * did not parse.
     */
    public interface OnLoginListener {
        void onLoginSuccess(UserInfoItem userInfoItem);

        void onLoginFailured(String failuredMsg);
    }

    public static void doLogin(final BaseActivity activity, CharSequence userName, CharSequence pwd,
                               final OnLoginListener listener) {
        // Both values are URL-encoded first, so characters such as & or a space cannot break the
        // query. Neither may be null.
        String url = APIURL.APIURLUtils.genAccessCodeUrl(encode(userName), encode(pwd));
        RequestUtils.getDataFromUrl(activity, url, new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                // A null apiResult means the reply did not parse as JSON.
                if (apiResult == null || !apiResult.success()) {
                    listener.onLoginFailured(apiResult == null ? "登录失败" : apiResult.message);
                    return;
                }
                // The code from the first reply is what the second request exchanges for a token.
                doGetAccessToken(activity, apiResult.code, listener);
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                listener.onLoginFailured(msg);
            }
        }, null, false, true);
    }

    private static void doGetAccessToken(final BaseActivity activity, String code, final OnLoginListener listener) {
        RequestUtils.getDataFromUrl(activity, APIURL.APIURLUtils.genAccessTokenUrl(code), new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                AccessTokenItem tokenItem = GsonUtils.jsonToClass(result, AccessTokenItem.class);
                // Also fails when the reply lacks the nested token object.
                if (tokenItem == null || !tokenItem.success() || tokenItem.accessToken == null) {
                    listener.onLoginFailured(tokenItem == null ? "登录失败" : tokenItem.message);
                    return;
                }
                // commit() writes synchronously, so the token is in preferences before the profile
                // request below starts.
                activity.getPreferences().edit().putString("access_token", tokenItem.accessToken.accessToken).commit();
                doGetUserInfo(activity, new DataView() {
                    @Override
                    public void onGetDataSuccess(String result, String requestTag) {
                        UserInfoItem userInfoItem = GsonUtils.jsonToClass(result, UserInfoItem.class);
                        // Parses the same reply twice: once for the profile, and once for its
                        // success flag and message.
                        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                        if (apiResult == null || !apiResult.success() || userInfoItem == null
                                || userInfoItem.customAppMemberVO == null) {
                            // Drops the just-saved token so that a failed profile step leaves no
                            // login behind; mIsLogin is left as it was.
                            activity.getPreferences().edit().remove("access_token").commit();
                            listener.onLoginFailured(apiResult == null ? "登录失败" : apiResult.message);
                            return;
                        }
                        // Saves the profile and sets the login flag before notifying, so the
                        // listener already sees the member as logged in.
                        activity.saveUserInfoItem(userInfoItem);
                        MMApplication.mIsLogin = true;
                        listener.onLoginSuccess(userInfoItem);
                    }

                    @Override
                    public void onGetDataFailured(String msg, String requestTag) {
                        activity.getPreferences().edit().remove("access_token").commit();
                        listener.onLoginFailured(msg);
                    }
                }, null);
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {
                listener.onLoginFailured(msg);
            }
        }, null, false, true);
    }

    /**
     * The logged-in member's profile; the reply goes to dataView with tag.
     */
    public static void doGetUserInfo(BaseActivity activity, DataView dataView, String tag) {
        // Passes the caller's tag through; doGetAccessToken calls it with a null tag.
        RequestUtils.getDataFromUrl(activity, APIURL.GET_USER_INFO, dataView, tag, true, false);
    }

    private static String encode(CharSequence text) {
        try {
            // Follows form encoding, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(text.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only rewraps a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
