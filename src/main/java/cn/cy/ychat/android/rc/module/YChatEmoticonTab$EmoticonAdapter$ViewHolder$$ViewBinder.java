/*
 * Binds and clears the two view fields of the emoticon grid's ViewHolder. bind finds the image and
 * name views by id in the item view and assigns them to the holder. It returns an unbinder that
 * later sets both fields back to null.
 */
package cn.cy.ychat.android.rc.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class YChatEmoticonTab$EmoticonAdapter$ViewHolder$$ViewBinder<T extends cn.cy.ychat.android.rc.module.YChatEmoticonTab.EmoticonAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted field description
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.rc.module.YChatEmoticonTab.EmoticonAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Each bind allows only one unbind, because target is cleared after the first call and a
      // second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivImg = null;
      target.tvName = null;
    }
  }
}
