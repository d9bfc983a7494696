package com.torrovia.doorbellphone.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /** JPEG bytes of the picture; null for no picture. */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
