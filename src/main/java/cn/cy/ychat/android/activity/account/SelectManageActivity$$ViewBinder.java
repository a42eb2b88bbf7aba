/*
 * Puts the views of the select-manager screen into the activity's fields and sends taps on the
 * cancel and complete labels to its onViewClicked. It uses ButterKnife's Finder to look up each
 * view by resource id and cast it. Every lookup is required, so a layout that lacks any of these
 * ids fails inside bind, and the description string names the missing field. The InnerUnbinder
 * that bind returns keeps the two clickable views. Its unbind detaches their listeners and then
 * nulls every bound field. It may run once only: it clears its own target, so a second call
 * throws.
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

public class SelectManageActivity$$ViewBinder<T extends SelectManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    ((InnerUnbinder) unbinder).cancelView = view;
    // ButterKnife's debouncing listener filters out rapid repeat taps, so a quick burst calls
    // onViewClicked once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    // Reuses the same view variable as the cancel label; the complete view must be stored on the
    // unbinder before the variable is overwritten again.
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
    ((InnerUnbinder) unbinder).completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llytSelectdFriends = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.llyt_selectd_friends, "field 'llytSelectdFriends'"), cn.liaoxin.app.R.id.llyt_selectd_friends, "field 'llytSelectdFriends'");
    target.hsvSelectdFriends = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.hsv_selectd_friends, "field 'hsvSelectdFriends'"), cn.liaoxin.app.R.id.hsv_selectd_friends, "field 'hsvSelectdFriends'");
    target.edtSearch = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_search, "field 'edtSearch'"), cn.liaoxin.app.R.id.edt_search, "field 'edtSearch'");
    target.lvData = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.lv_data, "field 'lvData'"), cn.liaoxin.app.R.id.lv_data, "field 'lvData'");
    target.cubIndex = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'"), cn.liaoxin.app.R.id.cub_index, "field 'cubIndex'");
    target.tvDialog = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'"), cn.liaoxin.app.R.id.tv_dialog, "field 'tvDialog'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Remembers the target plus the two views that carry listeners, because unbind has to reach
   * those views after the target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends SelectManageActivity> implements Unbinder {
    private T target;

    View cancelView;

    View completeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means this unbinder already ran, so a repeated unbind fails loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before the fields are cleared, because the listeners hold a
      // reference to the target.
      cancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.tvTitle = null;
      completeView.setOnClickListener(null);
      target.tvComplete = null;
      target.llytSelectdFriends = null;
      target.hsvSelectdFriends = null;
      target.edtSearch = null;
      target.lvData = null;
      target.cubIndex = null;
      target.tvDialog = null;
    }
  }
}
