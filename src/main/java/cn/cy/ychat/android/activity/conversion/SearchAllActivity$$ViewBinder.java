/*
 * Binds the search screen's views into the activity's fields by resource id and routes clicks on
 * the cancel view to the activity's onViewClicked. bind looks up each view through the Finder,
 * casts it to the field's type, and returns an unbinder holding the activity. That unbinder also
 * keeps the cancel view so it can detach its click listener. It nulls every bound field. It may be
 * used once; a second unbind throws.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class SearchAllActivity$$ViewBinder<T extends SearchAllActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so the cancel view can be recorded on it while
        // binding proceeds.
        SearchAllActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
        target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
        view = finder.findRequiredView(source, io.rong.imkit.R.id.flyt_search, "field 'flytSearch'");
        target.flytSearch = finder.castView(view, io.rong.imkit.R.id.flyt_search, "field 'flytSearch'");
        view = finder.findRequiredView(source, io.rong.sight.R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, io.rong.sight.R.id.tv_cancel, "field 'tvCancel'");
        // Kept on the unbinder because unbind needs the view to remove its listener, independently
        // of the activity field it also clears.
        unbinder.tvCancelView = view;
        // The debouncing listener collapses rapid repeated taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.llyt_contacts_items, "field 'llytContactsItems'");
        target.llytContactsItems = finder.castView(view, R.id.llyt_contacts_items, "field 'llytContactsItems'");
        view = finder.findRequiredView(source, R.id.llyt_contacts, "field 'llytContacts'");
        target.llytContacts = finder.castView(view, R.id.llyt_contacts, "field 'llytContacts'");
        view = finder.findRequiredView(source, R.id.llyt_chat_record_items, "field 'llytChatRecordItems'");
        target.llytChatRecordItems = finder.castView(view, R.id.llyt_chat_record_items, "field 'llytChatRecordItems'");
        view = finder.findRequiredView(source, R.id.llyt_chat_record, "field 'llytChatRecord'");
        target.llytChatRecord = finder.castView(view, R.id.llyt_chat_record, "field 'llytChatRecord'");
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can return its own unbinder with extra cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SearchAllActivity> implements Unbinder {
        private T target;
        View tvCancelView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: it is null only after a first unbind, so a
            // repeated call fails instead of nulling fields twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.edtSearch = null;
            target.flytSearch = null;
            // Detaching the listener drops the click callback's reference to the activity along
            // with the field references.
            tvCancelView.setOnClickListener(null);
            target.tvCancel = null;
            target.llytContactsItems = null;
            target.llytContacts = null;
            target.llytChatRecordItems = null;
            target.llytChatRecord = null;
        }
    }
}
