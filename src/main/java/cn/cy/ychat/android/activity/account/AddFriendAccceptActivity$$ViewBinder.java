/*
 * Binds AddFriendAccceptActivity's views: bind finds the cancel and complete text views, the
 * note-name edit field and its clear icon, and stores each in the activity. Clicks on the three
 * clickable views go to the single onViewClicked method, which tells them apart by the view passed
 * in. The returned InnerUnbinder keeps those three views so that unbind can remove their listeners
 * and null the fields; it may be called only once.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.sight.R;

public class AddFriendAccceptActivity$$ViewBinder<T extends AddFriendAccceptActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The cancel id comes from the R class imported here, while the other ids name
    // cn.liaoxin.app.R explicitly. Each id must equal the one that the activity's switch compares
    // against, or the click falls through.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is forwarded so that onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
    unbinder.tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit field gets no click listener here, since the activity adds its own text watcher, so
    // the unbinder does not track it.
    target.edtNoteName = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_note_name, "field 'edtNoteName'"), cn.liaoxin.app.R.id.edt_note_name, "field 'edtNoteName'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.iv_clear_note_name, "field 'ivClearNoteName' and method 'onViewClicked'");
    target.ivClearNoteName = finder.castView(view, cn.liaoxin.app.R.id.iv_clear_note_name, "field 'ivClearNoteName'");
    unbinder.ivClearNoteNameView = view;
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

  protected static class InnerUnbinder<T extends AddFriendAccceptActivity> implements Unbinder {
    private T target;

    View tvCancelView;

    View tvCompleteView;

    View ivClearNoteNameView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each click view loses its listener before its matching field is cleared, mirroring the bind
     * order.
     */
    protected void unbind(T target) {
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;

      tvCompleteView.setOnClickListener(null);
      target.tvComplete = null;

      target.edtNoteName = null;

      ivClearNoteNameView.setOnClickListener(null);
      target.ivClearNoteName = null;
    }
  }
}
