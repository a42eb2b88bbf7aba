/*
 * Copies the three views of ContactsFragment's layout (the list, the letter index bar and the
 * dialog text) into the fragment's fields and returns an unbinder that clears them again. bind has
 * to run before the fragment reads those fields, and the returned unbinder works once only.
 */
package cn.cy.ychat.android.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required: a missing id or a view of the wrong type fails right here, and the
    // field name goes into the error message.
    target.lvData = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_data, "field 'lvData'"), R.id.lv_data, "field 'lvData'");
    target.cubIndex = (CustomIndexBar) finder.castView((View) finder.findRequiredView(source, R.id.cub_index, "field 'cubIndex'"), R.id.cub_index, "field 'cubIndex'");
    target.tvDialog = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dialog, "field 'tvDialog'"), R.id.tv_dialog, "field 'tvDialog'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ContactsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind call nulls target, so a second call throws instead of clearing fields on
      // a stale fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvData = null;
      target.cubIndex = null;
      target.tvDialog = null;
    }
  }
}
