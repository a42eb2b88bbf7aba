/*
 * Adds load-more to a pull-to-refresh layout. After inflation it finds the first AbsListView child
 * and watches its scrolling. dispatchTouchEvent records where each gesture started and last moved.
 * When the finger moves up and the end is within three items or rows, onLoad fires once, and
 * mIsLoading blocks further calls until setLoading(false). For a ListView, a footer is shown while
 * loading.
 */
package cn.cy.ychat.android.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.liaoxin.app.R;

public class CustomRefreshLayout extends SwipeRefreshLayout {

    /**
     * Stays null when no direct child is an AbsListView, and then load-more never triggers.
     */
    private AbsListView mAbsListView = null;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private int mYDown, mLastY;

    /**
     * Inflated only by the AttributeSet constructor, which is the one used when inflating from
     * XML.
     */
    private View mVFooter;
    private boolean mIsLoading;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mVFooter = LayoutInflater.from(context).inflate(R.layout.footer_loadmore, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setOnScrollListener replaces any listener already on the list. A listener set on the
        // list later replaces this one and stops load-more.
        if (null == mAbsListView) {
            int childs = getChildCount();
            if (childs > 0) {
                for (int i = 0; i < childs; i++) {
                    View childView = getChildAt(i);
                    // 判断滚动的界面
                    if (childView instanceof AbsListView) {
                        mAbsListView = (AbsListView) childView;
                        // 添加滚动监听
                        mAbsListView.setOnScrollListener(mAbsListViewOnScollListener);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置滚动监听
     */
    private AbsListView.OnScrollListener mAbsListViewOnScollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Skips when nothing is visible, a load is running, the finger moved down, every item
            // already fits, or no load listener is set.
            if (visibleItemCount == 0
                    || mIsLoading
                    || !isUp() || visibleItemCount == totalItemCount || mOnLoadListener == null) {
                return;
            }

            if (mAbsListView instanceof GridView) {
                // Example: 30 items in 3 columns give rows = 10. With 18 visible from item 9, row
                // = 27 / 3 = 9, and 9 >= 7 starts a load. This branch adds no footer.
                int rows = (int) Math.ceil(totalItemCount / ((GridView) mAbsListView).getNumColumns());
                int row = (int) (Math.ceil(firstVisibleItem + visibleItemCount) / ((GridView) mAbsListView).getNumColumns());

                if (row >= rows - 3) {
                    //load
                    mIsLoading = true;
                    mOnLoadListener.onLoad();
                }
            } else if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
                //load
                mIsLoading = true;
                // Example: 50 items with 8 visible from item 40 give 48 >= 47, so a load starts
                // and the footer appears.
                mOnLoadListener.onLoad();
                changeFooter();
            }
        }
    };

    public void setLayoutNestedScrollingEnabled(boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(mAbsListView, enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断滑动方向，true 表示向上滑；false 表示向下滑
     */
    private boolean isUp() {
        // True when the finger has moved up since ACTION_DOWN, which pushes the list toward its
        // end.
        return mYDown > mLastY;
    }

    /**
     * 开始刷新时延迟 100 毫秒再显示刷新状态并回调刷新监听
     */
    @Override
    public void setRefreshing(final boolean refreshing) {

        if (refreshing) {
            // A setRefreshing(false) that arrives within the 100 ms is overridden when this task
            // runs. A programmatic setRefreshing(true) also calls onRefresh here.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    CustomRefreshLayout.super.setRefreshing(refreshing);

                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
            }, 100);

        } else {
            super.setRefreshing(refreshing);
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept so the delayed task in setRefreshing can call it.
        this.mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    /**
     * Call with false when loading ends. This re-enables onScroll triggers and removes the
     * ListView footer.
     */
    public void setLoading(boolean loading) {
        mIsLoading = loading;
        changeFooter();
    }

    public void changeFooter() {

        // Only the footer count is checked, so any other footer on the list stops this one from
        // being added and blocks its removal.
        if (mAbsListView instanceof ListView) {
            ListView listView = (ListView) mAbsListView;

            if (mIsLoading) {
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(mVFooter);
                }

            } else {
                if (listView.getFooterViewsCount() == 1) {
                    listView.removeFooterView(mVFooter);
                }
            }
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
