/*
 * Picasso Downloader that runs each image request as a blocking call on an OkHttp Call.Factory.
 * Constructors either wrap a client supplied by the caller, whose cache is left open on shutdown,
 * or build their own client with a disk cache under a picasso-cache directory, which shutdown then
 * closes. The cache directory sits on external storage when it is mounted, otherwise in the app's
 * internal cache, and an own cache defaults to 2% of that volume's total size, kept between 5 MB
 * and 500 MB.
 */
package com.brivelor.paiku.baselibrary.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp v3 下载器实现。
 *
 */
public final class OkHttp3Downloader implements Downloader {
    @VisibleForTesting
    final Call.Factory client;
    private final Cache cache;
    private boolean sharedClient = true;
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes; public because the app-level client uses it as its
     * cache limit.
     */
    public static final int MAX_DISK_CACHE_SIZE = 500 * 1024 * 1024;//500M
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;//5M
    private static final String PICASSO_CACHE = "picasso-cache";

    /**
     * A bare Call.Factory exposes no cache, so cache stays null and shutdown has nothing to close.
     */
    public OkHttp3Downloader(Call.Factory client) {
        this.client = client;
        this.cache = null;
    }

    public OkHttp3Downloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    public static File createDefaultCacheDir(Context context) {
        String state = Environment.getExternalStorageState();
        String cacheDirPath;
        // Uses the path built by getExternalCacheDir when external storage is mounted, otherwise
        // the context's internal cache directory; either way picasso-cache is appended and created
        // if absent.
        if (Environment.MEDIA_MOUNTED.equals(state)) {//优选SD
            File externalCacheDir = getExternalCacheDir(context);
            cacheDirPath = externalCacheDir.getPath();
        } else {//次优选手机
            cacheDirPath = context.getCacheDir().getPath();
        }
        File cache = new File(cacheDirPath + File.separator + PICASSO_CACHE);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /*
        src = " /Android/data/  "+ 你的应用的包名 + "/cache"
    */
    public static File getExternalCacheDir(Context context) {
        // For package name pkg this gives <external storage root>/Android/data/pkg/cache/.
        return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/");
    }

    /**
     * Returns 2% of the total space of the given directory, bounded to the
     * min/max disk cache size.
     */
    @TargetApi(18)
    private static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Before API 18 only the int getters exist, so they are used there; TargetApi(18) lets
            // the long getters compile for newer versions.
            long available = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                    statFs.getBlockCount() : statFs.getBlockCountLong();

            long blockSize = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                    statFs.getBlockSize() : statFs.getBlockSizeLong();

            // Target 2% of the total space.
            size = (available * blockSize) / 50;
        } catch (IllegalArgumentException ignored) {

        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public OkHttp3Downloader(Context context) {
        this(createDefaultCacheDir(context));
    }

    public OkHttp3Downloader(File cacheDir) {
        this(cacheDir, calculateDiskCacheSize(cacheDir));
    }

    public OkHttp3Downloader(Context context, long maxSize) {
        this(createDefaultCacheDir(context), maxSize);
    }

    public OkHttp3Downloader(File cacheDir, long maxSize) {
        this(new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, maxSize))
                .build()
        );
        // Set after the chained constructor has taken the new Cache from the client, so shutdown
        // closes the cache this downloader created.
        sharedClient = false;
    }

    @VisibleForTesting
    Cache getCache() {
        return ((OkHttpClient) this.client).cache();
    }

    @NonNull
    @Override
    public okhttp3.Response load(@NonNull Request request) throws IOException {
        // Blocks the calling thread until the response arrives; reading and closing the body is
        // left to the caller.
        return client.newCall(request).execute();
    }

    @Override
    public void shutdown() {
        // Only close the cache if we created the instance ourselves.
        if (!sharedClient && cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
