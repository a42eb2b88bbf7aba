/*
 * Binds the four views of the location item's view holder by resource id, and clears them again.
 * bind finds each required view in source, casts it to the type of the holder field, stores it,
 * and returns an unbinder that keeps the target. Unbinding nulls the same four fields and drops
 * the target, so bindings can be cleared only once. The description string passed with each lookup
 * names the field in the error raised when a view is missing.
 */
package cn.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.MessageItemFrameLayout;
import cn.liaoxin.app.R;

public class YLocationMessageItemProvider$ViewHolder$$ViewBinder<T extends YLocationMessageItemProvider.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        target.ivMap = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_map, "field 'ivMap'"), R.id.iv_map, "field 'ivMap'");
        target.flytBg = (MessageItemFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.flyt_bg, "field 'flytBg'"), R.id.flyt_bg, "field 'flytBg'");
        return unbinder;
    }

    /**
     * Overridable hook that supplies the unbinder returned by bind.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends YLocationMessageItemProvider.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so a second call throws instead of
            // clearing again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Nulls exactly the fields that bind assigned.
         */
        protected void unbind(T target) {
            target.tvName = null;
            target.tvAddress = null;
            target.ivMap = null;
            target.flytBg = null;
        }
    }
}
