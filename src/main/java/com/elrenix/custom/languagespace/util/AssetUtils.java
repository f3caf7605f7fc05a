/*
 * Loads a text asset bundled with the app and returns its content as a UTF-8 string. The public
 * method appends the .json suffix and delegates to the private reader, which copies the stream
 * into memory in 1024-byte chunks before decoding.
 */
package com.elrenix.custom.languagespace.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    private final static String DEFAULT_FILENAME_SUFFIXES=".json";

    public static String readAssetData(Context context, String fileName){
        // Callers pass the bare name, so "config" opens the asset "config.json".
        return readAssetData(context,fileName,DEFAULT_FILENAME_SUFFIXES);
    }

    /**
     * 读取asset目录下文件json文件。
     *
     * @return content
     */
    private static String readAssetData(Context context, String fileName,String fileNameSuffixes)  {

        // Any failure is only printed. A missing asset or a failed read gives an empty string.
        StringBuffer result = new StringBuffer();
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName +fileNameSuffixes);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = is.read(buff)) != -1) {
                bytes.write(buff, 0, len);
            }
            // Decoding only after every chunk is gathered keeps multi-byte characters that
            // straddle a 1024-byte boundary intact.
            result.append(bytes.toString("UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }
}
