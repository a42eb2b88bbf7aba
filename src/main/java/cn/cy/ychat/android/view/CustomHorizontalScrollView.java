/*
 * Caps the width of a horizontal scroll strip at three quarters of the display width. On every
 * measure pass it reads the hosting Activity's display metrics and hands the rewritten width spec
 * to the normal HorizontalScrollView measurement.
 */
package cn.cy.ychat.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Kept only so onMeasure can reach the window manager, so it must be an Activity for the width
     * cap to apply.
     */
    private Context mContext;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // Example: a 1080 px wide display gives an AT_MOST spec of 810, which replaces
            // whatever width the parent offered.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels * 3 / 4, View.MeasureSpec.AT_MOST);//将HorizontalScrollView中的内如大小设置成屏幕的4分之3
        } catch (Exception e) {
            // A non-Activity context throws ClassCastException at the cast and lands here, so the
            // parent's width spec passes through unchanged.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
