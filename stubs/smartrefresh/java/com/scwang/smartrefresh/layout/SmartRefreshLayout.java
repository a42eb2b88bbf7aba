/*
 * Gestures here act only when the finger lifts and just show or hide a text bar, unlike
 * SmartRefreshLayout, which drags the content, header and footer along with the finger and
 * animates them back.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Stand-in for SmartRefreshLayout 1.x (pull to refresh and pull up to load more). It holds one
 * content child (the first child that is not a header or footer) with the header above it and the
 * footer below it. Pulling down at the top of the content, or up at its end, further than
 * {@link #TRIGGER_DP} and releasing fires the refresh or load-more listener; the header or footer
 * shows until finishRefresh or finishLoadMore is called.
 */
public class SmartRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout refreshLayout);
    }

    private static final int TRIGGER_DP = 60;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    private final float mTrigger;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                mFooter = (ClassicsFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        removeView(mHeader);
        mHeader = header;
        addView(header);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(mFooter);
        mFooter = footer;
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public void finishRefresh() {
        mRefreshing = false;
        showBar(mHeader, false, "下拉刷新");
    }

    public void finishLoadMore() {
        mLoading = false;
        showBar(mFooter, false, "上拉加载更多");
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
    }

    private void showBar(TextView bar, boolean shown, String text) {
        if (bar != null) {
            bar.setText(text);
            bar.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private boolean canRefresh() {
        return !mRefreshing && !mLoading && mRefreshListener != null
                && !mContent.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        return !mRefreshing && !mLoading && mEnableLoadMore && !mNoMoreData
                && mLoadMoreListener != null && !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                return dy > mTouchSlop && canRefresh() || -dy > mTouchSlop && canLoadMore();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (dy > mTrigger && canRefresh()) {
                    mRefreshing = true;
                    showBar(mHeader, true, "正在刷新...");
                    mRefreshListener.onRefresh(this);
                } else if (-dy > mTrigger && canLoadMore()) {
                    mLoading = true;
                    showBar(mFooter, true, "正在加载...");
                    mLoadMoreListener.onLoadMore(this);
                }
                break;
        }
        return true;
    }

    /** Header and footer take the height they need; the content gets the rest. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A visible header or footer here takes its own height out of the content's and is stacked
        // above or below it, whereas SmartRefreshLayout keeps them outside the visible area and
        // reveals them by offsetting during a pull.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int rest = height;
        for (View bar : new View[]{mHeader, mFooter}) {
            if (bar != null && bar.getVisibility() != GONE) {
                bar.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                rest -= bar.getMeasuredHeight();
            }
        }
        if (mContent != null) {
            mContent.measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(rest, 0), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (View child : new View[]{mHeader, mContent, mFooter}) {
            if (child != null && child.getVisibility() != GONE) {
                child.layout(0, top, r - l, top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
    }
}
