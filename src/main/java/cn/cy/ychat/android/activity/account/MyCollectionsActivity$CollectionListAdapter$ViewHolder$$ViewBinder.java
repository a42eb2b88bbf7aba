/*
 * Binds the seven views of one collection list row into a ViewHolder. Each view is looked up by id
 * in the inflated row and cast to the field's declared type. No listeners are attached here,
 * because the adapter sets its own click handlers on every getView, so the unbinder only has to
 * null the fields. The returned Unbinder clears the holder once and refuses a second call.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MyCollectionsActivity$CollectionListAdapter$ViewHolder$$ViewBinder<T extends cn.cy.ychat.android.activity.account.MyCollectionsActivity.CollectionListAdapter.ViewHolder>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails with this description string when the id is absent from the row,
		// so every id bound here must exist in the itemlist_collection layout that the adapter
		// inflates.
		view = finder.findRequiredView(source, R.id.riv_avatar, "field 'riv_avatar'");
		target.riv_avatar = finder.castView(view, R.id.riv_avatar, "field 'riv_avatar'");
		view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
		target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
		view = finder.findRequiredView(source, R.id.tv_timestamp, "field 'tv_timestamp'");
		target.tv_timestamp = finder.castView(view, R.id.tv_timestamp, "field 'tv_timestamp'");
		view = finder.findRequiredView(source, R.id.iv_collection, "field 'iv_collection'");
		target.iv_collection = finder.castView(view, R.id.iv_collection, "field 'iv_collection'");
		view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
		target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
		// itemview is the swipe container that the delete button closes with quickClose, and
		// ll_item is the content area whose tap opens the detail screen.
		view = finder.findRequiredView(source, R.id.itemview, "field 'itemview'");
		target.itemview = finder.castView(view, R.id.itemview, "field 'itemview'");
		view = finder.findRequiredView(source, R.id.ll_item, "field 'll_item'");
		target.ll_item = finder.castView(view, R.id.ll_item, "field 'll_item'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.MyCollectionsActivity.CollectionListAdapter.ViewHolder>
			implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Same single-use rule as the other unbinders: once target has been cleared, a repeat
			// call throws instead of running again.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * Only the holder's view fields are cleared; the holder object itself is left as it is.
		 */
		protected void unbind(T target) {
			target.riv_avatar = null;
			target.tv_nickname = null;
			target.tv_timestamp = null;
			target.iv_collection = null;
			target.btnDelete = null;
			target.itemview = null;
			target.ll_item = null;
		}
	}
}
