/*
 * Shows a QR code that the signed-in user can use to receive money, with an optional amount and
 * remark. On creation, and each time the amount is set or cleared, getQRCode posts the current
 * amount and remark, stores the returned receipt URL, and setView draws its QR bitmap into two
 * parallel sets of views. The amount button's label also acts as state: it reads set-amount after
 * each successful fetch, setView changes it to clear-amount only when an amount is present, and
 * onViewClicked branches on that text. The amount and remark come back from SetMoneyActivity
 * through onActivityResult. Saving and sending both render llytQrView to a JPEG, and sending
 * returns the file's path to the caller under QR_PATH.
 */
package cn.cy.ychat.android.activity.conversion.gather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

import okhttp3.Call;

public class GatherActivity extends BaseActivity
{
    @BindView(R.id.iv_qr) ImageView                ivQr;
    @BindView(R.id.iv_qr1) ImageView               ivQr1;
    @BindView(R.id.llyt_back) LinearLayout         llytBack;
    @BindView(R.id.llyt_qr_view) LinearLayout      llytQrView;
    @BindView(R.id.riv_avatar) RoundedImageView    rivAvatar;
    @BindView(R.id.riv_avatar1) RoundedImageView   rivAvatar1;
    @BindView(R.id.tv_money) TextView              tvMoney;
    @BindView(R.id.tv_money1) TextView             tvMoney1;
    @BindView(R.id.tv_nickname) TextView           tvNickname;
    @BindView(R.id.tv_remark) TextView             tvRemark;
    @BindView(R.id.tv_remark1) TextView            tvRemark1;
    @BindView(R.id.tv_save) TextView               tvSave;
    @BindView(R.id.tv_send) TextView               tvSend;
    @BindView(R.id.tv_set_money) TextView          tvSetMoney;
    @BindView(io.rong.imkit.R.id.tv_title) TextView tvTitle;

    /**
     * Created in init, shown for each request and dismissed in onFinish.
     */
    private MaterialDialog mDlgLoading;
    /**
     * Receipt URL from the last successful fetch; it stays null until a fetch succeeds, and save
     * and send do nothing while it is null.
     */
    private String         mUrl;
    private String         mStrRemark;
    /**
     * Amount in hundredths, as SetMoneyActivity produces it; 0 means no amount and hides the
     * amount views.
     */
    private long           mMoney = 0;

