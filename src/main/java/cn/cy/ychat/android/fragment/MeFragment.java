/*
 * Shows the signed-in user's profile summary and a menu of account rows. Every time the fragment
 * resumes, init refreshes the About label. When DataManager holds a token, init asks DataManager
 * for the UserInfo and fills the avatar, nickname, masked phone and platform code from the
 * callback; without a token, the phone line becomes a login prompt. Each row click goes to
 * onViewClicked, which sends signed-out users to LoginActivity and otherwise opens the screen for
 * that row. Profile editing is started for a result, and any OK result reloads the profile.
 */
package cn.cy.ychat.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.AddressActivity;
import cn.cy.ychat.android.activity.AuthenticationViewActivity;
import cn.cy.ychat.android.activity.MyOrderActivity;
import cn.cy.ychat.android.activity.WebViewActivity;
import cn.cy.ychat.android.activity.account.AboutActivity;
import cn.cy.ychat.android.activity.account.FeedBackActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.account.MyCollectionsActivity;
import cn.cy.ychat.android.activity.account.SettingActivity;
import cn.cy.ychat.android.activity.account.UserInfoActivity;
import cn.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

/**
 * 我的
 */
public class MeFragment extends BaseFragment {


    /**
     * Assigned directly by MeFragment$$ViewBinder, so these fields must not be private.
     */
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_edit)
    FrameLayout flytEdit;
    @BindView(R.id.flyt_wallet)
    FrameLayout flytWallet;
    @BindView(R.id.flyt_setting)
    FrameLayout flytSetting;
    @BindView(R.id.tv_platform_number)
    TextView tv_platform_number;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.flyt_about)
    FrameLayout flytAbout;
    @BindView(R.id.flyt_help)
    FrameLayout flytHelp;
    @BindView(R.id.flyt_feedback)
    FrameLayout flytFeedback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binds all fields and the row click handlers before the view is returned; a layout
        // lacking any bound id fails here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so returning from login, settings or another
        // screen redraws the header with the current token state.
        init();
    }

    /**
     *  初始化
     */
    private void init() {
        tvAbout.setText("关于" + SystemUtils.getAppName(getActivity()));
        // A null token counts as signed out. In that case, the nickname and avatar are left as
        // they were.
        if (DataManager.getInstance().readToken(getActivity()) != null) {
            setUserInfoView(true);
        } else {
            tvPhone.setText("点击登录");
        }
    }

    /**
     *  设置UI信息
     */
    private void setUserInfoView(boolean isNeedRefresh) {
        // The boolean is passed through to DataManager as its refresh flag, and the result arrives
        // through the callback below.
        DataManager.getInstance().getUserInfo(mActivity, isNeedRefresh, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo info) {
                // Avatar loading is delegated to BitmapUtils. A null nickname or phone leaves the
                // previous text in place.
                BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), rivAvatar);
                if (info.getNickName() != null) {
                    tvNickname.setText(info.getNickName());
                }
                if (info.getMobilePhone() != null) {
                    // Masks the middle digits: 13812345678 becomes 138 + **** + 5678, keeping the
                    // first three characters and everything from index 7 on. The number needs at
                    // least 7 characters for substring(7, length).
                    tvPhone.setText("手机号：" + info.getMobilePhone().substring(0,3) + "****" + info.getMobilePhone().substring(7, info.getMobilePhone().length()));
                }
                // TextUtils.isEmpty treats null and "" alike, so both show the fallback label
                // instead of a code.
                tv_platform_number.setText("燎信号：" + (TextUtils.isEmpty(info.getPlatformCode()) ? "无" : info.getPlatformCode()));
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * All thirteen rows share this handler, which is reached through the binder's debounced
     * listeners.
     */
    @OnClick({R.id.flyt_edit, R.id.flyt_wallet, R.id.flyt_setting, R.id.flyt_order, R.id.flyt_alipay_redpackage, R.id.flyt_address, R.id.flyt_collection, R.id.flyt_about, R.id.flyt_feedback, R.id.flyt_kf, R.id.flyt_help, R.id.flyt_authentication, R.id.flyt_download})
    public void onViewClicked(View view) {
        // Checked before the switch, so every row, including the edit row, requires a token. The
        // login screen is opened with NeedCloseAll set to false.
        if (DataManager.getInstance().readToken(getActivity()) == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("NeedCloseAll", false));
            return;
        }
        switch (view.getId()) {
            case R.id.flyt_edit:
                // Request code 1 is not checked in onActivityResult, which reacts to any OK
                // result.
                startActivityForResult(new Intent(mActivity, UserInfoActivity.class), 1);
                break;
            case R.id.flyt_wallet:
                startActivity(new Intent(mActivity, MyWalletActivity.class));
                break;
            case R.id.flyt_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.flyt_order:
                startActivity(new Intent(mActivity, MyOrderActivity.class));
                break;
            case R.id.flyt_alipay_redpackage:

                break;
            case R.id.flyt_address:
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;
            case R.id.flyt_collection:
                startActivity(new Intent(mActivity, MyCollectionsActivity.class));
                break;
            case R.id.flyt_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.flyt_feedback:
                startActivity(new Intent(mActivity, FeedBackActivity.class).putExtra("type", 3));
                break;
            case R.id.flyt_kf:
                // Instead of starting an activity, this row opens an in-app chat through RongIM,
                // using the fixed target id and title given here.
                RongIM.getInstance().startPrivateChat(mActivity, "2", "客服");
                break;
            case R.id.flyt_help:
                // The help and download rows both use WebViewActivity and differ only in the url
                // constant and the title extra.
                Intent helpIntent = new Intent(mActivity, WebViewActivity.class);
                helpIntent.putExtra("url", Consts.HELP_URL);
                helpIntent.putExtra("title", "帮助");
                startActivity(helpIntent);
                break;
            case R.id.flyt_authentication:
                Intent intent = new Intent(mActivity, AuthenticationViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("title","实名认证");
                startActivity(intent);
                break;
            case R.id.flyt_download:
                Intent downloadIntent = new Intent(mActivity, WebViewActivity.class);
                downloadIntent.putExtra("url", Consts.DOWNLOAD_URL);
                downloadIntent.putExtra("title", "燎信下载地址");
                startActivity(downloadIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code qualifies; a cancelled edit leaves the header unchanged.
        if (resultCode == Activity.RESULT_OK) {
            setUserInfoView(true);
        }
    }
}
