/*
 * Binds the views of the group detail screen to the matching fields of a GroupDetailActivity. It
 * also routes taps on the clickable rows to the activity's handlers. bind looks up each view by
 * its resource ID, casts it, and stores it on the target. For the clickable views it keeps a
 * reference in an InnerUnbinder and attaches a listener that calls onViewClicked, or groupAvatar
 * for the avatar row. The returned InnerUnbinder later detaches those listeners and nulls the
 * fields, and it can be used once.
 */
package cn.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.cy.ychat.android.view.GridViewForScrollView;
import cn.liaoxin.app.R;

/**
 * The generic bound lets the same binder serve GroupDetailActivity or any subclass, because every
 * field it writes is declared on GroupDetailActivity.
 */
public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ViewBinder<T> {
  /**
   * The views must already be present under source, so the content layout has to be set before
   * this runs. Field assignment and listener setup happen in one pass, in the order the fields are
   * declared.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the ID is absent from the layout. The quoted description
    // names the field and method, and it only appears in that failure message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives in quick
    // succession, so a double tap does not open a screen twice. Each clickable view gets its own
    // listener instance, and each one forwards the view to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title ID comes from the RongIM kit's resource class, not the app's own R. The layout
    // must therefore use that kit ID for this view.
    target.tvTitle = finder.castView(finder.findRequiredView(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'"), io.rong.imkit.R.id.tv_title, "field 'tvTitle'");
    target.gvMembers = finder.castView(finder.findRequiredView(source, R.id.gv_members, "field 'gvMembers'"), R.id.gv_members, "field 'gvMembers'");
    target.tvGroupName = finder.castView(finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'"), R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupNumber = finder.castView(finder.findRequiredView(source, R.id.tv_group_number, "field 'tvGroupNumber'"), R.id.tv_group_number, "field 'tvGroupNumber'");
    view = finder.findRequiredView(source, R.id.flyt_group_name, "field 'flytGroupName' and method 'onViewClicked'");
    target.flytGroupName = finder.castView(view, R.id.flyt_group_name, "field 'flytGroupName'");
    unbinder.flytGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_group_code, "field 'flytGroupCode' and method 'onViewClicked'");
    target.flytGroupCode = finder.castView(view, R.id.flyt_group_code, "field 'flytGroupCode'");
    unbinder.flytGroupCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroupNotice = finder.castView(finder.findRequiredView(source, R.id.tv_group_notice, "field 'tvGroupNotice'"), R.id.tv_group_notice, "field 'tvGroupNotice'");
    target.ivNotice = finder.castView(finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice'"), R.id.iv_notice, "field 'ivNotice'");
    view = finder.findRequiredView(source, R.id.flyt_group_notice, "field 'flytGroupNotice' and method 'onViewClicked'");
    target.flytGroupNotice = finder.castView(view, R.id.flyt_group_notice, "field 'flytGroupNotice'");
    unbinder.flytGroupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_group_manage, "field 'flytGroupManage' and method 'onViewClicked'");
    target.flytGroupManage = finder.castView(view, R.id.flyt_group_manage, "field 'flytGroupManage'");
    unbinder.flytGroupManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyGroupNickName = finder.castView(finder.findRequiredView(source, R.id.tv_my_group_nick_name, "field 'tvMyGroupNickName'"), R.id.tv_my_group_nick_name, "field 'tvMyGroupNickName'");
    view = finder.findRequiredView(source, R.id.flyt_my_group_nick_name, "field 'flytMyGroupNickName' and method 'onViewClicked'");
    target.flytMyGroupNickName = finder.castView(view, R.id.flyt_my_group_nick_name, "field 'flytMyGroupNickName'");
    unbinder.flytMyGroupNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swNotif = finder.castView(finder.findRequiredView(source, R.id.sw_notif, "field 'swNotif'"), R.id.sw_notif, "field 'swNotif'");
    target.flytNotif = finder.castView(finder.findRequiredView(source, R.id.flyt_notif, "field 'flytNotif'"), R.id.flyt_notif, "field 'flytNotif'");
    target.swTop = finder.castView(finder.findRequiredView(source, R.id.sw_top, "field 'swTop'"), R.id.sw_top, "field 'swTop'");
    target.flytTop = finder.castView(finder.findRequiredView(source, R.id.flyt_top, "field 'flytTop'"), R.id.flyt_top, "field 'flytTop'");
    view = finder.findRequiredView(source, R.id.flyt_search_chat_record, "field 'flytSearchChatRecord' and method 'onViewClicked'");
    target.flytSearchChatRecord = finder.castView(view, R.id.flyt_search_chat_record, "field 'flytSearchChatRecord'");
    unbinder.flytSearchChatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_clear_chat_record, "field 'flytClearChatRecord' and method 'onViewClicked'");
    target.flytClearChatRecord = finder.castView(view, R.id.flyt_clear_chat_record, "field 'flytClearChatRecord'");
    unbinder.flytClearChatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_complain, "field 'flytComplain' and method 'onViewClicked'");
    target.flytComplain = finder.castView(view, R.id.flyt_complain, "field 'flytComplain'");
    unbinder.flytComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quite, "field 'tvQuite' and method 'onViewClicked'");
    target.tvQuite = finder.castView(view, R.id.tv_quite, "field 'tvQuite'");
    unbinder.tvQuiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_ckqcy = finder.castView(finder.findRequiredView(source, R.id.tv_ckqcy, "field 'tv_ckqcy'"), R.id.tv_ckqcy, "field 'tv_ckqcy'");
    // The avatar row has no field on the activity. It is looked up only to attach its click
    // listener, and the unbinder keeps it so that listener can be removed later.
    view = finder.findRequiredView(source, R.id.flyt_group_avatar, "method 'groupAvatar'");
    unbinder.flytGroupAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupAvatar();
      }
    });
    // The caller keeps this unbinder so that it can release the views and listeners when the
    // screen goes away.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every view that received a click listener, so that unbind can detach the
   * listeners even after the activity's own fields are nulled.
   */
  protected static class InnerUnbinder<T extends GroupDetailActivity> implements Unbinder {
    private T target;

    /**
     * Package-private so that bind can fill these fields directly. Each one is set exactly once,
     * during bind.
     */
    View llytBackView;

    View flytGroupNameView;

    View flytGroupCodeView;

    View flytGroupNoticeView;

    View flytGroupManageView;

    View flytMyGroupNickNameView;

    View flytSearchChatRecordView;

    View flytClearChatRecordView;

    View flytComplainView;

    View tvQuiteView;

    View flytGroupAvatarView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target already null and throws. This guards against clearing the
      // bindings twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears each listener before nulling the field that pointed at the same view. Views that were
     * only bound as fields are simply nulled.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.gvMembers = null;
      target.tvGroupName = null;
      target.tvGroupNumber = null;
      flytGroupNameView.setOnClickListener(null);
      target.flytGroupName = null;
      flytGroupCodeView.setOnClickListener(null);
      target.flytGroupCode = null;
      target.tvGroupNotice = null;
      target.ivNotice = null;
      flytGroupNoticeView.setOnClickListener(null);
      target.flytGroupNotice = null;
      flytGroupManageView.setOnClickListener(null);
      target.flytGroupManage = null;
      target.tvMyGroupNickName = null;
      flytMyGroupNickNameView.setOnClickListener(null);
      target.flytMyGroupNickName = null;
      target.swNotif = null;
      target.flytNotif = null;
      target.swTop = null;
      target.flytTop = null;
      flytSearchChatRecordView.setOnClickListener(null);
      target.flytSearchChatRecord = null;
      flytClearChatRecordView.setOnClickListener(null);
      target.flytClearChatRecord = null;
      flytComplainView.setOnClickListener(null);
      target.flytComplain = null;
      tvQuiteView.setOnClickListener(null);
      target.tvQuite = null;
      target.tv_ckqcy = null;
      flytGroupAvatarView.setOnClickListener(null);
    }
  }
}
