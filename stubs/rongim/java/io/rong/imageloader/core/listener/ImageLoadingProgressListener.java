package io.rong.imageloader.core.listener;

import android.view.View;

/**
 * Stand-in for the image loader bundled with the RongCloud IM SDK: hears a download's progress in
 * bytes.
 */
public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
