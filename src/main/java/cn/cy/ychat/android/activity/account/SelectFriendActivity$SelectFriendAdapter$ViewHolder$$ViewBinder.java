/*
 * Binds the four views of one list row to a SelectFriendAdapter.ViewHolder: each required id is
 * looked up in the row, cast and stored in the matching holder field. The returned unbinder nulls
 * those fields once and throws if it is asked again. No listeners are set, so unbinding only
 * clears references.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SelectFriendActivity$SelectFriendAdapter$ViewHolder$$ViewBinder<T extends SelectFriendActivity.SelectFriendAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // A missing view makes the bind fail here, rather than leaving a null field for getView to
        // hit later.
        target.tvLetter = finder.castView(finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'"), R.id.tv_letter, "field 'tvLetter'");
        target.ivSelected = finder.castView(finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'"), R.id.iv_selected, "field 'ivSelected'");
        target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
        target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends SelectFriendActivity.SelectFriendAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The same one-shot rule as the activity binder: the first unbind nulls target, so a
            // repeat call throws.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.tvLetter = null;
            target.ivSelected = null;
            target.rivAvatar = null;
            target.tvMsg = null;
        }
    }
}