    /**
     * Intent extra read in init; true makes the send button visible.
     */
    public static final String IS_SEND = "is_send";
    /**
     * Result extra that carries the absolute path of the saved image back to the caller.
     */
    public static final String QR_PATH = "qr_path";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather);
        // The views must be bound before init uses them.
        ButterKnife.bind(this);
        init();
    }

    private void init()
    {
        UserInfo userInfo = DataManager.getInstance().getUserInfo(this, false, null);
        BitmapUtils.displayAvatar(this, userInfo.getHeadPortrait(), rivAvatar);
        BitmapUtils.displayAvatar(this, userInfo.getHeadPortrait(), rivAvatar1);
        tvNickname.setText(userInfo.getNickName());
        // Created before getQRCode, which shows it straight away.
        mDlgLoading = CustomDialog.loading(this);
        boolean isSend = getIntent().getBooleanExtra(IS_SEND, false);
        if (isSend)
        {
            // The send button is made visible here only when the launching intent asked for it.
            tvSend.setVisibility(View.VISIBLE);
        }
        getQRCode();
    }

    private void getQRCode()
    {
        // Send is disabled while a request is in progress; onFinish enables it again only if a
        // receipt URL is held.
        tvSend.setEnabled(false);
        mDlgLoading.show();
        RequestPay requestPay = new RequestPay(this);
        // The current remark and amount go into the request, so after clearing (null and 0) the
        // request carries no amount.
        requestPay.setRemark(mStrRemark);
        requestPay.setMoney(mMoney);
        HttpUtils.postJson(Consts.CREATE_RECEIPTE_RQ_PATH, requestPay, new HttpUtils.ResultCallback<ResultPay>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultPay response)
            {
                if (response.isSuccessful())
                {
                    // The label is reset on every success, so it ends as set-amount unless setView
                    // finds a nonzero amount.
                    tvSetMoney.setText("设置金额");
                    mUrl = response.getData().getReceiptUrl();
                    setView();
                } else
                {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish()
            {
                mDlgLoading.dismiss();
                // mUrl keeps the value from any earlier success, so send can be enabled after a
                // failed fetch.
                tvSend.setEnabled(mUrl != null);
            }
        });
    }

    private void setView()
    {
        // One 500 by 500 bitmap is shared by ivQr and ivQr1.
        Bitmap qr = QRReaderActivity.createQRImage(mUrl, 500, 500);
        ivQr.setImageBitmap(qr);
        if (TextUtils.isEmpty(mStrRemark))
        {
            tvRemark.setVisibility(View.GONE);
        } else
        {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(mStrRemark);
        }
        // For mMoney 1250, the amount view shows "¥ " plus FormatString.formatMoney(1250) and the
        // label becomes clear-amount. For 0, the amount view is hidden and the label stays
        // set-amount.
        if (mMoney == 0)
        {
            tvMoney.setVisibility(View.GONE);
        } else
        {
            tvSetMoney.setText("清除金额");
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
        }
        // The second set of views repeats the first but does not touch the label.
        ivQr1.setImageBitmap(qr);
        if (TextUtils.isEmpty(mStrRemark))
        {
            tvRemark1.setVisibility(View.GONE);
        } else
        {
            tvRemark1.setVisibility(View.VISIBLE);
            tvRemark1.setText(mStrRemark);
        }
        if (mMoney == 0)
        {
            tvMoney1.setVisibility(View.GONE);
        } else
        {
            tvMoney1.setVisibility(View.VISIBLE);
            tvMoney1.setText("¥ " + FormatString.formatMoney(mMoney));
        }
    }

    @OnClick({ R.id.llyt_back, R.id.tv_set_money, R.id.tv_save, R.id.tv_send })
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
        case R.id.llyt_back:
            finish();
            break;
        case R.id.tv_set_money:
            // The label text is the only record of whether an amount is set. Set-amount opens
            // SetMoneyActivity with the current values under request code 1; any other text drops
            // both values and fetches a new code.
            if (tvSetMoney.getText().equals("设置金额"))
            {
                Intent intent = new Intent(this, SetMoneyActivity.class);
                intent.putExtra(SetMoneyActivity.MONEY, mMoney);
                intent.putExtra(SetMoneyActivity.REMARK, mStrRemark);
                startActivityForResult(intent, 1);
            } else
            {
                mMoney = 0;
                mStrRemark = null;
                getQRCode();
            }
            break;
        case R.id.tv_save:
            // Saving writes to the pictures folder, and the screen stays open.
            saveQrImg(false);
            break;
        case R.id.tv_send:
            String path = saveQrImg(true);
            // A null path means no code has been fetched yet or the read/write permission check
            // failed, and the screen stays open.
            if (path != null)
            {
                Intent intent = new Intent();
                intent.putExtra(QR_PATH, path);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Renders the QR layout into a JPEG named by the MD5 of the receipt URL, so saving the same
     * code again reuses the same file name. Saving goes to the public pictures folder and triggers
     * a media scan; sending goes to the app's internal cache. Returns null when no code has been
     * fetched yet or permission is missing, otherwise the absolute path.
     */
    private String saveQrImg(boolean isSend)
    {
        if (mUrl == null)
        {
            return null;
        }
        if (!checkPermissionRW())
        {
            return null;
        }
        File file;
        if (!isSend)
        {
            file = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(mUrl) + ".jpg");
        } else
        {
            file = FileUtils.makeFile(FileUtils.getInStoreCachePath(this), FileUtils.MD5(mUrl) + ".jpg");
        }
        // The image is taken from llytQrView as drawn, not from the QR bitmap alone.
        Bitmap viewBitmap = BitmapUtils.convertViewToBitmap(llytQrView);
        BitmapUtils.saveBitmap(viewBitmap, file);
        if (!isSend)
        {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            ToastUtils.showShort(mActivity, "保存成功");
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and SetMoneyActivity is the only screen started for a result
        // here. If that screen is closed without confirming, the amount and remark stay as they
        // were.
        if (resultCode == RESULT_OK)
        {
            mStrRemark = data.getStringExtra(SetMoneyActivity.REMARK);
            // A missing amount extra reads as 0, which means no amount.
            mMoney = data.getLongExtra(SetMoneyActivity.MONEY, 0);
            getQRCode();
        }
    }
}
