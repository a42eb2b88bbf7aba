/*
 * Binds the contacts screen's views onto the activity's fields by resource id and routes clicks on
 * the close view to onViewClicked. bind returns an unbinder that later nulls those five fields and
 * removes that click listener. Every lookup goes through findRequiredView, so a layout missing any
 * of the ids fails during bind, with the quoted field text in the error, instead of leaving a
 * field null.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

public class AddFreindPhoneContactsActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first because it must record the close view so the listener can be removed
        // later.
        AddFreindPhoneContactsActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
        unbinder.tvCloseView = view;
        // The debouncing listener ignores a second click posted before the first one is handled,
        // so a quick double tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.lv_data, "field 'lvData'");
        target.lvData = finder.castView(view, R.id.lv_data, "field 'lvData'");
        view = finder.findRequiredView(source, R.id.cub_index, "field 'cubIndex'");
        target.cubIndex = finder.castView(view, R.id.cub_index, "field 'cubIndex'");
        view = finder.findRequiredView(source, R.id.tv_dialog, "field 'tvDialog'");
        target.tvDialog = finder.castView(view, R.id.tv_dialog, "field 'tvDialog'");
        view = finder.findRequiredView(source, R.id.test_time, "field 'testTime'");
        target.testTime = finder.castView(view, R.id.test_time, "field 'testTime'");
        return unbinder;
    }

    /**
     * Kept overridable so a subclass can supply its own unbinder.
     */
    protected AddFreindPhoneContactsActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AddFreindPhoneContactsActivity$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity>
            implements Unbinder {
        private T target;
        /**
         * This is the only view remembered here, since it is the only one given a listener.
         */
        View tvCloseView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the used flag: after the first unbind it is null, so a second call
            // throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbind(target);
                target = null;
            }
        }

        protected void unbind(T target) {
            tvCloseView.setOnClickListener(null);
            target.tvClose = null;
            target.lvData = null;
            target.cubIndex = null;
            target.tvDialog = null;
            target.testTime = null;
        }
    }
}
