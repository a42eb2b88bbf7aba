/*
 * Binds the four views of one search result row (avatar, name, content, time) into a ViewHolder's
 * fields by resource id. It returns an unbinder that nulls them once; a second unbind throws.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SearchAllActivity$ViewHolder$$ViewBinder<T extends SearchAllActivity.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created first and returned unchanged; no view needs to be kept here because this row has
        // no click bindings.
        SearchAllActivity$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup fails immediately if the row layout lacks the id, so a layout change that
        // drops one of these views breaks binding rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
        target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, io.rong.imkit.R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, io.rong.imkit.R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can supply an unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SearchAllActivity.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target null means bindings were already cleared, so a repeated unbind is rejected
            // rather than silently ignored.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Fields are only nulled; the row views themselves are left as they are.
         */
        protected void unbind(T target) {
            target.rivAvatar = null;
            target.tvName = null;
            target.tvContent = null;
            target.tvTime = null;
        }
    }
}
