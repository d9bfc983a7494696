/*
 * Downsamples a picture file and re-encodes it as a JPEG in the app's cache directory, on a pooled
 * background thread. Callers chain get, load, putGear and setCompressListener, then call launch.
 * launch calls onStart on the calling thread and posts onSuccess or onError to the main looper.
 * release clears the listener, and the posted callbacks read it only when they run, so a result
 * that arrives after release is dropped.
 */
package com.torrovia.doorbellphone.util.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.torrovia.smarthouse.zzw.commonlib.thread.ThreadPools;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Compresses a photo into the cache directory before upload: the gear is the quality step (1 largest,
 * 3 smallest); the listener hears start, the compressed file or the error, on the main thread.
 */
public class ImageCompressor {

    private final Context context;
    private File source;
    /**
     * Defaults to 3, the smallest output: at most 1280 pixels on the long side and JPEG quality
     * 70.
     */
    private int gear = 3;
    /**
     * Volatile so that the clear made by release is seen by the callbacks posted from the worker.
     */
    private volatile DownloadCallback listener;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor get(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    public ImageCompressor putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public ImageCompressor setCompressListener(DownloadCallback listener) {
        this.listener = listener;
        return this;
    }

    public ImageCompressor launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        // A listener and a file must be set beforehand. The start call happens here synchronously,
        // before the task is queued.
        listener.onStart();
        ThreadPools.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onError(e);
                        }
                    });
                }
            }
        });
        return this;
    }

    /** The screen is gone: a result that comes later is dropped. */
    public void release() {
        listener = null;
    }

    private File compress() throws Exception {
        // Gear 3 or above caps the long side at 1280, gear 2 at 1920, and anything lower at 2560.
        int maxSide = gear >= 3 ? 1280 : gear == 2 ? 1920 : 2560;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. A 4000x3000 photo at gear 3 goes 4000,
        // 2000, 1000, so it decodes at sample 4 as 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        // A file that cannot be decoded yields null here and is reported through onError.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + source);
        }
        File out = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
        FileOutputStream fos = new FileOutputStream(out);
        // Quality falls by ten per gear: gear 1 gives 90, gear 2 gives 80 and gear 3 gives 70.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - gear * 10, fos);
        fos.close();
        return out;
    }
}
