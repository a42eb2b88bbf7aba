/*
 * Shows the group's management options and saves the three group switches to the server. onCreate
 * wires the admin and transfer buttons, which both receive the group id and the member list
 * unchanged. showSwitches then copies the saved flags onto the switches. Any switch change runs
 * modifyGroup, which sends all three current values at once. mGroupInfo is updated only after the
 * server accepts them, and a failure restores the switches from it.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.account.ManageActivity;
import cn.cy.ychat.android.activity.account.SelectTransferActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.ModifyGroupReq;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import java.io.Serializable;

import okhttp3.Call;

/**
 * Group management for the owner and admins, from the "group_info" extra and the members in
 * "friends_list" (without the user): the admins, handing the group to another member (owner
 * only), and the group's switches: mute everyone (isCanTalk 1), forbid members adding each other
 * (isAddFriend 0) and forbid red packets (canGetRed 0). Any change sets RESULT_OK so the group
 * screen reloads.
 */
public class GroupManageActivity extends BaseActivity {

    /**
     * Holds the last values the server accepted. showSwitches reads it to put the switches back
     * after a failed save.
     */
    private GroupInfo mGroupInfo;
    private CompoundButton swMuteAll;
    private CompoundButton swForbidAdd;
    private CompoundButton swForbidRed;
    /**
     * One listener serves all three switches, because modifyGroup reads every switch rather than
     * only the one that changed.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = (button, checked) -> modifyGroup();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("group_info");
        // Kept as a Serializable and passed on as it is; this screen never reads the members
        // itself.
        Serializable members = getIntent().getSerializableExtra("friends_list");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_manager).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ManageActivity.class)
                        .putExtra("group", mGroupInfo.getGroupId())
                        .putExtra(ManageActivity.FRIENDS_LIST, members), 1));
        View tvTransfer = findViewById(R.id.tv_transfer);
        // Only the owner (amIMaster 1) sees the transfer option; for anyone else it is hidden.
        tvTransfer.setVisibility(mGroupInfo.getAmIMaster() == 1 ? View.VISIBLE : View.GONE);
        tvTransfer.setOnClickListener(v -> startActivityForResult(
                new Intent(this, SelectTransferActivity.class)
                        .putExtra("group", mGroupInfo.getGroupId())
                        .putExtra(SelectTransferActivity.FRIENDS_LISTS, members), 1));
        swMuteAll = findViewById(R.id.sw_mute_all);
        swForbidAdd = findViewById(R.id.sw_forbid_add);
        swForbidRed = findViewById(R.id.sw_forbid_red);
        showSwitches();
    }

    /**
     * Shows the saved settings without sending them back.
     */
    private void showSwitches() {
        // setChecked fires the listener, so the listeners are removed first. Otherwise showing or
        // restoring the saved values would send another request to the server, including right
        // after a failed save.
        swMuteAll.setOnCheckedChangeListener(null);
        swForbidAdd.setOnCheckedChangeListener(null);
        swForbidRed.setOnCheckedChangeListener(null);
        swMuteAll.setChecked(mGroupInfo.getIsCanTalk() == 1);
        swForbidAdd.setChecked(mGroupInfo.getIsAddFriend() == 0);
        swForbidRed.setChecked(mGroupInfo.getCanGetRed() == 0);
        swMuteAll.setOnCheckedChangeListener(mSwitchListener);
        swForbidAdd.setOnCheckedChangeListener(mSwitchListener);
        swForbidRed.setOnCheckedChangeListener(mSwitchListener);
    }

    private void modifyGroup() {
        // Two of the three switches map to inverted server values. For example, checking only
        // "forbid red packets" gives isCanTalk 0, isAddFriend 1, canGetRed 0.
        final int isCanTalk = swMuteAll.isChecked() ? 1 : 0;
        final int isAddFriend = swForbidAdd.isChecked() ? 0 : 1;
        final int canGetRed = swForbidRed.isChecked() ? 0 : 1;
        ModifyGroupReq req = new ModifyGroupReq(isCanTalk, isAddFriend, canGetRed, mGroupInfo.getGroupId(),
                DataManager.getInstance().readToken(this));
        HttpUtils.postJson(Consts.MODIFY_GROUP, req, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                // mGroupInfo still holds the values from before the tap, so this puts the switch
                // back where it was.
                showSwitches();
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    mGroupInfo.setIsCanTalk(isCanTalk);
                    mGroupInfo.setIsAddFriend(isAddFriend);
                    mGroupInfo.setCanGetRed(canGetRed);
                    // The result stays RESULT_OK even if a later change fails, because this
                    // earlier change was already saved.
                    setResult(RESULT_OK);
                } else {
                    ResultBase.handleError(mActivity, response);
                    showSwitches();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The admin and transfer screens may have changed the roles; they don't always say so.
        setResult(RESULT_OK);
    }
}
