/*
 * Image and string helpers. compress downsamples a large image into a JPEG in the cache img folder
 * chosen by getCacheDir, and returns the input path whenever it skips the work or fails. The other
 * methods derive a file suffix, read one query-string key, Base64-encode a file and split comma
 * lists.
 */
package com.torrovia.doorbellphone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {
  /**
   * Pixel threshold: an image with both sides under it is left alone, and the integer ratio of the
   * longer side to it becomes the sample size.
   */
  private static int maxImageSize = 800;

  public static String compress(Context context, String imagePath) {
    BitmapFactory.Options op = new BitmapFactory.Options();
    // 开始读入图片，此时把options.inJustDecodeBounds. 设回true了
    op.inJustDecodeBounds = true;
    Bitmap bitmap;
    try {
      FileInputStream boundsIn = new FileInputStream(new File(imagePath));
      try {
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
        // bitmap.
        bitmap = BitmapFactory.decodeStream(boundsIn, null, op);
      } finally {
        boundsIn.close();
      }
      int height = op.outHeight;
      int width = op.outWidth;
      if (height < maxImageSize && width < maxImageSize) {
        return imagePath;
      }
      int longerSide = (height > width ? height : width);
      op = new BitmapFactory.Options();
      // This is integer division. A 2000-pixel side gives 2000/800 = 2, which halves each side; a
      // longer side from 800 to 1599 gives 1, so the original path is returned.
      int sampleSize = longerSide / maxImageSize;
      if (sampleSize == 1) {
        return imagePath;
      }
      op.inSampleSize = sampleSize;
      op.inJustDecodeBounds = false;
      FileInputStream sampleIn = new FileInputStream(new File(imagePath));
      try {
        bitmap = BitmapFactory.decodeStream(sampleIn, null, op);
      } finally {
        sampleIn.close();
      }

      File file = new File(ImageUtils.getCacheDir(context, "img"));
      if (!file.exists()) {
        file.mkdirs();
      }

      // The output file is named from the current time in milliseconds, inside the img folder
      // created above.
      String name = ImageUtils.getCacheDir(context, "img")
          + File.separatorChar + System.currentTimeMillis()
          + ".jpg";
      File outFile = new File(name);
      BufferedOutputStream bos = new BufferedOutputStream(
          new FileOutputStream(outFile));
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
      bitmap.recycle();
      try {
        bos.flush();
        bos.close();
      } catch (IOException e) {
        e.printStackTrace();
        return imagePath;
      }
      return name;
    } catch (Exception e) {
      e.printStackTrace();
      return imagePath;
    }
  }

  public static String getCacheDir(Context context, String name) {
    String cacheDir = getCacheDir(context) + File.separatorChar + name;
    File file = new File(cacheDir);
    if (!file.exists()) {
      file.mkdirs();
    }
    return cacheDir;
  }

  public static String getCacheDir(Context context) {
    // The external cache is null when shared storage is unavailable; in that case the internal
    // cache path is used.
    File cache = context.getExternalCacheDir();
    if (cache == null) {
      return context.getCacheDir().getPath();
    }
    return cache.getAbsolutePath();
  }

  public static String getImgSuffix(String imgPath) {
    if (TextUtils.isEmpty(imgPath)) {
      return "";
    }

    String suffix = "";
    try {
      // Takes the text after the last dot, in lower case. With no dot, lastIndexOf gives -1, so
      // the whole string is taken, and it then falls to the jpg default.
      suffix = imgPath.substring(imgPath.lastIndexOf(".") + 1)
          .toLowerCase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (suffix.equals("jpg") || suffix.equals("jpeg")) {
      return "jpg";
    } else if (suffix.equals("png")) {
      return "png";
    } else if (suffix.equals("gif")) {
      return "gif";
    }

    return "jpg";
  }

  public static String getValueByQueryString(String queryStr, String key) {
    if (TextUtils.isEmpty(queryStr)) {
      return "";
    }
    Map<String, String> nameValues = new HashMap<String, String>();
    String[] nameValueArray = queryStr.split("&");
    for (int i = 0; i < nameValueArray.length; i++) {
      // The limit of 2 keeps later equals signs in the value: a=b=c gives key a with value b=c. A
      // pair with no equals sign maps to an empty string.
      String[] arr = nameValueArray[i].split("=", 2);
      if (arr.length != 2) {
        nameValues.put(arr[0], "");
      } else {
        nameValues.put(arr[0], arr[1]);
      }
    }

    // A key absent from the query returns null, while an empty query returns an empty string.
    return nameValues.get(key);
  }

  public static String imageToBase64(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    String result = null;
    FileInputStream is = null;
    byte[] bytes = null;
    try {
      is = new FileInputStream(path);
      bytes = new byte[is.available()];
      is.read(bytes);
      result = Base64.encodeToString(bytes, Base64.DEFAULT);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  public static List<String> sepStringList(String source) {
    if (!TextUtils.isEmpty(source)) {
      String[] arrys = source.split(",");
      return new ArrayList<String>(Arrays.asList(arrys));
    } else {
      return new ArrayList<String>();
    }
  }
}
