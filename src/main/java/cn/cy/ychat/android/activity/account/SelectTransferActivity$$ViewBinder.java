/*
 * Generated Butter Knife binder that wires SelectTransferActivity's layout views into its fields
 * and routes cancel-button clicks to onViewClicked. bind looks up each required view in the
 * source, casts it to the field's type and stores it on the target. It then returns an
 * InnerUnbinder that remembers the target and the cancel view. Calling unbind on that object later
 * removes the click listener and nulls every bound field, so the activity no longer references its
 * views.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.CustomHorizontalScrollView;
import cn.cy.ychat.android.view.CustomIndexBar;

import io.rong.sight.R;

public class SelectTransferActivity$$ViewBinder<T extends SelectTransferActivity> implements ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type. The quoted
   * description string is used only in that error message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // Kept on the unbinder so unbind can clear the listener through this reference rather than
    // through the target's field.
    unbinder.cancelView = view;
    // Butter Knife's debouncing wrapper suppresses rapid repeat clicks, then forwards the clicked
    // view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.llyt_selectd_friends, "field 'llytSelectdFriends'");
    target.llytSelectdFriends = finder.castView(view, cn.liaoxin.app.R.id.llyt_selectd_friends, "field 'llytSelectdFriends'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.hsv_selectd_friends, "field 'hsvSelectdFriends'");
    target.hsvSelectdFriends = finder.castView(view, cn.liaoxin.app.R.id.hsv_selectd_friends, "field 'hsvSelectdFriends'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, cn.liaoxin.app.R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.lv_data, "field 'lvData'");
    target.lvData = finder.castView(view, cn.liaoxin.app.R.id.lv_data, "field 'lvData'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'");
    target.cubIndex = finder.castView(view, cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'");
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'");
    target.tvDialog = finder.castView(view, cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SelectTransferActivity> implements Unbinder {
    private T target;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is an error. The target is set to null after the first call, so this check
      // catches any repeat.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed first so the cancel view no longer holds a callback that refers
      // back to the activity.
      cancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.tvTitle = null;
      target.llytSelectdFriends = null;
      target.hsvSelectdFriends = null;
      target.edtSearch = null;
      target.lvData = null;
      target.cubIndex = null;
      target.tvDialog = null;
    }
  }
}
