/*
 * Draws a vertical letter index and turns touches on it into row positions. Every row has the same
 * height. The whole column is centred inside the first measured height, and onDraw and
 * onTouchEvent use the same offset, (measureHeight - height) / 2, so a drawn letter and the touch
 * that selects it line up. Touches copy the current letter into an optional TextView and report
 * its position to the listener.
 */
package cn.cy.ychat.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.cy.ychat.android.util.DensityUtils;

import java.util.Arrays;
import java.util.List;

public class CustomIndexBar extends View {

    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#00a2ff");
    private static final int DEFAULT_FOCUS_BACKGROUND_COLOR = Color.parseColor("#00000000");

    /**
     * init wraps this array with Arrays.asList, so the default list is fixed-size and backed by
     * this shared static array.
     */
    public static String[] INDEX_STRING = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private int bgColor;
    private int textSize;
    private int textColor;

    private List<String> mIndexDatas;
    private Paint mPaint;
    private Rect mBounds;

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    private int touchPosition;
    private int width;
    private int height;
    /**
     * -1 means not yet measured. Only the first measured height is kept, so later size changes do
     * not move the centring offset.
     */
    private int measureHeight = -1;
    /**
     * Set for the default list in init, and again whenever setIndexList runs.
     */
    private int indexHeight;

    public CustomIndexBar(Context context) {
        this(context, null);
    }

    public CustomIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        textSize = DensityUtils.dp2px(context, DEFAULT_TEXT_SIZE);
        textColor = DEFAULT_TEXT_COLOR;
        bgColor = DEFAULT_FOCUS_BACKGROUND_COLOR;

        mIndexDatas = Arrays.asList(INDEX_STRING);
        indexHeight = DensityUtils.sp2px(context, DEFAULT_TEXT_SIZE);
        height = mIndexDatas.size() * indexHeight;

        mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setAntiAlias(true);
        mBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        if (measureHeight == -1)//存储true测量高度
            measureHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.getTextBounds(mIndexDatas.get(i), 0, mIndexDatas.get(i).length(), mBounds);
            float indexWidth = mPaint.measureText(mIndexDatas.get(i));
            // The baseline for row i is the row top plus half a row plus half the glyph height.
            // Example: padding 0, no slack, indexHeight 40 and glyph height 20 at i = 0 give 0 +
            // 40 - (20 - 10) = 30. The x value centres the text width.
            canvas.drawText(
                    mIndexDatas.get(i),
                    width / 2 - indexWidth / 2,
                    getPaddingTop() + i * indexHeight //每个字母该 占据的高度 * i + 每个字母自己的高度
                            + indexHeight
                            - (indexHeight / 2 - mBounds.height() / 2)
                            + (measureHeight - height) / 2,
                    mPaint
            );
        }
    }

    public void setIndexList(List<String> indexList) {
        // The caller's list is stored and changed in place, with "↑" put first and "#" last. It
        // must therefore support add and should not already hold those markers.
        this.mIndexDatas = indexList;
        mIndexDatas.add(0, "↑");
        mIndexDatas.add("#");

        height = mIndexDatas.size() * DensityUtils.sp2px(getContext(), DEFAULT_TEXT_SIZE);
        // height is the entry count times one per-row value, so this division gives that value
        // back exactly.
        indexHeight = height / mIndexDatas.size();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN has no break and falls into the ACTION_MOVE branch, so the first touch is
        // clamped, shown and reported just like a drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置该View的背景颜色
                setBackgroundColor(bgColor);

                // Example: Y 130, padding 10, indexHeight 40, slack 80 gives (130 - 10 - 40) / 40,
                // so position 2. The offset is subtracted before dividing, so no part of a row is dropped.
                touchPosition = (int) ((event.getY() - getPaddingTop() - (measureHeight - height) / 2) / indexHeight);

            case MotionEvent.ACTION_MOVE://手指滑动

                touchPosition = (int) ((event.getY() - getPaddingTop() - (measureHeight - height) / 2) / indexHeight);
                // The cast truncates toward zero, so a touch just above the first row already
                // gives 0. Both ends are clamped to valid indices.
                if (touchPosition <= 0) {//表示移到了最上边,把一个数组下标给他
                    touchPosition = 0;
                } else if (touchPosition >= mIndexDatas.size() - 1) {//表示移到了最下边，同样给他最后一条数据
                    touchPosition = mIndexDatas.size() - 1;
                }

                if (textView != null) {//显示正在点击的字母
                    textView.setText(mIndexDatas.get(touchPosition));
                    textView.setVisibility(VISIBLE);
                }

                // Fires on every move event, including repeats of the same position, not only when
                // the letter changes.
                if (listener != null) {
                    listener.onTouchingLetterChanged(touchPosition, mIndexDatas.get(touchPosition));
                }

                break;


            // Only ACTION_UP restores the background and hides the TextView. A cancelled gesture
            // falls to default and leaves both as they were.
            case MotionEvent.ACTION_UP:
                setBackgroundResource(android.R.color.transparent);

                if (textView != null)
                    textView.setVisibility(INVISIBLE);
                break;

            default:
                break;

        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * position indexes the current list, so 0 is "↑" and the last index is "#".
         */
        void onTouchingLetterChanged(int position, String letter);
    }

}
