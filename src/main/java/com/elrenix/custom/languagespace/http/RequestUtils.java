/*
 * Every public entry point funnels into getDataFromUrlByCustomMethod. That method reads the token
 * and resolves the URL on the calling thread, then runs request on the shared pool. request turns
 * one HTTP exchange into a one- or two-element array, and deliver posts that array to the main
 * thread, dismissing the dialog before it calls the DataView. OkHttpUtils reuses the executor,
 * request and deliver, so the shape of the reply array is a contract between the two classes.
 */
package com.elrenix.custom.languagespace.http;

import android.os.Handler;
import android.os.Looper;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.view.DataView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the store's API. Each runs in the background; its reply reaches the DataView on the
 * main thread as onGetDataSuccess(body, tag), or onGetDataFailured(message, tag) when no reply came.
 * withToken sends the saved login token; showLoading shows the progress dialog until the reply.
 */
public class RequestUtils {

    /**
     * Method codes for getDataFromUrlByCustomMethod: 2 maps to PUT, and any other unknown value
     * maps to DELETE.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /**
     * Points every request at another server, e.g. http://127.0.0.1:8089: the URL's scheme and host
     * are replaced by it.
     */
    public static final String SERVER_PROPERTY = "customapp.server";

    /**
     * The header name sent to the server differs from the preference key the token is saved under.
     */
    static final String HEADER_ACCESS_TOKEN = "accessToken";
    static final String PREF_ACCESS_TOKEN = "access_token";

    /**
     * Shared by all requests and uploads; a cached pool starts a thread for each concurrent
     * request and reuses idle threads.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Replies are posted to the main looper, so the callbacks may touch views.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void getDataFromUrl(BaseActivity activity, String url, DataView dataView, String tag, boolean withToken) {
        getDataFromUrl(activity, url, dataView, tag, withToken, false);
    }

    public static void getDataFromUrl(BaseActivity activity, String url, DataView dataView, String tag, boolean withToken, boolean showLoading) {
        getDataFromUrlByCustomMethod(METHOD_GET, activity, url, null, dataView, tag, withToken, showLoading);
    }

    /**
     * The POST overloads default withToken to true and showLoading to false; the GET overload
     * without showLoading defaults it to false.
     */
    public static void getDataFromUrlByPost(BaseActivity activity, String url, String body, DataView dataView, String tag) {
        getDataFromUrlByPost(activity, url, body, dataView, tag, true, false);
    }

    public static void getDataFromUrlByPost(BaseActivity activity, String url, String body, DataView dataView, String tag, boolean withToken) {
        getDataFromUrlByPost(activity, url, body, dataView, tag, withToken, false);
    }

    public static void getDataFromUrlByPost(BaseActivity activity, String url, String body, DataView dataView, String tag, boolean withToken, boolean showLoading) {
        getDataFromUrlByCustomMethod(METHOD_POST, activity, url, body, dataView, tag, withToken, showLoading);
    }

    public static void getDataFromUrlByCustomMethod(int method, final BaseActivity activity, String url, final String body,
                                                    final DataView dataView, final String tag, boolean withToken, final boolean showLoading) {
        final String verb = method == METHOD_GET ? "GET" : method == METHOD_POST ? "POST" : method == 2 ? "PUT" : "DELETE";
        // With no saved token the value is null, and request then sends no token header.
        final String token = withToken ? activity.getPreferences().getString(PREF_ACCESS_TOKEN, null) : null;
        final String target = serverUrl(url);
        // The dialog is shown here on the calling thread and dismissed in deliver. Both success
        // and failure go through deliver, so every showLoading request closes its dialog.
        if (showLoading) {
            activity.showProgressDialog();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // GET never sends a body. A POST with an empty string still sends a zero-byte body
                // with the JSON content type.
                byte[] bytes = body == null || "GET".equals(verb) ? null : body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                deliver(activity, request(verb, target, token, "application/json; charset=utf-8", bytes), dataView, tag, showLoading);
            }
        });
    }

    /**
     * The URL with its scheme and host replaced by the customapp.server setting, when it is set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // start skips past "://", and path is the first slash after the host. So a URL ending in
        // "/user/center" after its host becomes the setting followed by "/user/center", and a URL
        // with nothing after the host becomes the setting alone.
        int start = url.indexOf("://") + 3;
        int path = url.indexOf('/', start);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Sends one request; returns {body} on HTTP 200, else {null, message}.
     */
    static String[] request(String verb, String url, String token, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection times out after 15 s and reading after 30 s; either timeout surfaces
            // as an IOException and gives the network message.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(verb);
            if (token != null) {
                connection.setRequestProperty(HEADER_ACCESS_TOKEN, token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success; a 201 or 204 comes back as a failure with the code in
            // the message.
            if (code != HttpURLConnection.HTTP_OK) {
                return new String[]{null, "服务器繁忙，请稍后再试(" + code + ")"};
            }
            return new String[]{readAll(connection.getInputStream())};
        } catch (IOException e) {
            // Any I/O error, including a malformed URL (MalformedURLException is an IOException),
            // gives the same network message.
            return new String[]{null, "网络连接失败，请检查网络"};
        } finally {
            // disconnect runs on every path, including the early return for non-200 codes.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static void deliver(final BaseActivity activity, final String[] reply, final DataView dataView, final String tag, final boolean showLoading) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    activity.dismissProgressDialog();
                }
                // A non-null first element means success; otherwise the second element is the
                // message, so a failure array must have two elements.
                if (reply[0] != null) {
                    dataView.onGetDataSuccess(reply[0], tag);
                } else {
                    dataView.onGetDataFailured(reply[1], tag);
                }
            }
        });
    }

    /**
     * Reads until the end of the stream and decodes the bytes as UTF-8, whatever charset the
     * response declares.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
