package io.rong.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the image loader bundled with the RongCloud IM SDK: an ImageView as ImageAware.
 */
public class ImageViewAware implements ImageAware {
    /**
     * Kept strongly, unlike the library's weak reference.
     */
    private final ImageView mView;

    public ImageViewAware(ImageView view) {
        mView = view;
    }

    @Override
    public View getWrappedView() {
        return mView;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mView.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mView.setImageBitmap(bitmap);
    }
}
