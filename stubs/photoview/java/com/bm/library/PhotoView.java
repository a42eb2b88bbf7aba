package com.bm.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for bm PhotoView: an ImageView that, once enable() is called, zooms between 1x and
 * {@link #MAX_SCALE} with a two-finger pinch around the point first pinched. One-finger taps and
 * long presses still reach the click and long-click listeners; a pinch is never taken as a tap.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private ScaleGestureDetector mScaleDetector;
    private boolean mPinching;

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Unlike bm PhotoView, this one only pinch-zooms: a zoomed image cannot be dragged, and a
     * double tap does not zoom.
     */
    public void enable() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (getScaleX() == 1f) {
                    setPivotX(detector.getFocusX());
                    setPivotY(detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleDetector == null) {
            return super.onTouchEvent(event);
        }
        // The detector gets the points without this view's own scale, so zooming does not feed
        // back into the measured finger spans.
        MotionEvent unscaled = MotionEvent.obtain(event);
        unscaled.transform(getMatrix());
        mScaleDetector.onTouchEvent(unscaled);
        unscaled.recycle();

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN && !mPinching) {
            // A second finger makes this a pinch: the pending tap or long press is cancelled and
            // parents such as a ViewPager leave the gesture to this view.
            mPinching = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mPinching) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPinching = false;
        }
        return true;
    }
}
