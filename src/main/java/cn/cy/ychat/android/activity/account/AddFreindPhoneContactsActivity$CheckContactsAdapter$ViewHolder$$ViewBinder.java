/*
 * Fills the six view fields of a contacts list row's holder, looking each id up in the source
 * passed to bind, which for this holder is the inflated row view. No listeners are attached here,
 * so the unbinder only nulls the fields, and it can be used once.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AddFreindPhoneContactsActivity$CheckContactsAdapter$ViewHolder$$ViewBinder<T extends cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity.CheckContactsAdapter.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        // The unbinder keeps a reference to the holder until unbind clears it.
        AddFreindPhoneContactsActivity$CheckContactsAdapter$ViewHolder$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // Each required lookup throws if the row layout lacks the id, so the adapter's getView
        // never sees a null holder field.
        view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
        target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
        view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
        // castView casts to the field's type and fails with the quoted description if the layout's
        // view has another class.
        target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'");
        target.tvContactName = finder.castView(view, R.id.tv_contact_name, "field 'tvContactName'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.tv_accept, "field 'tvAccept'");
        target.tvAccept = finder.castView(view, R.id.tv_accept, "field 'tvAccept'");
        view = finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'");
        target.tvAlert = finder.castView(view, R.id.tv_alert, "field 'tvAlert'");
        return unbinder;
    }

    /**
     * Overridable so a subclass can return its own unbinder.
     */
    protected AddFreindPhoneContactsActivity$CheckContactsAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AddFreindPhoneContactsActivity$CheckContactsAdapter$ViewHolder$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.AddFreindPhoneContactsActivity.CheckContactsAdapter.ViewHolder>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so a repeat call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbind(target);
                target = null;
            }
        }

        /**
         * Only fields are nulled; the adapter sets the row's click listeners itself and they stay
         * on the views.
         */
        protected void unbind(T target) {
            target.tvLetter = null;
            target.rivAvatar = null;
            target.tvContactName = null;
            target.tvNickname = null;
            target.tvAccept = null;
            target.tvAlert = null;
        }
    }
}
