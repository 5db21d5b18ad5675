/*
 * Gives the external storage path for temporary files and resolves a picture Uri to a file path.
 */
package com.altetor.contraction.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 文件：临时文件的目录，图片 Uri 对应的文件
 */
public class FileUtils {

    // SD 卡上放拍照等临时文件的目录，以 / 结尾
    public static String getCacheDir() {
        // Only builds the path string; nothing here creates the directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/contraction/cache/";
    }

    // file:// 直接取路径，content:// 向媒体库查文件路径，查不到为 null
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks for the DATA column alone and reads the first row; the cursor is closed whenever
        // the query returns one.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
