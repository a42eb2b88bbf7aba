package cn.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import cn.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.rc.message.RedPackageMessage;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * @Description 红包项目
 */
public class RedPackagePlugin implements IPluginModule {

    /**
     * Request codes that tell the one-to-one and group send screens apart.
     */
    private static final int REQ_SINGLE = 1;
    private static final int REQ_GROUP = 2;

    /**
     * Set on each click; onActivityResult reads its target id and conversation type.
     */
    private RongExtension mRongExtension;
    /**
     * Updated by the group-info callback, which then decides with it.
     */
    private boolean isMuted = true;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lthb_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        this.mRongExtension = extension;
        // A private chat opens the one-to-one screen at once with the recipient id; any other type
        // first loads group info.
        if (extension.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            Intent intent = new Intent(currentFragment.getActivity(), SendSingleRedPacketActivity.class);
            intent.putExtra("to_user_id", extension.getTargetId());
            extension.startActivityForPluginResult(intent, REQ_SINGLE, this);
        } else {
            // A one-element array lets the anonymous callback change a flag owned by this final
            // local.
            final boolean[] handled = {false};
            DataManager.getInstance().getGroupInfo(currentFragment.getActivity(), extension.getTargetId(), true, new DataManager.OnGetInfoCallBack<GroupInfo>() {
                @Override
                public void onResponse(GroupInfo groupInfo) {
                    // Cached info is answered at once and again once the server replies; only the
                    // first answer is acted on.
                    if (handled[0]) {
                        return;
                    }
                    handled[0] = true;
                    // The owner and admins are never muted; any other member is muted unless
                    // isCanTalk is 0. Example: amIMaster 0, isAdmin 0, isCanTalk 1 gives isMuted
                    // true, so a toast is shown instead of opening the screen.
                    if (groupInfo.getAmIMaster() != 1) {//群主不能被禁言
                        if (groupInfo.getIsAdmin() != 1) {//管理员不能被禁言
                            if (groupInfo.getIsCanTalk() == 0) {//是否禁言
                                isMuted = false;

                            } else {
                                isMuted = true;
                            }
                        } else {
                            isMuted = false;
                        }
                    } else {
                        isMuted = false;
                    }
                    if (isMuted) {
                        ToastUtils.showShort(currentFragment.getActivity(), "群已被禁言");
                    } else {
                        Intent intent = new Intent(currentFragment.getActivity(), SendGroupRedPacketActivity.class);
                        intent.putExtra("to_group_id", extension.getTargetId());
                        // The member count goes to the group send screen with the group id.
                        intent.putExtra("group_member_count", groupInfo.getMemberQuantity());
                        extension.startActivityForPluginResult(intent, REQ_GROUP, RedPackagePlugin.this);
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only for an OK result.
        if (resultCode == Activity.RESULT_OK) {
            // Reads the packet id, remark and type, with type defaulting to 1, then sends the type
            // as text, so 2 becomes "2".
            String rb_id = data.getStringExtra("rp_id");
            String message = data.getStringExtra("rp_remark");
            int rp_type = data.getIntExtra("rp_type", 1);
            // Single and group results are handled the same way; the conversation type comes from
            // the extension stored at click time.
            String targetId = mRongExtension.getTargetId();
            RedPackageMessage redPackageMessage = RedPackageMessage.obtain(rb_id, String.valueOf(rp_type), "燎信红包", message, "点击领取", "0");
            Message msg = Message.obtain(targetId, mRongExtension.getConversationType(), redPackageMessage);
            // The summary is a fixed prefix followed by the remark; the send callbacks take no
            // action.
            RongIM.getInstance().sendMessage(msg, "[燎信红包]" + message, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
