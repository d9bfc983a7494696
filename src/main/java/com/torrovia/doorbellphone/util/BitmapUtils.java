/*
 * Fetches an image over HTTP and decodes it into a Bitmap in one blocking call, with each failure
 * turned into a null result.
 */
package com.torrovia.doorbellphone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /** Downloads the picture at url (call off the main thread); null when it fails. */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so an unresponsive host ends in
            // null instead of an unbounded wait.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, which also reaches the
                // caller as null.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
