/*
 * Wires AddFriendSendRequestActivity's views after its layout is set. bind looks up each required
 * view by id and stores it in the activity's field. For the four clickable views it also keeps the
 * view in an InnerUnbinder and routes debounced clicks to onViewClicked, while the two text inputs
 * are only assigned. The returned unbinder works once: it detaches the stored listeners and nulls
 * every bound field, and a second unbind call throws.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

public class AddFriendSendRequestActivity$$ViewBinder<T extends AddFriendSendRequestActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as it is
        // bound, because unbind later needs those references to clear listeners.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The cancel id comes from io.rong.sight.R while the other ids come from cn.liaoxin.app.R.
        // A view with that id must exist in the inflated layout, and the description names the
        // field and method in the error raised when it is missing.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        unbinder.tvCancelView = view;
        // Each clickable view gets its own DebouncingOnClickListener, which drops rapid repeat
        // clicks. All four forward the clicked view to the same onViewClicked, which tells them
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
        target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
        unbinder.tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Text inputs have no click handler, so only the field is set and no view is kept on the
        // unbinder.
        target.edtMsg = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_msg, "field 'edtMsg'"), cn.liaoxin.app.R.id.edt_msg, "field 'edtMsg'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_clear_msg, "field 'ivClearMsg' and method 'onViewClicked'");
        target.ivClearMsg = finder.castView(view, cn.liaoxin.app.R.id.iv_clear_msg, "field 'ivClearMsg'");
        unbinder.ivClearMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edtNoteName = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_note_name, "field 'edtNoteName'"), cn.liaoxin.app.R.id.edt_note_name, "field 'edtNoteName'");
        view = finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_clear_note_name, "field 'ivClearNoteName' and method 'onViewClicked'");
        target.ivClearNoteName = finder.castView(view, cn.liaoxin.app.R.id.iv_clear_note_name, "field 'ivClearNoteName'");
        unbinder.ivClearNoteNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AddFriendSendRequestActivity> implements Unbinder {
        View ivClearMsgView;
        View ivClearNoteNameView;
        View tvCancelView;
        View tvCompleteView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Nulling target after the first call is what makes a second call fail with
         * IllegalStateException.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Listeners are removed through the views saved during bind, since the activity fields are
         * nulled here too.
         */
        protected void unbind(T target) {
            this.tvCancelView.setOnClickListener(null);
            target.tvCancel = null;
            this.tvCompleteView.setOnClickListener(null);
            target.tvComplete = null;
            target.edtMsg = null;
            this.ivClearMsgView.setOnClickListener(null);
            target.ivClearMsg = null;
            target.edtNoteName = null;
            this.ivClearNoteNameView.setOnClickListener(null);
            target.ivClearNoteName = null;
        }
    }
}
