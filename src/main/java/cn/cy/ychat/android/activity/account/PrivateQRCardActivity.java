/*
 * Shows a user's QR card. The UserInfo passed in the intent fills the avatar, nickname and region,
 * and a QR image is drawn from a user link. The more button opens a bottom dialog that either
 * saves the whole card view as a JPEG in the pictures folder or starts the QR scanner. The
 * scanner's result returns through onActivityResult and is handed to AppManager. ButterKnife must
 * fill the view fields in onCreate before init reads them.
 */
package cn.cy.ychat.android.activity.account;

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
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.liaoxin.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class PrivateQRCardActivity extends BaseActivity {


    /**
     * Intent extra key. Callers must put a Serializable UserInfo under it, because init casts and
     * uses it without a null check.
     */
    public static final String USER_INFO = "user_info";
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.lltv_card)
    LinearLayout lltvCard;
    @BindView(R.id.riv_avatar1)
    RoundedImageView rivAvatar1;


    /**
     * Set in init and reused when saving, where its MD5 becomes the file name.
     */
    private String mUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        // Binding must come before init, or the view fields are still null when init writes to
        // them.
        ButterKnife.bind(this);

        init();
    }


    private void init() {
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
        // The same avatar fills both rounded image views.
        BitmapUtils.displayAvatar(this, userInfo.getHeadPortrait(), rivAvatar);
        BitmapUtils.displayAvatar(this, userInfo.getHeadPortrait(), rivAvatar1);
        tvNickname.setText(userInfo.getNickName());
        // The region appears only when a province is set. The city follows after one space, so
        // province "A" and city "B" give "A B".
        if (userInfo.getProvince() != null) {
            tvAddress.setText(userInfo.getProvince() + " " + userInfo.getCity());
        }


        // The QR content is the LINK_USER prefix followed directly by the user id.
        mUrl = Consts.LINK_USER + userInfo.getUserId();
        // Encodes the link into a 500 by 500 pixel bitmap.
        Bitmap bitmap = QRReaderActivity.createQRImage(mUrl, 500,500);
        // 设置图像
        ivQr.setImageBitmap(bitmap);

    }

    @OnClick({R.id.llyt_back, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_more:
                // The option index equals the array position: 0 saves the card and 1 opens the
                // scanner.
                BottomPopupDialog bottomPopupDialog = new BottomPopupDialog(this, new String[]{"保存图片","扫描二维码", },
                        new BottomPopupDialog.OnOptionClickListener() {
                            @Override
                            public void onOptionClick(BottomPopupDialog dialog, int position) {
                               switch (position) {
                                   case 0:
                                       // When checkPermissionRW returns false, nothing is saved
                                       // and the dialog stays open.
                                       if(checkPermissionRW()) {
                                           File appDic2 = FileUtils.getSDCardPicturesSavePath();
                                           // Naming the file by the MD5 of the link gives each
                                           // user one file name, so saving again for the same user
                                           // reuses that name.
                                           File picture = FileUtils.makeFile(appDic2, FileUtils.MD5(mUrl) + ".jpg");
                                           // Captures the whole card layout, including avatar and
                                           // nickname, not just the QR image.
                                           Bitmap bitmap = BitmapUtils.convertViewToBitmap(lltvCard);
                                           BitmapUtils.saveBitmap(bitmap, picture);

                                           // Asks the media scanner to index the new file so it
                                           // appears in the gallery.
                                           Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                           intent.setData(Uri.fromFile(picture));
                                           sendBroadcast(intent);

                                           dialog.dismiss();
                                           ToastUtils.showShort(mActivity, "保存成功");

                                       }
                                       break;
                                   case 1:

                                       if (mActivity.checkPermissionCamera()) {
                                           // Request code 1 is not checked in onActivityResult,
                                           // which acts on any successful result.
                                           mActivity.startActivityForResult(new Intent(mActivity, QRReaderActivity.class), 1);
                                           dialog.dismiss();
                                       }
                                       break;
                               }

                            }
                        });
                bottomPopupDialog.show();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // The scanned text arrives in the "result" extra and AppManager decides what to do
            // with it.
            AppManager.getInstance().handlerQRResult(mActivity, data.getStringExtra("result"));
        }
    }
}
