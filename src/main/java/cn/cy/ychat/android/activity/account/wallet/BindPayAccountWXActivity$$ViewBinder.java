/*
 * Connects the activity's layout views to its fields and sends their clicks to onViewClicked. bind
 * looks up each view by id in source and casts it into the matching field of target. For the five
 * clickable views it also adds a DebouncingOnClickListener that forwards the clicked view to
 * target.onViewClicked, and keeps that view in the returned unbinder. unbind is meant to follow
 * bind exactly once: it removes those listeners and nulls all ten bound fields.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.view.View;

import butterknife.Unbinder;

public class BindPayAccountWXActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.wallet.BindPayAccountWXActivity>
    implements butterknife.internal.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted description when an id is absent from source, so binding
   * stops at the first missing view; for clickable views the description names both the field and
   * the click method.
   */
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, cn.liaoxin.app.R.id.llyt_back, "field 'llytBack'");
    // The unbinder keeps its own reference because unbind nulls target.llytBack and still needs
    // the view to remove its listener.
    unbinder.llytBackView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession.
    // doClick passes the clicked view itself, so the single onViewClicked can tell the sources
    // apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only assigned to their fields, so the unbinder holds no
    // reference to them.
    view = finder.<View>findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, cn.liaoxin.app.R.id.tv_complete, "field 'tvComplete'");
    unbinder.tvCompleteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, cn.liaoxin.app.R.id.tv_msg, "field 'tvMsg'");
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, cn.liaoxin.app.R.id.tv_account, "field 'tvAccount'");
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.edt_account, "field 'edtAccount'");
    target.edtAccount = finder.castView(view, cn.liaoxin.app.R.id.edt_account, "field 'edtAccount'");
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.iv_clear_account, "field 'ivClearAccount' and method 'onViewClicked'");
    target.ivClearAccount = finder.castView(view, cn.liaoxin.app.R.id.iv_clear_account, "field 'ivClearAccount'");
    unbinder.ivClearAccountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.edt_real_name, "field 'edtRealName'");
    target.edtRealName = finder.castView(view, cn.liaoxin.app.R.id.edt_real_name, "field 'edtRealName'");
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.iv_clear_real_name, "field 'ivClearRealName' and method 'onViewClicked'");
    target.ivClearRealName = finder.castView(view, cn.liaoxin.app.R.id.iv_clear_real_name, "field 'ivClearRealName'");
    unbinder.ivClearRealNameView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.<View>findRequiredView(source, cn.liaoxin.app.R.id.tv_rebind, "field 'tvRebind' and method 'onViewClicked'");
    target.tvRebind = finder.castView(view, cn.liaoxin.app.R.id.tv_rebind, "field 'tvRebind'");
    unbinder.tvRebindView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass binder can return its own InnerUnbinder subclass with
   * extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target plus the five views that received click listeners, which are the only
   * ones needing cleanup beyond nulling fields.
   */
  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.wallet.BindPayAccountWXActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvCompleteView;

    View ivClearAccountView;

    View ivClearRealNameView;

    View tvRebindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // throws IllegalStateException instead of touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the stored view before the matching field is nulled. Every
     * field set in bind is set back to null, ten in all.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      tvCompleteView.setOnClickListener(null);
      target.tvComplete = null;
      target.tvMsg = null;
      target.tvAccount = null;
      target.edtAccount = null;
      ivClearAccountView.setOnClickListener(null);
      target.ivClearAccount = null;
      target.edtRealName = null;
      ivClearRealNameView.setOnClickListener(null);
      target.ivClearRealName = null;
      tvRebindView.setOnClickListener(null);
      target.tvRebind = null;
    }
  }
}
