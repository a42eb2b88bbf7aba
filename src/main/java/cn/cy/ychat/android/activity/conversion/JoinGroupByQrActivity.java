/*
 * Shows a group from a scanned card and joins the user to it on request. join sends the group id
 * to the invite endpoint with the user's own id as the only invitee, showing a loading dialog
 * until onFinish. A successful answer either reports that the owner must confirm or opens the
 * group chat, and in both cases the screen closes. A network error or a refused request leaves it
 * open.
 */
package cn.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.RequestGroup;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultInviteFriend;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imkit.RongIM;

import java.util.Collections;

import okhttp3.Call;

/**
 * The group a scanned group card names ("group_info"), with a button to join it: the user asks to
 * be added the way members invite friends. A group that needs its owner's consent says so;
 * otherwise the group chat opens.
 */
public class JoinGroupByQrActivity extends BaseActivity {

    private GroupInfo mGroupInfo;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group_by_qr);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("group_info");
        mDlgSubmit = CustomDialog.loading(this, "加入中...");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // The name line adds the member count in brackets; for example, a group of 12 shows its
        // name followed by "(12人)".
        BitmapUtils.displayGroupAvatar(this, mGroupInfo.getGroupHeadPortrait(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(mGroupInfo.getGroupName()
                + "(" + mGroupInfo.getMemberQuantity() + "人)");
        findViewById(R.id.tv_join).setOnClickListener(v -> join());
    }

    private void join() {
        mDlgSubmit.show();
        RequestGroup request = new RequestGroup(this);
        request.setGroupId(mGroupInfo.getGroupId());
        // The list of ids to add holds a single entry, the logged-in user's own id.
        request.setUserIds(Collections.singletonList(DataManager.getInstance().getUserId(this)));
        HttpUtils.postJson(Consts.INVITE_USER_JOIN_GROUP_PATH, request, new HttpUtils.ResultCallback<ResultInviteFriend>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultInviteFriend response) {
                // A refused request is reported through handleError, and the screen stays open for
                // another tap.
                if (!response.isSuccessful()) {
                    ResultBase.handleError(mActivity, response);
                    return;
                }
                // 0 means the owner must confirm first, as when a member invites a friend.
                if (response.getData().getIsNeedGroupCreaterSure() == 0) {
                    ToastUtils.showShort(mActivity, "申请成功，等待群主确认");
                } else {
                    // Any value other than 0 counts as joined, and the chat opens with the card's
                    // group id and name.
                    RongIM.getInstance().startGroupChat(mActivity, mGroupInfo.getGroupId(), mGroupInfo.getGroupName());
                }
                // This runs after either branch, so the card does not stay behind the chat or
                // after the toast.
                finish();
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
