/*
 * Wires the bank card list screen to its views: bind looks up each required view, stores the list
 * and the empty-state text on the activity, and sends clicks on the back area and the add-card
 * icon to onViewClicked. The returned unbinder keeps both clickable views so unbind can clear the
 * fields and remove the listeners.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

public class BankCardListActivity$$ViewBinder<T extends cn.cy.ychat.android.activity.account.wallet.BankCardListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    cn.cy.ychat.android.activity.account.wallet.BankCardListActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_bank_card, "field 'rvBankCard'");
    target.rvBankCard = finder.castView(view, R.id.rv_bank_card, "field 'rvBankCard'");
    view = finder.findRequiredView(source, R.id.nolist, "field 'nolist'");
    target.nolist = finder.castView(view, R.id.nolist, "field 'nolist'");
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Both listeners
    // pass the clicked view on, so the activity can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bindCard, "method 'onViewClicked'");
    unbinder.ivBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends cn.cy.ychat.android.activity.account.wallet.BankCardListActivity> implements Unbinder {
    private T target;

    View llytBack;

    View ivBindCard;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target also marks whether bindings are live. Clearing it after the first unbind makes
      // a second call throw instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.rvBankCard = null;
      target.nolist = null;

      llytBack.setOnClickListener(null);

      ivBindCard.setOnClickListener(null);
    }
  }
}
