/*
 * Shows toasts through one shared Toast, so successive messages update it rather than creating new
 * ones. The first call builds it from the application context, anchored at the bottom 50 pixels
 * up; later calls only swap text and duration. The public methods pick short or long duration and
 * delegate to the text or string-resource overload.
 */
package cn.cy.ychat.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 显示提示信息
 */
public class ToastUtils {

    private static Toast mToast;

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static void show(Context context, CharSequence str, int duration) {
        if (mToast == null) {
            // The application context lets the cached toast outlive the activity that first asked
            // for it.
            mToast = Toast.makeText(context.getApplicationContext(), str, duration);
            mToast.setGravity(Gravity.BOTTOM, 0, 50);
        } else {
            mToast.setText(str);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    private static void show(Context context, int strId, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strId, duration);
            mToast.setGravity(Gravity.BOTTOM, 0, 50);
        } else {
            mToast.setText(strId);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showShort(Context context, CharSequence str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int strId) {
        show(context, strId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence str) {
        show(context, str, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int strId) {
        show(context, strId, Toast.LENGTH_LONG);
    }

}
