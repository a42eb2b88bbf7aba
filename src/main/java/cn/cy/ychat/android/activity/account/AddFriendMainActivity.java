/*
 * Looks up a user by phone number by sending that one number to CHECK_FRIEND_PATH, the same
 * request the contacts match uses. An unregistered number gives a toast. An existing friend opens
 * ContactInfoActivity with a UserInfoBrief built from the answer, and anyone else opens
 * AddFriendSendRequestActivity with their user id. A loading dialog covers the request.
 */
package cn.cy.ychat.android.activity.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.RequestMakeFriend;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultCheckContacts;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;

import okhttp3.Call;

/**
 * Add a friend: look a user up by phone number, or match the phone's contacts. A friend found
 * opens the contact card, anyone else registered the request screen, as the contacts match does.
 */
public class AddFriendMainActivity extends BaseActivity {

    private EditText edtPhone;
    /**
     * Created once in onCreate and reused by every search; search shows it and onFinish dismisses
     * it.
     */
    private MaterialDialog mDlgSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_main);
        mDlgSearch = CustomDialog.loading(this, "查找中...");
        edtPhone = findViewById(R.id.edt_phone);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        findViewById(R.id.tv_phone_contacts).setOnClickListener(v -> {
            // Without the permission, ask for it; the user taps again once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, AddFreindPhoneContactsActivity.class));
            } else {
                // Uses request code 1, and this class does not override
                // onRequestPermissionsResult, so granting the permission opens nothing by itself.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            }
        });
    }

    private void search() {
        String phone = edtPhone.getText().toString().trim();
        // An empty number stops here, before the dialog is shown or any request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请输入手机号");
            return;
        }
        mDlgSearch.show();
        // The contacts match answers for one number as for many.
        RequestMakeFriend request = new RequestMakeFriend(this);
        request.setMobilePhones(Collections.singletonList(phone));
        // Inside the anonymous callback, mActivity serves as the context, because "this" there is
        // the callback.
        HttpUtils.postJson(Consts.CHECK_FRIEND_PATH, request, new HttpUtils.ResultCallback<ResultCheckContacts>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultCheckContacts response) {
                if (!response.isSuccessful()) {
                    // A failed answer is passed to ResultBase.handleError, and nothing else
                    // happens.
                    ResultBase.handleError(mActivity, response);
                    return;
                }
                // Only one number was sent, so its answer is read from the first entry of friends.
                ResultCheckContacts.CheckContactsItem item = response.getData().getFriends().get(0);
                // Any value other than 1 is treated as "no such user".
                if (item.getHasRegistered() != 1) {
                    ToastUtils.showShort(mActivity, "该用户不存在");
                    return;
                }
                UserInfo user = item.getFriendInfo();
                if (item.getIsMyFriend() == 1) {
                    UserInfoBrief brief = new UserInfoBrief();
                    brief.setUserId(user.getUserId());
                    // The note name is shown when it is set, otherwise the nickname; for example,
                    // a null note name and a nickname of "A" show "A".
                    brief.setShowName(user.getNoteName() == null ? user.getNickName() : user.getNoteName());
                    brief.setHeadPortrait(user.getHeadPortrait());
                    startActivity(new Intent(mActivity, ContactInfoActivity.class).putExtra("user_info_brief", brief));
                } else {
                    startActivity(new Intent(mActivity, AddFriendSendRequestActivity.class)
                            .putExtra(AddFriendSendRequestActivity.USER_ID, user.getUserId()));
                }
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed only here, not in onError or onResponse.
                mDlgSearch.dismiss();
            }
        });
    }
}
