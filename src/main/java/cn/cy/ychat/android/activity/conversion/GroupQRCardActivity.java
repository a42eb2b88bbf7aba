/*
 * Shows a group's QR card and offers to save it as an image or to open the QR scanner. init reads
 * the GroupInfo extra and fills the header, avatar and name. It also builds the group link, which
 * is shown as a QR image unless the group requires invitation. The more button opens a bottom
 * menu: saving renders the card layout to a JPEG and tells the media scanner, while scanning
 * checks camera permission and starts QRReaderActivity.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import java.io.File;

public class GroupQRCardActivity extends BaseActivity {

    /**
     * Callers must put a serializable GroupInfo under this key; init uses it without a null check.
     */
    public static final String GROUP_INFO = "group_info";

    @BindView(R.id.tv_back) TextView tvBack;
    @BindView(R.id.llyt_back) LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_more) ImageView ivMore;
    @BindView(R.id.riv_avatar) RoundedImageView rivAvatar;
    @BindView(R.id.tv_group_name) TextView tvGroupName;
    @BindView(R.id.iv_qr) ImageView ivQr;
    @BindView(R.id.tv_alert) TextView tvAlert;
    @BindView(R.id.lltv_card) LinearLayout lltvCard;

    /**
     * Set in init and reused when saving, where its hash names the output file.
     */
    private String mUrl;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcard);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);

        // The back label shows the member count in parentheses.
        tvBack.setText("聊天信息(" + groupInfo.getMemberQuantity() + ")");

        BitmapUtils.displayGroupAvatar(this, groupInfo.getGroupHeadPortrait(), rivAvatar);
        tvGroupName.setText(groupInfo.getGroupName());

        // The link combines the group id with the current user's id, so each user gets a different
        // link and QR.
        mUrl = Consts.LINK_GROUP + "groupId=" + groupInfo.getGroupId() + "&userId=" + RongIM.getInstance().getCurrentUserId();
        // When getNeedInvite is 1, only the alert is shown and no QR bitmap is made; any other
        // value renders a 500×500 QR.
        if (groupInfo.getNeedInvite() == 1) {
            tvAlert.setVisibility(View.VISIBLE);
        } else {
            Bitmap bitmap = QRReaderActivity.createQRImage(mUrl, 500, 500);
            ivQr.setImageBitmap(bitmap);
        }
    }

    @OnClick({ R.id.llyt_back, R.id.iv_more }) public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.llyt_back:
            finish();
            break;
        case R.id.iv_more:
            // Option positions match the array order: 0 saves the image, 1 scans.
            new BottomPopupDialog(this, new String[] { "保存图片", "扫描二维码" }, new BottomPopupDialog.OnOptionClickListener() {
                @Override public void onOptionClick(BottomPopupDialog dlg, int position) {
                    switch (position) {
                    case 0:
                        // Without read/write permission the option returns and the menu stays
                        // open.
                        if (!checkPermissionRW()) {
                            return;
                        }
                        // The file name is the MD5 of the link, so saving the same card again
                        // targets the same file name.
                        File file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(mUrl) + ".jpg");
                        // The whole card layout, not just the QR, is drawn into the bitmap that
                        // gets saved.
                        BitmapUtils.saveBitmap(BitmapUtils.convertViewToBitmap(lltvCard), file);
                        // The scan broadcast lets the gallery index the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);

                        dlg.dismiss();
                        ToastUtils.showShort(mActivity, "保存成功");
                        break;
                    case 1:
                        // The dialog closes only once camera permission is granted; the scanner is
                        // started with request code 1.
                        if (mActivity.checkPermissionCamera()) {
                            Intent intent2 = new Intent(mActivity, QRReaderActivity.class);
                            mActivity.startActivityForResult(intent2, 1);
                            dlg.dismiss();
                        }
                        break;
                    }
                }
            }).show();

            break;
        }
    }
}
