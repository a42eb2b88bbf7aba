/*
 * Wires MyCollectionsActivity's layout views into its fields through ButterKnife's Finder, and
 * sends taps on the back row to onViewClicked. bind looks up each required view in source and
 * casts it into the target's field. It also keeps the back view in the unbinder, so unbind can
 * later detach its click listener and null every field it set. The returned Unbinder may be used
 * once; a second unbind throws.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class MyCollectionsActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.MyCollectionsActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so that the view carrying a listener can be recorded on it
		// while binding proceeds.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.llyt_back, "field 'llyt_back' and method 'onViewClicked'");
		target.llyt_back = finder.castView(view, R.id.llyt_back, "field 'llyt_back'");
		unbinder.llytBackView = view;
		// ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before forwarding the
		// click to the activity's handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.lv_my_collections, "field 'lv_my_collections'");
		target.lv_my_collections = finder.castView(view, R.id.lv_my_collections, "field 'lv_my_collections'");
		view = finder.findRequiredView(source, R.id.ll_nolist, "field 'll_nolist'");
		target.ll_nolist = finder.castView(view, R.id.ll_nolist, "field 'll_nolist'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.MyCollectionsActivity>
			implements Unbinder {
		private T target;

		View llytBackView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is nulled after the first unbind, so this guard stops a second call from
			// touching fields that are already cleared.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			llytBackView.setOnClickListener(null);
			target.llyt_back = null;
			target.lv_my_collections = null;
			target.ll_nolist = null;
		}
	}
}
