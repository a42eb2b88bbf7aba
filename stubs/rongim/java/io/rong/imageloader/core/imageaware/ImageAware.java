package io.rong.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the image loader bundled with the RongCloud IM SDK: a view an image is loaded into.
 */
public interface ImageAware {
    View getWrappedView();

    void setImageDrawable(Drawable drawable);

    void setImageBitmap(Bitmap bitmap);
}
