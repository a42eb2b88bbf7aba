/*
 * Binds the four views of a RepeatActivity.ViewHolder row by id from the given source: avatar,
 * name, content and time. Each is looked up as required and cast to its field's type. bind returns
 * an unbinder that sets the four fields back to null.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class RepeatActivity$ViewHolder$$ViewBinder<T extends cn.cy.ychat.android.activity.conversion.RepeatActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rivAvatar = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * No view is kept here because these bindings add no listeners, so unbinding only clears fields.
   */
  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.RepeatActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws here instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvName = null;
      target.tvContent = null;
      target.tvTime = null;
    }
  }
}
