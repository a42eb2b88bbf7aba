/*
 * Wraps an inflated row and caches its child views by id in a sparse array, so the typed setters
 * reach each child through getView, which searches the row's tree only on a cache miss; the
 * context is just kept for callers.
 */
package cn.cy.ychat.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One RecyclerView row for any layout: child views are looked up by id once and kept.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final Context mContext;
    /**
     * Filled lazily by getView and never cleared.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /** Inflates layoutId into a row for parent (not attached yet). */
    public static CommonViewHolder createViewHolder(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the RecyclerView adds the
        // row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    public Context getContext() {
        return mContext;
    }

    public View getConvertView() {
        return itemView;
    }

    public ImageView getImageView(int viewId) {
        // The typed accessors and setters cast, so an id naming a view of another type throws
        // ClassCastException.
        return (ImageView) getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /** false hides the view and frees its space (GONE). */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    private View getView(int viewId) {
        View view = mViews.get(viewId);
        // An id with no child stores null, so it is searched again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
