/*
 * Binds the city list header's views into the activity's header holder: the search placeholder,
 * the search box, its click area and the current-location label. Ids come from the app's R, except
 * flyt_search, which comes from io.rong.imkit.R. The returned unbinder nulls all four fields and
 * refuses a second call.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class SelectCityActivity$ViewHolder$$ViewBinder<T extends SelectCityActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Every lookup is required, so the header_select_citys layout must contain all four ids or
    // creating the holder fails.
    target.llytSearch = finder.castView(finder.findRequiredView(source, R.id.llyt_search, "field 'llytSearch'"), R.id.llyt_search, "field 'llytSearch'");
    target.edtSearch = finder.castView(finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'"), R.id.edt_search, "field 'edtSearch'");
    target.flytSearch = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.flyt_search, "field 'flytSearch'"), io.rong.imkit.R.id.flyt_search, "field 'flytSearch'");
    target.tvLocationNow = finder.castView(finder.findRequiredView(source, R.id.tv_location_now, "field 'tvLocationNow'"), R.id.tv_location_now, "field 'tvLocationNow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SelectCityActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on reuse, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.llytSearch = null;
      target.edtSearch = null;
      target.flytSearch = null;
      target.tvLocationNow = null;
    }
  }
}
