/*
 * Fills the four view fields of a collection-row holder from its row view. Each view must exist
 * and is cast to its field's type. No listeners are attached, so the unbinder only nulls those
 * fields. Calling unbind a second time throws IllegalStateException, because the first call drops
 * the target.
 */
package cn.cy.ychat.android.activity.account;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class AlipayRedpacketActivity$CollectionListAdapter$ViewHolder$$ViewBinder<T extends AlipayRedpacketActivity.CollectionListAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // No view references are stored on the unbinder because nothing here needs detaching
        // later.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The explicit cast pins the result to the field's widget type; castView also receives the
        // id and field description for its error message.
        target.riv_avatar = (RoundedImageView) finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'riv_avatar'"), R.id.riv_avatar, "field 'riv_avatar'");
        target.tv_nickname = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'"), R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_timestamp = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_timestamp, "field 'tv_timestamp'"), R.id.tv_timestamp, "field 'tv_timestamp'");
        target.iv_collection = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_collection, "field 'iv_collection'"), R.id.iv_collection, "field 'iv_collection'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends AlipayRedpacketActivity.CollectionListAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing the target turns a repeated call into an error instead of a second pass over
         * already nulled fields.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.riv_avatar = null;
            target.tv_nickname = null;
            target.tv_timestamp = null;
            target.iv_collection = null;
        }
    }
}
