/*
 * Finds the two TextViews of the open-notice row by id, casts them into the holder's fields, and
 * returns an unbinder that later sets those fields back to null.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class RedPackageOpenItemProvider$ViewHolder$$ViewBinder<T extends RedPackageOpenItemProvider.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> inner = createUnbinder(target);
        View view;
        // findRequiredView fails with an exception if the layout lacks the id, so the row layout
        // must keep both views.
        view = finder.findRequiredView(source, R.id.packet_message, "field 'packetMessage'");
        target.packetMessage = finder.castView(view, R.id.packet_message, "field 'packetMessage'");
        view = finder.findRequiredView(source, R.id.red_package_tv, "field 'redPackageTV'");
        target.redPackageTV = finder.castView(view, R.id.red_package_tv, "field 'redPackageTV'");
        return inner;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends RedPackageOpenItemProvider.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after unbinding, so a second unbind call throws instead of
            // clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.packetMessage = null;
            target.redPackageTV = null;
        }
    }
}
