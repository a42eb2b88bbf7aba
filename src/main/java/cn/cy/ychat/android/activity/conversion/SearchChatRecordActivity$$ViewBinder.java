/*
 * Attaches the views of a SearchChatRecordActivity to its fields and routes clicks on the cancel
 * view to onViewClicked. bind finds each required view by id in source, casts it to the field's
 * type and stores it on the target. It then returns an unbinder that later clears those fields.
 * The unbinder also holds the cancel view itself, so it can remove that view's click listener
 * without going through the target. unbind works once per bind: after the first call the target is
 * null, and a second call throws.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.CustomListView;
import cn.liaoxin.app.R;

public class SearchChatRecordActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.conversion.SearchChatRecordActivity>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so the cancel view can be stored in it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.edtSearch = finder.castView(finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'"), R.id.edt_search, "field 'edtSearch'");
    target.flytSearch = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.flyt_search, "field 'flytSearch'"), io.rong.imkit.R.id.flyt_search, "field 'flytSearch'");
    View view;
    view = finder.findRequiredView(source, io.rong.sight.R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, io.rong.sight.R.id.tv_cancel, "field 'tvCancel'");
    // Kept here because unbind nulls target.tvCancel but still needs the view to detach its
    // listener.
    unbinder.tvCancelView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    target.lvData = finder.castView(finder.findRequiredView(source, R.id.lv_data, "field 'lvData'"), R.id.lv_data, "field 'lvData'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.SearchChatRecordActivity> implements Unbinder {
    private T target;

    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Nulling target below turns a repeated unbind into this exception rather than a silent
      // second pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.edtSearch = null;
      target.flytSearch = null;
      // The listener is detached before the fields are nulled, so a click can no longer reach a
      // target whose views are gone.
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.tvMsg = null;
      target.lvData = null;
    }
  }
}
