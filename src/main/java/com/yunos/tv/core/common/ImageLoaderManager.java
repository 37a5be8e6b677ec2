/*
 * Downloads a picture from a URL on a small background pool, decodes it into a bitmap and hands
 * the outcome back on the main thread. All three public methods funnel into load, which tells the
 * listener first, queues the download, then posts the result to the main looper. A view, a
 * listener or both may be passed, and either may be null. One shared instance, made on first use,
 * serves the whole process.
 */
package com.yunos.tv.core.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tvlife.imageloader.core.assist.FailReason;
import com.tvlife.imageloader.core.listener.ImageLoadingListener;
import com.tvlife.imageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread and sets or reports them on it. A failed load leaves the
 * view as it was.
 */
public class ImageLoaderManager {
    private static ImageLoaderManager sImageLoaderManager;
    /**
     * At most three downloads run at once; further requests wait in the pool's queue in arrival
     * order.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoaderManager get() {
        if (sImageLoaderManager == null) {
            sImageLoaderManager = new ImageLoaderManager();
        }
        return sImageLoaderManager;
    }

    public void displayImage(String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void displayImage(String url, ImageView imageView, SimpleImageLoadingListener listener) {
        load(url, imageView, listener);
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        load(url, null, listener);
    }

    private void load(final String url, final ImageView imageView, final ImageLoadingListener listener) {
        if (listener != null) {
            // Runs on the caller's thread, before the download is even queued.
            listener.onLoadingStarted(url, imageView);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                IOException error = null;
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, so a non-image response
                    // fails with no IOException recorded.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final FailReason failReason = new FailReason(error);
                // Views and listeners are touched only on the main thread; if one view is given
                // two URLs, whichever download finishes last sets it.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            if (listener != null) {
                                listener.onLoadingFailed(url, imageView, failReason);
                            }
                            return;
                        }
                        if (imageView != null) {
                            imageView.setImageBitmap(loaded);
                        }
                        if (listener != null) {
                            listener.onLoadingComplete(url, imageView, loaded);
                        }
                    }
                });
            }
        });
    }
}
