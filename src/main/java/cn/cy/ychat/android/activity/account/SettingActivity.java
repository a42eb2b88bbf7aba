/*
 * Runs the settings screen. On creation it inflates the layout, binds views through ButterKnife
 * and requests Consts.UPDATE_APP through HttpUtils, showing ivContactAlert when the reported
 * version code is above the installed one. Clicks on the bound rows go through one handler. It
 * closes the screen, opens PrivateActivity, MuteActivity or ChangeLoginPwdActivity, hands a manual
 * update check to AppManager, or asks for confirmation before quitting through YChatAppContext.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.pojo.ResultUpdate;
import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_private)
    FrameLayout flytPrivate;
    @BindView(R.id.flyt_logout)
    FrameLayout flytLogout;
    @BindView(R.id.flyt_update)
    FrameLayout flytUpdate;
    @BindView(R.id.flyt_change_pwd)
    FrameLayout flytChangePwd;
    @BindView(R.id.iv_contact_alert)
    ImageView ivContactAlert;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, since views are looked up in the inflated layout.
        // checkUpdate then relies on ivContactAlert already being bound.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        checkUpdate();
    }

    public void checkUpdate() {
        // onError and onFinish do nothing, so a failed request leaves the alert icon as the layout
        // set it.
        HttpUtils.get(mActivity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onError(Call request, Exception e) {
            }

            @Override
            public void onResponse(Call response, ResultUpdate resultUpdate) {
                // Example: a reported versionCode of 12 against an installed 11 shows the icon,
                // while 11 or lower, or an unsuccessful result, leaves it unchanged. Nothing here
                // ever hides the icon again.
                if (resultUpdate.isSuccessful() && resultUpdate.getData().getVersionCode() > SystemUtils.getAppVersionCode(mActivity)) {
                    ivContactAlert.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    @OnClick({R.id.llyt_back, R.id.flyt_private,R.id.flyt_mute, R.id.flyt_change_pwd, R.id.flyt_update, R.id.flyt_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_private:
                startActivity(new Intent(mActivity, PrivateActivity.class));
                break;
                case R.id.flyt_mute:
                startActivity(new Intent(mActivity, MuteActivity.class));
                break;
            case R.id.flyt_change_pwd:
                startActivity(new Intent(mActivity, ChangeLoginPwdActivity.class));
                break;
            case R.id.flyt_update:
                // This hands the check to AppManager with true rather than reusing the local
                // checkUpdate, so the alert icon is not touched by this path.
                AppManager.getInstance().checkUpdate(mActivity, true);
                break;
            case R.id.flyt_logout:
                // Quitting happens only inside the dialog callback, not on the click itself.
                // quit(false) is left entirely to YChatAppContext.
                CustomDialog.alert(this, "\u786e\u5b9a\u8981\u9000\u51fa\u767b\u5f55\uff1f", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        YChatAppContext.getInstance().quit(false);
                    }
                }).show();
                break;
        }
    }
}
