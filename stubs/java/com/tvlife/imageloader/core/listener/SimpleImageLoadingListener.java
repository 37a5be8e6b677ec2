/*
 * Stand-in for the image loader library's empty listener, to override only the steps wanted.
 */
package com.tvlife.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.tvlife.imageloader.core.assist.FailReason;

public class SimpleImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
