/*
 * Connects an activity's layout to its fields. bind looks up each required view by id, casts it
 * and stores it on the target. Clicks on the completion view and on the back container are routed
 * to the target's onViewClicked. bind returns an InnerUnbinder that keeps the two clickable views,
 * so unbind can detach their listeners and null every bound field; it accepts only one unbind
 * call.
 */
package cn.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import io.rong.imkit.R;

@SuppressWarnings("unchecked")
public class SetSafeQuestionActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.SetSafeQuestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so the clickable views found below can be recorded on it for later
    // listener removal.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.spQuestion1 = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.sp_question1, "field 'spQuestion1'"), cn.liaoxin.app.R.id.sp_question1, "field 'spQuestion1'");
    target.edtQuestion1 = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_question1, "field 'edtQuestion1'"), cn.liaoxin.app.R.id.edt_question1, "field 'edtQuestion1'");
    target.spQuestion2 = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.sp_question2, "field 'spQuestion2'"), cn.liaoxin.app.R.id.sp_question2, "field 'spQuestion2'");
    target.edtQuestion2 = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_question2, "field 'edtQuestion2'"), cn.liaoxin.app.R.id.edt_question2, "field 'edtQuestion2'");
    target.spQuestion3 = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.sp_question3, "field 'spQuestion3'"), cn.liaoxin.app.R.id.sp_question3, "field 'spQuestion3'");
    target.edtQuestion3 = finder.castView(finder.findRequiredView(source, cn.liaoxin.app.R.id.edt_question3, "field 'edtQuestion3'"), cn.liaoxin.app.R.id.edt_question3, "field 'edtQuestion3'");
    View view;
    // This view serves both a field and the click handler, so it is looked up once and reused; the
    // message names both for the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.tv_cimplete, "field 'tvCimplete' and method 'onViewClicked'");
    target.tvCimplete = finder.castView(view, cn.liaoxin.app.R.id.tv_cimplete, "field 'tvCimplete'");
    unbinder.tvCimpleteView = view;
    // The debouncing listener ignores a click arriving right after one has been handled, so a
    // quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, cn.liaoxin.app.R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, cn.liaoxin.app.R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own InnerUnbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.SetSafeQuestionActivity> implements Unbinder {
    private T target;

    /**
     * Kept here so the listener can be removed without reading the target's field.
     */
    View tvCimpleteView;

    View llytBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder already used, so a second call fails loudly instead of
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.spQuestion1 = null;
      target.edtQuestion1 = null;
      target.spQuestion2 = null;
      target.edtQuestion2 = null;
      target.spQuestion3 = null;
      target.edtQuestion3 = null;
      // Each anonymous listener holds the target, so it is cleared to stop later clicks from
      // reaching onViewClicked.
      tvCimpleteView.setOnClickListener(null);
      target.tvCimplete = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
    }
  }
}
