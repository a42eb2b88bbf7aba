/*
 * Binds GroupNoticeActivity's view fields from a view source and routes clicks on the back and
 * edit views to the activity's onViewClicked. bind looks up each required view by id, casts it
 * into the matching target field, and hands back an unbinder. The two views that received
 * listeners are also stored on that unbinder. unbind later removes those listeners and nulls every
 * field. It works only once: the unbinder clears its target after the first call, and a second
 * call throws.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class GroupNoticeActivity$$ViewBinder<T extends GroupNoticeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This one lookup both fills the field and gets the listener, so the description names the
    // field and the method for the lookup's error message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // Every click goes through ButterKnife's debouncing listener into the activity's single
    // handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    unbinder.tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining five views take no clicks, so each is only found, cast and stored.
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.edtNotice = finder.castView(finder.findRequiredView(source, R.id.edt_notice, "field 'edtNotice'"), R.id.edt_notice, "field 'edtNotice'");
    target.flytEditHistory = finder.castView(finder.findRequiredView(source, R.id.flyt_edit_history, "field 'flytEditHistory'"), R.id.flyt_edit_history, "field 'flytEditHistory'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target plus the two views that got listeners, since only those need cleanup beyond
   * nulling a field.
   */
  protected static class InnerUnbinder<T extends GroupNoticeActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target reference doubles as the bound flag: it is null only after a first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * The listeners are detached before the fields are nulled, so the views keep no callback that
     * reaches into the activity.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      tvEditView.setOnClickListener(null);
      target.tvEdit = null;
      target.rivAvatar = null;
      target.tvName = null;
      target.tvTime = null;
      target.edtNotice = null;
      target.flytEditHistory = null;
    }
  }
}
