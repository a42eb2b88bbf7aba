/*
 * Connects HomeFragment's three view fields to views in its layout and later clears them. bind
 * looks up each view by id as required, casts it to the field's type, and returns an unbinder
 * holding the fragment. Calling unbind on that object nulls the same three fields.
 */
package cn.cy.ychat.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the layout, naming the field in the
        // error; castView does the same when the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.scroll_ad, "field 'scrollAd'");
        target.scrollAd = (AutoScrollViewPager) finder.castView(view, R.id.scroll_ad, "field 'scrollAd'");
        view = (View) finder.findRequiredView(source, R.id.product_rv, "field 'productRv'");
        target.productRv = (RecyclerView) finder.castView(view, R.id.product_rv, "field 'productRv'");
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        return unbinder;
    }

    /**
     * Overridable hook so a subclass binder can return an unbinder that also clears its own
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call throws, because target is nulled after the first; the fields are cleared
         * before the reference is dropped.
         */
        @Override public final void unbind() {
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.scrollAd = null;
            target.productRv = null;
            target.refreshLayout = null;
        }
    }
}
