/*
 * Lets the user toggle whether others must pass verification to add them, and opens the blacklist
 * screen. init loads the cached UserInfo from DataManager and sets the switch from its
 * needVerifyWhenAddMe flag before attaching the change listener. Each toggle posts the new 0 or 1
 * value to the server. On success, the cached UserInfo is updated and saved through DataManager.
 */
package cn.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestUserInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import okhttp3.Call;

public class PrivateActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.sw_block)
    SwitchCompat swBlock;
    @BindView(R.id.flyt_black_list)
    FrameLayout flytBlackList;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mUserInfo = DataManager.getInstance().getUserInfo(
                this, false, null);
        // A value of 1 checks the switch and any other value leaves it off; setting it before the
        // listener is attached means opening the screen sends no request.
        swBlock.setChecked(mUserInfo.getNeedVerifyWhenAddMe() == 1);
        swBlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state maps to 1 or 0, so turning it on sends the value 1.
                setPrivate(isChecked ? 1 : 0);
            }
        });
    }

    private void setPrivate(final int need) {
        RequestUserInfo userInfo = new RequestUserInfo(this);
        // The request carries the flag as a string, while UserInfo stores it as an int.
        userInfo.setNeedVerifyWhenAddMe(String.valueOf(need));
        HttpUtils.postJson(Consts.SET_NEED_EVRIFY_PATH, userInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    // This is normally a no-op, since the switch already shows the new state and
                    // CompoundButton only notifies its listener when the state actually changes.
                    swBlock.setChecked(need == 1);
                    mUserInfo.setNeedVerifyWhenAddMe(need);
                    // Saving the updated cache means the next init shows the value the server
                    // accepted.
                    DataManager.getInstance().saveUserInfo(mActivity, mUserInfo);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Both rows share this handler; the blacklist screen is started as a plain activity, with no
     * result expected back.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_black_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            default:
                break;
        }
    }
}
