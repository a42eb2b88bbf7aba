package io.rong.photoview;

import android.view.View;

/**
 * Stand-in for the PhotoView library bundled with the RongCloud IM SDK: the tap listener of a
 * PhotoView.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /**
         * A tap on the picture, at x and y as fractions of its width and height.
         */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
