/*
 * Attaches the back layout, title and content container of a SubConversationListActivity to its
 * fields and routes back-layout clicks to onViewClicked. bind finds each required view by id,
 * casts it to the field's type, and keeps the back view in the unbinder. Keeping it there lets
 * unbind remove the click listener after the field is cleared. The unbinder works once; a second
 * unbind throws because its target has already been set to null.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class SubConversationListActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.conversion.SubConversationListActivity>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the back view can be stored in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // Debounced so a quick double tap on back calls onViewClicked, and so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.flytContent = finder.castView(finder.findRequiredView(source, R.id.flyt_content, "field 'flytContent'"), R.id.flyt_content, "field 'flytContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.SubConversationListActivity> implements Unbinder {
    private T target;

    /**
     * Holds the back view only so that unbind can detach its listener.
     */
    View llytBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Detached first, while the view reference is still held, so no click reaches the target
      // after unbinding.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.flytContent = null;
    }
  }
}
