/*
 * Wires SettingActivity's views to its fields and its click handler. bind looks up each required
 * view through the Finder, casts it into the target's field, records it in an InnerUnbinder and
 * attaches a debouncing listener that forwards to onViewClicked. The returned unbinder reverses
 * this by detaching listeners and clearing fields. It may be used only once, because a second call
 * finds target null and throws.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass can supply its own InnerUnbinder. The
    // unbinder keeps each clickable view so unbind can later detach its listener.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and method for that failure's message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // Every listener forwards to the same onViewClicked, which tells views apart by id.
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_private, "field 'flytPrivate' and method 'onViewClicked'");
    target.flytPrivate = finder.castView(view, R.id.flyt_private, "field 'flytPrivate'");
    unbinder.flytPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_logout, "field 'flytLogout' and method 'onViewClicked'");
    target.flytLogout = finder.castView(view, R.id.flyt_logout, "field 'flytLogout'");
    unbinder.flytLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_update, "field 'flytUpdate' and method 'onViewClicked'");
    target.flytUpdate = finder.castView(view, R.id.flyt_update, "field 'flytUpdate'");
    unbinder.flytUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pwd, "field 'flytChangePwd' and method 'onViewClicked'");
    target.flytChangePwd = finder.castView(view, R.id.flyt_change_pwd, "field 'flytChangePwd'");
    unbinder.flytChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivContactAlert gets only a field and no listener, so the unbinder keeps no view for it.
    target.ivContactAlert = finder.castView((View) finder.findRequiredView(source, R.id.iv_contact_alert, "field 'ivContactAlert'"), R.id.iv_contact_alert, "field 'ivContactAlert'");
    // flyt_mute is the reverse case: it is a click target with no field. Only its view is kept, so
    // unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.flyt_mute, "method 'onViewClicked'");
    unbinder.flytMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T activity) {
    return new InnerUnbinder<>(activity);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytPrivateView;

    View flytLogoutView;

    View flytUpdateView;

    View flytChangePwdView;

    View flytMuteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it stays non-null until the first unbind and is then
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the listeners drops the anonymous listeners, which capture target, so the views stop
     * pointing back at the activity. Fields are cleared in the same order they were bound, and
     * flyt_mute has only its listener removed.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;

      flytPrivateView.setOnClickListener(null);
      target.flytPrivate = null;

      flytLogoutView.setOnClickListener(null);
      target.flytLogout = null;

      flytUpdateView.setOnClickListener(null);
      target.flytUpdate = null;

      flytChangePwdView.setOnClickListener(null);
      target.flytChangePwd = null;

      target.ivContactAlert = null;

      flytMuteView.setOnClickListener(null);
    }
  }
}
