/*
 * Binds the preview activity's views. bind looks up each required view in the source by id, casts
 * it into the activity's fields, and gives two of them debounced click listeners that forward to
 * onViewClicked. The returned InnerUnbinder keeps those two clickable views so that unbind can
 * detach their listeners and null every bound field. It works once and throws on a second call.
 */
package cn.cy.ychat.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class PreviewImagesActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.PreviewImagesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that need this view, for ButterKnife's
    // error reporting. The one found view is reused for the cast, for the unbinder and for the
    // listener.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept so that unbind can clear this view's click listener later.
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title id comes from the imkit library's R class rather than the app's, so the layout
    // must contain that library id.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    unbinder.ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpContent = finder.castView(finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass supply a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.PreviewImagesActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View ivMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared along with the fields, so the activity stops receiving clicks from
     * these views after unbinding.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      ivMoreView.setOnClickListener(null);
      target.ivMore = null;
      target.vpContent = null;
    }
  }
}
