/*
 * Binds ManageActivity's title, member grid and cancel views from a source through a Finder, and
 * returns an unbinder that undoes the binding later. bind looks up each required view by id, casts
 * it into the activity field and gives the cancel view a debounced click listener that calls
 * cacle. The unbinder keeps a reference to that view so it can remove the listener again.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.GridViewForScrollView;

import io.rong.imkit.R;

public class ManageActivity$$ViewBinder<T extends ManageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.gvMembers = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.gv_members, "field 'gvMembers'"), cn.liaoxin.app.R.id.gv_members, "field 'gvMembers'");
    // The cancel view is held in a local because it is used three times: cast into the field,
    // stored on the unbinder, and given the click listener.
    view = finder.findRequiredView(source, io.rong.sight.R.id.tv_cancel, "field 'tv_cancel' and method 'cacle'");
    target.tv_cancel = finder.castView(view, io.rong.sight.R.id.tv_cancel, "field 'tv_cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cacle();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder subtype; bind uses whatever this
   * returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ManageActivity> implements Unbinder {
    private T target;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Setting target to null after the first call makes a second unbind throw instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.gvMembers = null;
      cancelView.setOnClickListener(null);
      target.tv_cancel = null;
    }
  }
}
