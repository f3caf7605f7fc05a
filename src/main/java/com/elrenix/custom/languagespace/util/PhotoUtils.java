package com.elrenix.custom.languagespace.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elrenix.custom.languagespace.base.BaseActivity;

import java.io.File;

/**
 * Picking a picture from the album or taking one with the camera. The activity is started for
 * result with 1111 (album) or 2222 (camera); the screen then asks here for the picture's path.
 */
public class PhotoUtils {

    public static final int REQUEST_ALBUM = 1111;
    public static final int REQUEST_CAMERA = 2222;

    /**
     * Where the camera writes the picture it takes.
     */
    private static String sCameraImagePath;

    public static void showSelectDialog(final BaseActivity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, REQUEST_ALBUM);
                } else {
                    File file = new File(Environment.getExternalStorageDirectory(), "customapp/photo_" + System.currentTimeMillis() + ".jpg");
                    file.getParentFile().mkdirs();
                    sCameraImagePath = file.getAbsolutePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                }
            }
        }).show();
    }

    /**
     * The file path of a picture the album returned: a file Uri's own path, or the path the media
     * store holds for a content Uri; null when unknown.
     */
    public static String getFinalPhotoImagePath(BaseActivity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The path of the picture the camera was last asked to take.
     */
    public static String getFinalCameraImagePath() {
        return sCameraImagePath;
    }
}
