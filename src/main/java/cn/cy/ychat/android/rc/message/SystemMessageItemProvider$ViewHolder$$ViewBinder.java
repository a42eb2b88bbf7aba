/*
 * Wires a SystemMessageItemProvider.ViewHolder to its layout. bind finds the title and content
 * views by id in the source, casts them into the holder's fields and returns an unbinder. Calling
 * unbind on that unbinder nulls both fields and drops its holder reference, so a second unbind
 * throws.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.imkit.R;

public class SystemMessageItemProvider$ViewHolder$$ViewBinder<T extends SystemMessageItemProvider.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup and holds the target it will later clear.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends SystemMessageItemProvider.ViewHolder> implements Unbinder {
        private T target;

        final public void unbind() {
            // A null target means unbind has already run, so unbinding twice fails loudly instead
            // of passing silently.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.tvTitle = null;
            target.tvContent = null;
        }

        protected InnerUnbinder(T target) {
            this.target = target;
        }
    }
}
