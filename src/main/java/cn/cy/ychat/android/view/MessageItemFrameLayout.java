/*
 * Swaps the padding of a chat bubble to one of two fixed layouts each time a background resource
 * is applied.
 */
package cn.cy.ychat.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 消息列表内容item的布局
 * 设置气泡背景时根据方向调整内边距
 */
public class MessageItemFrameLayout extends FrameLayout {

    public MessageItemFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MessageItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置背景资源 , 需要修改 Padding 值
     */
    @Override
    public void setBackgroundResource(int resid) {
        // The side is read from the current padding, so the layout must start with the larger
        // padding on the tail side, and equal padding goes right. Example: left 20, right 5
        // becomes 33, 7, 7, 7. The values are raw pixels.
        super.setBackgroundResource(resid);

        // 如果左边的内边距大于右边的内边距
        if(this.getPaddingLeft() > this.getPaddingRight()) {

            // 左侧留出较大内边距
            this.setPadding(33, 7, 7, 7);

        } else {

            // 否则右侧留出较大内边距
            this.setPadding(7, 7, 33, 7);
        }

    }
}
