/*
 * Fills the four row views of a ChatRecordAdapter.ViewHolder (avatar, name, content, time) by
 * looking each one up by id inside the row's view. The ViewHolder constructor starts this through
 * ButterKnife.bind(this, view). The returned unbinder only nulls the four fields, because no click
 * listeners are attached here. Calling unbind a second time throws.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SearchChatRecordActivity$ChatRecordAdapter$ViewHolder$$ViewBinder<T extends cn.cy.ychat.android.activity.conversion.SearchChatRecordActivity.ChatRecordAdapter.ViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so the result can be returned after all four fields are set. If a lookup
    // fails, findRequiredView throws and no unbinder is returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvContent = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_content, "field 'tvContent'"), io.rong.imkit.R.id.tv_content, "field 'tvContent'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.conversion.SearchChatRecordActivity.ChatRecordAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Only the holder's references are dropped; the row views themselves are left as they are.
     */
    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvName = null;
      target.tvContent = null;
      target.tvTime = null;
    }
  }
}
