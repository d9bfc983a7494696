/*
 * Keeps a static reference to the running application object and, at process start, sets up the
 * global Universal Image Loader singleton with fixed memory and disk cache limits. onCreate must
 * run before getInstance returns anything but null and before any ImageLoader display call,
 * because the loader is initialised only there. The disk cache comes from createDiskCache, which
 * can return null when the cache directory cannot be opened.
 */
package com.garleno.zzwcamera;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class BaseApplication extends Application
{
    /**
     * Set only in onCreate, so it stays null until the framework has created the application.
     */
    private static BaseApplication context;
    public static boolean mIsPush=false;//是否是推送
    public static int mAlarmMsgCount=0;//推送的
    private static int roomCount = 0;

    /**
     * Returns the object stored in onCreate; code that runs before that point gets null.
     */
    public static BaseApplication getInstance()
    {
        return context;
    }

    @Override
    public Object getSystemService(String name)
    {
        return super.getSystemService(name);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;

        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        // Memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and disk cache at 50 * 1024
        // * 1024 = 52,428,800 bytes or 100 files; three worker threads take load tasks in
        // first-in-first-out order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                        // default = device screen dimensions
                .diskCacheExtraOptions(480, 800, null)
                        // Can slow ImageLoader, use it carefully (Better don't use it)/
                        // Device Screen Dimensions are numbers for default Display.
                .threadPoolSize(3).threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(createDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs() // Remove for release app
                .build();

        // Initialises the shared loader once per process, so every later ImageLoader.getInstance()
        // call in the app uses this configuration.
        ImageLoader.getInstance().init(config);
    }

    // Returns null when the cache cannot be opened, so the builder creates its default cache
    // with the size and file-count limits set above.
    private static DiskCache createDiskCache(File cacheDir)
    {
        try {
            // No reserve directory is given, files are named by the hash code of the image URI,
            // and the size and file-count limits match the ones passed to the builder.
            return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            return null;
        }
    }

    public static void Syste(){

    }
}
