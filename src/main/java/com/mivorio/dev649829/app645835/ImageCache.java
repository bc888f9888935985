/*
 * Turns asset paths into BitmapDrawables for the views. loadDrawable first checks the LRU cache;
 * on a miss it queues a decode on the single worker thread, which caches the result and posts it
 * to the callback on the main thread. decode reads each asset twice, once for its bounds and once
 * for its sampled pixels. The cache, worker and handler belong to the one instance getInstance
 * returns, so every caller shares them.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per app: decodes asset images on a background thread, sampled down to fit the screen, and
 * keeps them in an LRU cache bounded by a share of the heap.
 */
public final class ImageCache {

    public interface Callback {
        void onImageLoaded(BitmapDrawable drawable);
    }

    private static ImageCache instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so loads run one at a time in request order; two requests for the same
     * uncached path each decode it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Each entry counts its bitmap's byte size in KiB, rounded down.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
    }

    /**
     * Synchronized so callers on different threads still end up with one shared instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context's resources and assets are kept, so the instance holds
            // on to no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null after starting a load that hands the drawable
     * to the callback on the main thread. An asset that can't be read is not delivered.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final Callback callback) {
        // The worker thread writes the cache while the caller reads it; LruCache synchronizes its
        // own get and put.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(assetPath);
                // A failed decode ends the task with no callback and nothing cached, so a later
                // call for the path tries again.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                // Cached before the post, so any loadDrawable call made after this returns the
                // drawable directly.
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means pending: the caller gets the image only when the callback fires.
        return null;
    }

    private Bitmap decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: decodeStream fills outWidth and outHeight without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = assets.open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            DisplayMetrics display = resources.getDisplayMetrics();
            int sampleSize = 1;
            // Doubles the sample size until both sides fit the screen; a 4000x3000 image on a
            // 1080x1920 screen goes 4000, 2000, then 1000 wide, so sampleSize is 4 and the bitmap
            // 1000x750.
            while (options.outWidth / sampleSize > display.widthPixels
                    || options.outHeight / sampleSize > display.heightPixels) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // A fresh stream, since the bounds pass has already read through the first one.
            try (InputStream in = assets.open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
