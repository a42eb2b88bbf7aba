/*
 * Binds AlipayRedpacketActivity's back button and list view by id. The back button's view is kept
 * on the InnerUnbinder and its debounced clicks go to onViewClicked, while the list is only
 * assigned. unbind clears the listener and both fields, and throws if called a second time.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class AlipayRedpacketActivity$$ViewBinder<T extends AlipayRedpacketActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llyt_back' and method 'onViewClicked'");
        target.llyt_back = finder.castView(view, R.id.llyt_back, "field 'llyt_back'");
        unbinder.llytBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list has no click binding, so no view is kept for it on the unbinder.
        target.lv_my_collections = finder.castView(finder.findRequiredView(source, R.id.lv_my_collections, "field 'lv_my_collections'"), R.id.lv_my_collections, "field 'lv_my_collections'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AlipayRedpacketActivity> implements Unbinder {
        View llytBackView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            // The listener is removed through the stored view because the field itself is nulled
            // next.
            this.llytBackView.setOnClickListener(null);
            target.llyt_back = null;
            target.lv_my_collections = null;
        }
    }
}
