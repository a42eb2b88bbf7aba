/*
 * Shows the user's profile (avatar, nickname, phone, gender, region, signature, platform number)
 * and routes each row tap to an editor. onCreate binds the view fields with ButterKnife, then
 * setUserInfoView gets a UserInfo from DataManager, fills the rows and keeps the object in
 * mUserInfo for the click handlers. Gender is changed in place through a bottom sheet and
 * modifyUserInfo, which posts the change, patches the stored UserInfo and redraws. Other rows open
 * separate activities; a RESULT_OK from any of them triggers a refetch and is passed on to this
 * activity's own caller.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.BaseSelectPhotosActivity;
import cn.cy.ychat.android.activity.PreviewAvatarActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestUserInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.OSS;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * description: 个人信息
 */

public class UserInfoActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and nulled again by the binder's unbind.
     */
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.flyt_avatar)
    FrameLayout flytAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.flyt_nickname)
    FrameLayout flytNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_my_code)
    FrameLayout flytMyCode;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.flyt_sex)
    FrameLayout flytSex;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.flyt_address)
    FrameLayout flytAddress;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.flyt_signature)
    FrameLayout flytSignature;
    @BindView(R.id.tv_platform_number)
    TextView tv_platform_number;
    @BindView(R.id.bg_info)
    LinearLayout bgInfo;

    private OSS mOss;
    /**
     * Null until the first DataManager callback arrives, so taps made before then see no user.
     */
    private UserInfo mUserInfo;
    /**
     * Built once in init, shown when modifyUserInfo starts and dismissed in that request's
     * onFinish.
     */
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must precede init, since setUserInfoView writes into the bound fields.
        ButterKnife.bind(this);

        init();
        bgInfo.setAlpha(0.8F);
    }

    private void init() {
        mOss = AppManager.getInstance().getOssObject(this);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        setUserInfoView(true);
    }

    /**
     * isNet is handed to DataManager unchanged; it is true on first load and after an editor
     * returns RESULT_OK, and false after modifyUserInfo has saved an edited object.
     */
    private void setUserInfoView(boolean isNet) {
        DataManager.getInstance().getUserInfo(mActivity, isNet,
                new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // Kept for the click handlers, which read it. The avatar, nickname and platform
                // number rows check it for null.
                mUserInfo = response;
                BitmapUtils.displayAvatar(mActivity, mUserInfo.getHeadPortrait(), rivAvatar);
                tvNickname.setText(mUserInfo.getNickName());
                tvPhone.setText(mUserInfo.getMobilePhone());
                // A gender other than 0 or 1 leaves tvSex showing whatever it held before.
                if(mUserInfo.getGender() == 0){
                    tvSex.setText("女");
                }else if(mUserInfo.getGender() == 1){
                    tvSex.setText("男");
                }
                // The region row is set only when a province exists; the city follows after one
                // space, e.g. province "Guangdong" and city "Shenzhen" give "Guangdong Shenzhen".
                if(mUserInfo.getProvince() != null){
                    tvAddress.setText(mUserInfo.getProvince()+" "+mUserInfo.getCity());
                }
                tvSignature.setText(mUserInfo.getSignature());
                tv_platform_number.setText(mUserInfo.getPlatformCode());
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * One handler for every clickable row; it branches on the id of the view that was tapped.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_avatar, R.id.flyt_nickname,
            R.id.flyt_my_code, R.id.flyt_sex, R.id.flyt_address, R.id.flyt_signature,
            R.id.flyt_platform_number
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_avatar:
                if (mUserInfo == null) break;
                Intent intentPreviewAvatarActivity = new Intent(this, PreviewAvatarActivity.class);
                intentPreviewAvatarActivity.putExtra("is_local", false);
                // The preview screen receives a one-entry list holding the current avatar value.
                intentPreviewAvatarActivity.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.AVATAR);
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(mUserInfo.getHeadPortrait());
                intentPreviewAvatarActivity.putExtra("image_list", imageList);
                // Every editor here uses request code 1, and onActivityResult checks only the
                // result code, so any editor's success reloads the whole profile.
                startActivityForResult(intentPreviewAvatarActivity, 1);
                break;
            case R.id.flyt_nickname:
                if (mUserInfo == null) break;
                Intent intent = new Intent(mActivity, EditNameActivity.class);
                intent.putExtra("name", mUserInfo.getNickName());
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_my_code:
                Intent intentMyCode = new Intent(mActivity, PrivateQRCardActivity.class);
                intentMyCode.putExtra("user_info", mUserInfo);
                startActivity(intentMyCode);
                break;
            case R.id.flyt_sex:
                // Options are listed male first: position 0 (男) sends gender "1" and position 1
                // (女) sends "0", the same mapping setUserInfoView uses for display.
                new BottomPopupDialog(mActivity, new String[]{"男", "女"}, new BottomPopupDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(BottomPopupDialog dialog, int position) {
                        RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                        requestUserInfo.setGender(String.valueOf(position == 0 ? 1 : 0));
                        // flytSex is passed so the response handler knows which field to copy into
                        // the stored UserInfo.
                        modifyUserInfo(requestUserInfo, flytSex);
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.flyt_address:
                Intent addressIntent = new Intent(mActivity, SelectCityActivity.class);
                startActivityForResult(addressIntent, 1);
                break;
            case R.id.flyt_signature:
                Intent signatureIntent = new Intent(mActivity, EditSignatureActivity.class);
                startActivityForResult(signatureIntent, 1);
                break;
            case R.id.flyt_platform_number:
                if(mUserInfo != null){
                    // A value of 0 lets the user open the editor in mode 5 to set the platform
                    // number; any other value shows a toast saying it can only be changed once.
                    if(mUserInfo.getIsSetPlatformCode() == 0){
                        Intent intentedit = new Intent(mActivity, EditNameActivity.class);
                        intentedit.putExtra("type",5);
                        startActivityForResult(intentedit, 1);
                    }else {
                        ToastUtils.showShort(this,"燎信号只能修改一次");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a partial RequestUserInfo to the modify endpoint, using view to pick which field to
     * copy into the stored UserInfo once the server accepts it.
     */
    private void modifyUserInfo(final RequestUserInfo requestUserInfo, final View view) {
        mDlgSubmit.show();
        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, requestUserInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase responseData) {
                if (responseData.isSuccessful()) {
                    // With a null callback, getUserInfo returns the stored UserInfo directly; the
                    // switch then copies across only the field that was edited. Example: choosing
                    // 女 sends "0", Integer.valueOf gives 0, setGender(0) is saved, and the redraw
                    // shows 女.
                    UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    switch (view.getId()) {
                        case R.id.flyt_avatar:
                            userInfo.setHeadPortrait(requestUserInfo.getHeadPortrait());
                            break;
                        case R.id.flyt_nickname:
                            userInfo.setNickName(requestUserInfo.getNickName());
                            break;
                        case R.id.flyt_sex:
                            userInfo.setGender(Integer.valueOf(requestUserInfo.getGender()));
                            break;
                        case R.id.flyt_address:
                            userInfo.setProvince(requestUserInfo.getProvince());
                            userInfo.setCity(requestUserInfo.getCity());
                            break;
                        case R.id.flyt_signature:
                            userInfo.setSignature(requestUserInfo.getSignature());
                            break;
                    }
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                  // Redraws the rows with isNet false, after the edited object has been saved.
                  setUserInfoView(false);
                } else {
                    // On a rejected request the stored UserInfo is left unchanged;
                    // ResultBase.handleError deals with the response.
                    ResultBase.handleError(mActivity, responseData);
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened when modifyUserInfo started.
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors change nothing; any editor that reports RESULT_OK triggers a fresh
        // fetch with isNet true.
        if (resultCode == Activity.RESULT_OK) {
            setUserInfoView(true);
            // Tells whichever screen opened this one that the profile changed.
            setResult(Activity.RESULT_OK);
        }
    }
}
