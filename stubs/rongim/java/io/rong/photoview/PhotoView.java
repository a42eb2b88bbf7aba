package io.rong.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView bundled with the RongCloud IM SDK: an ImageView showing its picture
 * whole (no zoom) that tells its tap listener whether a tap hit the picture, and where, or missed
 * it; a long press is a long click.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener mTapListener;
    private final GestureDetector mDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    RectF shown = shownRect();
                    if (shown != null && shown.contains(e.getX(), e.getY())) {
                        mTapListener.onPhotoTap(PhotoView.this, (e.getX() - shown.left) / shown.width(),
                                (e.getY() - shown.top) / shown.height());
                    } else {
                        mTapListener.onOutsidePhotoTap();
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return true;
    }

    private RectF shownRect() {
        if (getDrawable() == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
