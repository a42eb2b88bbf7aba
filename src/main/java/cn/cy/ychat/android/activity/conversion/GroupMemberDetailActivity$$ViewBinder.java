/*
 * Binds the group-member screen's views to its fields, wires the two click handlers, and returns
 * an unbinder that undoes both. bind looks up each view by id and casts it into the matching field
 * of the target. The two clickable views are also stored on the unbinder so their listeners can be
 * detached later. Unbinding works once: the unbinder drops its target after the first call.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.GridViewForScrollView;
import cn.liaoxin.app.R;

public class GroupMemberDetailActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.conversion.GroupMemberDetailActivity>
  implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the views that get listeners can be recorded on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // id shows up here rather than as a null field later.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from the Rong IM kit's resource class, not the app's, so the layout must use
    // that library's id for the title.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.gvMembers = finder.castView(finder.findRequiredView(source, R.id.gv_members, "field 'gvMembers'"), R.id.gv_members, "field 'gvMembers'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'freshlist'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    unbinder.edtSearchView = view;
    // A click on the search field calls freshlist, and that call is what attaches the text watcher
    // that drives filtering.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.freshlist();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.GroupMemberDetailActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View edtSearchView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are detached through the stored view references, since the target's fields are
      // nulled right after.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.gvMembers = null;
      edtSearchView.setOnClickListener(null);
      target.edtSearch = null;
    }
  }
}
