/*
 * Wires a TransferMessageItemProvider.ViewHolder to its layout. bind finds the message, money,
 * name and background views by id, casts each to its field type and returns an unbinder that later
 * nulls all four fields. Every id is required, so a layout lacking one fails during bind, and a
 * second unbind throws.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class TransferMessageItemProvider$ViewHolder$$ViewBinder<T extends TransferMessageItemProvider.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created first, so the returned unbinder already points at the holder being filled.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.rlyt_bg, "field 'rlytBg'");
        target.rlytBg = finder.castView(view, R.id.rlyt_bg, "field 'rlytBg'");
        return unbinder;
    }

    /**
     * This protected hook lets a subclass supply its own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends TransferMessageItemProvider.ViewHolder> implements Unbinder {
        private T target;

        final public void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // Clearing the reference is what makes a repeated unbind hit the state check
                // above.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.tvMessage = null;
            target.tvMoney = null;
            target.tvName = null;
            target.rlytBg = null;
        }

        protected InnerUnbinder(T target) {
            this.target = target;
        }
    }
}
