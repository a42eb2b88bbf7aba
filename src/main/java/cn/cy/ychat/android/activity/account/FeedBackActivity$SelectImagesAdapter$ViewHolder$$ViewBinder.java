/*
 * Fills the four view fields of one photo-grid cell holder from the cell's layout and clears them
 * again on unbind. No listeners are attached here, so the unbinder tracks only the target. The
 * adapter sets the cell's click listeners itself on every getView.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class FeedBackActivity$SelectImagesAdapter$ViewHolder$$ViewBinder<T extends FeedBackActivity.SelectImagesAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object view) {
        // Unlike the activity's binder, nothing needs to be remembered on the unbinder beyond the
        // target, since no listeners are installed.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        target.flytAdd = finder.castView(finder.findRequiredView(view, R.id.flyt_add, "field 'flytAdd'"), R.id.flyt_add, "field 'flytAdd'");
        target.pvImage = finder.castView(finder.findRequiredView(view, R.id.pv_image, "field 'pvImage'"), R.id.pv_image, "field 'pvImage'");
        target.ivDelete = finder.castView(finder.findRequiredView(view, R.id.iv_delete, "field 'ivDelete'"), R.id.iv_delete, "field 'ivDelete'");
        target.rlytPhoto = finder.castView(finder.findRequiredView(view, R.id.rlyt_photo, "field 'rlytPhoto'"), R.id.rlyt_photo, "field 'rlytPhoto'");

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends FeedBackActivity.SelectImagesAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeated call fails loudly rather than
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {

            // Only the fields are nulled; the listeners the adapter set on these views stay in
            // place.
            target.flytAdd = null;
            target.pvImage = null;
            target.ivDelete = null;
            target.rlytPhoto = null;
        }
    }
}
