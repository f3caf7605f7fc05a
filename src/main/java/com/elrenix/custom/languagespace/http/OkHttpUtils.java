/*
 * Builds a one-part multipart body in memory from an image file and posts it with
 * RequestUtils.request on RequestUtils' executor, then hands the reply to RequestUtils.deliver. It
 * shares the token preference, the server setting and the callback path with RequestUtils.
 */
package com.elrenix.custom.languagespace.http;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.view.DataView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * File uploads, sent like RequestUtils' requests: in the background, the reply on the main thread.
 */
public class OkHttpUtils {

    public static class TheadUtils {

        /**
         * Uploads the image at imagePath as the multipart part "file". The reply reaches the
         * DataView as onGetDataSuccess(body, tag); an unreadable file or no reply gives
         * onGetDataFailured(message, tag). The caller shows and dismisses the progress dialog.
         */
        public static void ModifyPhoto(final BaseActivity activity, String url, final String imagePath, boolean withToken,
                                       final DataView dataView, final String tag) {
            // The token and the target URL are read on the calling thread, before the background
            // task starts.
            final String token = withToken ? activity.getPreferences().getString(RequestUtils.PREF_ACCESS_TOKEN, null) : null;
            final String target = RequestUtils.serverUrl(url);
            RequestUtils.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The boundary is based on the current time. It appears in the opening
                    // delimiter, the closing delimiter and the Content-Type header, so all three
                    // must use the same string.
                    String boundary = "----customapp" + System.currentTimeMillis();
                    String[] reply;
                    try {
                        File file = new File(imagePath);
                        // The content type is guessed from the file name, e.g. "a.jpg" gives
                        // image/jpeg; a name with no known type falls back to
                        // application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                                + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        InputStream in = new FileInputStream(file);
                        byte[] buffer = new byte[4096];
                        // The whole file is copied into the body, so the upload takes as much
                        // memory as the file plus its part headers.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                        reply = RequestUtils.request("POST", target, token, "multipart/form-data; boundary=" + boundary, body.toByteArray());
                    } catch (IOException e) {
                        reply = new String[]{null, "图片读取失败"};
                    }
                    // showLoading is false because the caller owns the progress dialog.
                    RequestUtils.deliver(activity, reply, dataView, tag, false);
                }
            });
        }
    }
}
