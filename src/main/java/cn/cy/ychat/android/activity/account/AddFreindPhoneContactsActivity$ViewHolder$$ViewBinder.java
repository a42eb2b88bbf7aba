/*
 * Binds the search header's three views onto the activity's header holder, with the source being
 * the header view inflated in init. The returned unbinder nulls them once and throws if used
 * again; listeners that init adds to these views are not removed by it.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class AddFreindPhoneContactsActivity$ViewHolder$$ViewBinder<T extends cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        AddFreindPhoneContactsActivity$ViewHolder$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // A missing id throws during bind, so the header listeners set in init can rely on these
        // fields being present.
        view = finder.findRequiredView(source, R.id.llyt_search, "field 'llytSearch'");
        target.llytSearch = finder.castView(view, R.id.llyt_search, "field 'llytSearch'");
        view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
        target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
        // This id comes from a library's resource class rather than the app's, so the header
        // layout must use that id for the frame.
        view = finder.findRequiredView(source, io.rong.imkit.R.id.flyt_search, "field 'flytSearch'");
        target.flytSearch = finder.castView(view, io.rong.imkit.R.id.flyt_search, "field 'flytSearch'");
        return unbinder;
    }

    protected AddFreindPhoneContactsActivity$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AddFreindPhoneContactsActivity$ViewHolder$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity.ViewHolder>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws because the first one set target to null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbind(target);
                target = null;
            }
        }

        protected void unbind(T target) {
            target.llytSearch = null;
            target.edtSearch = null;
            target.flytSearch = null;
        }
    }
}
