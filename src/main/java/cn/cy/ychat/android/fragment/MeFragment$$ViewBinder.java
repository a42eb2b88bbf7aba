/*
 * Wires MeFragment's views and click handling to its layout. bind looks up each required view by
 * id in source, casts it to the type of the matching field on the target, and assigns it.
 * Clickable rows also get a DebouncingOnClickListener that forwards the clicked view to
 * target.onViewClicked, and each such view is kept on the InnerUnbinder. The InnerUnbinder
 * returned from bind is the one handle for undoing this: unbind nulls the target's fields, removes
 * every listener, and may be called only once.
 */
package cn.cy.ychat.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.liaoxin.app.R;

/**
 * Works for MeFragment and any subtype; because it assigns the target's fields directly, those
 * fields must stay visible from this package.
 */
public class MeFragment$$ViewBinder<T extends cn.cy.ychat.android.fragment.MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as that view is bound.
    MeFragment$$ViewBinder.InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The description string only feeds the error raised when the id is missing from source or the
    // view has the wrong type. Every view here is required, so a layout lacking any one of these
    // ids fails the whole bind.
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    // A view with both a field and a click handler is looked up once and then reused for the cast,
    // the unbinder slot and the listener.
    view = finder.findRequiredView(source, R.id.flyt_edit, "field 'flytEdit' and method 'onViewClicked'");
    target.flytEdit = finder.castView(view, R.id.flyt_edit, "field 'flytEdit'");
    viewBinding.flytEditView = view;
    // The listener captures the final target, so the fragment stays reachable from this view until
    // unbind removes the listener. Debouncing drops repeat taps that arrive before the previous
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_wallet, "field 'flytWallet' and method 'onViewClicked'");
    target.flytWallet = finder.castView(view, R.id.flyt_wallet, "field 'flytWallet'");
    viewBinding.flytWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_setting, "field 'flytSetting' and method 'onViewClicked'");
    target.flytSetting = finder.castView(view, R.id.flyt_setting, "field 'flytSetting'");
    viewBinding.flytSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_platform_number, "field 'tv_platform_number'");
    target.tv_platform_number = finder.castView(view, R.id.tv_platform_number, "field 'tv_platform_number'");
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tvAbout'");
    target.tvAbout = finder.castView(view, R.id.tv_about, "field 'tvAbout'");
    view = finder.findRequiredView(source, R.id.flyt_about, "field 'flytAbout' and method 'onViewClicked'");
    target.flytAbout = finder.castView(view, R.id.flyt_about, "field 'flytAbout'");
    viewBinding.flytAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_help, "field 'flytHelp' and method 'onViewClicked'");
    target.flytHelp = finder.castView(view, R.id.flyt_help, "field 'flytHelp'");
    viewBinding.flytHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_feedback, "field 'flytFeedback' and method 'onViewClicked'");
    target.flytFeedback = finder.castView(view, R.id.flyt_feedback, "field 'flytFeedback'");
    viewBinding.flytFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the rows have no field on MeFragment, only a click handler. The view is
    // therefore kept only on the unbinder, so its listener can be detached later.
    view = finder.findRequiredView(source, R.id.flyt_order, "method 'onViewClicked'");
    viewBinding.flytOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_address, "method 'onViewClicked'");
    viewBinding.flytAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_alipay_redpackage, "method 'onViewClicked'");
    viewBinding.flytAlipayRedpackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_collection, "method 'onViewClicked'");
    viewBinding.flytCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_kf, "method 'onViewClicked'");
    viewBinding.flytKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_authentication, "method 'onViewClicked'");
    viewBinding.flytAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_download, "method 'onViewClicked'");
    viewBinding.flytDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bind keeps no other reference to this unbinder, so the caller must hold it to clear the
    // bindings.
    return viewBinding;
  }

  /**
   * Overridable, so a subclass binder can return its own InnerUnbinder subtype that carries more
   * views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target plus every view that received a listener. The target reference also serves as
   * the "still bound" flag.
   */
  protected static class InnerUnbinder<T extends cn.cy.ychat.android.fragment.MeFragment> implements Unbinder {
    private T target;

    /**
     * Set by bind right after the listener is attached. unbind(T) dereferences every one of these
     * views, so it must only run after a complete bind.
     */
    View flytEditView;

    View flytWalletView;

    View flytSettingView;

    View flytAboutView;

    View flytHelpView;

    View flytFeedbackView;

    View flytOrderView;

    View flytAddressView;

    View flytAlipayRedpackageView;

    View flytCollectionView;

    View flytKfView;

    View flytAuthenticationView;

    View flytDownloadView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Copied to a local so the cleared check and the clearing both work on one value.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) returns, so a second call throws IllegalStateException
      // instead of touching the views again.
      this.target = null;
    }

    /**
     * Mirrors bind: each field set there is nulled here, and each stored view loses its listener,
     * which releases the target those listeners captured. A subclass overriding this should call
     * super.
     */
    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvPhone = null;
      flytEditView.setOnClickListener(null);
      target.flytEdit = null;
      flytWalletView.setOnClickListener(null);
      target.flytWallet = null;
      flytSettingView.setOnClickListener(null);
      target.flytSetting = null;
      target.tv_platform_number = null;
      target.tvAbout = null;
      flytAboutView.setOnClickListener(null);
      target.flytAbout = null;
      flytHelpView.setOnClickListener(null);
      target.flytHelp = null;
      flytFeedbackView.setOnClickListener(null);
      target.flytFeedback = null;
      // These seven rows have no target field, so only their listeners are removed.
      flytOrderView.setOnClickListener(null);
      flytAddressView.setOnClickListener(null);
      flytAlipayRedpackageView.setOnClickListener(null);
      flytCollectionView.setOnClickListener(null);
      flytKfView.setOnClickListener(null);
      flytAuthenticationView.setOnClickListener(null);
      flytDownloadView.setOnClickListener(null);
    }
  }
}
