package com.velmerex.sfnemm.until;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapDrawableUtil {

    public static int dip2px(Context context, int dp) {
        return CommUtil.dip2px(context, dp);
    }

    /**
     * The picked picture's Uri; a file:// Uri is turned into the media store's content:// Uri of
     * that file when the store knows it.
     */
    public static Uri geturi(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && "file".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{uri.getPath()}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri;
    }
}
