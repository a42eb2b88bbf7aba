/*
 * Binds PrivateActivity's back row, block switch and blacklist row into its fields with
 * ButterKnife. Taps on both rows go to the same onViewClicked method, which tells them apart by
 * view id. The unbinder keeps both clickable views so unbind can remove their listeners before
 * nulling the fields. The switch gets no listener here because the activity attaches its own, and
 * a second unbind throws.
 */
package cn.cy.ychat.android.activity.account;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class PrivateActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.PrivateActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
		target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
		// The view is stored so that unbind can clear this listener even though the field that
		// points to it is nulled.
		unbinder.llytBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.sw_block, "field 'swBlock'");
		target.swBlock = finder.castView(view, R.id.sw_block, "field 'swBlock'");
		// This row uses the same handler as the back row; onViewClicked tells them apart by
		// switching on getId.
		view = finder.findRequiredView(source, R.id.flyt_black_list, "field 'flytBlackList' and method 'onViewClicked'");
		target.flytBlackList = finder.castView(view, R.id.flyt_black_list, "field 'flytBlackList'");
		unbinder.flytBlackListView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.PrivateActivity>
			implements Unbinder {
		private T target;

		View llytBackView;

		View flytBlackListView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * Listeners are removed through the stored views rather than through the target's fields,
		 * which are nulled in this same pass.
		 */
		protected void unbind(T target) {
			llytBackView.setOnClickListener(null);
			target.llytBack = null;
			target.swBlock = null;
			flytBlackListView.setOnClickListener(null);
			target.flytBlackList = null;
		}
	}
}
