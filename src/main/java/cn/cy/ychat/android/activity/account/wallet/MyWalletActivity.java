/*
 * Shows the user's wallet balance and routes taps to the wallet screens. The balance is fetched
 * from the server in onCreate and again on every onResume, stored in mMoney and shown formatted in
 * tvMoney. Charge and withdraw first fetch user info: when getHnapayId is null they open real-name
 * authentication, otherwise they open the charge or withdraw screen, with withdraw gated on
 * mMoney. aliface runs face verification in three steps: the server returns a certify id, the SDK
 * verifies the face, and a second server call checks the result before charge or withdraw opens.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.AuthenticationViewActivity;
import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.conversion.gather.GatherActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.FaceAuthenticationReq;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultFaceAuthInfo;
import cn.cy.ychat.android.pojo.ResultSamllCharge;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.SaveFaceReq;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;

import okhttp3.Call;

public class MyWalletActivity extends BaseActivity {

    /**
     * Filled by the generated binder in onCreate and set to null again when the bindings are
     * cleared.
     */
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * The balance in the smallest currency unit, because the withdraw checks treat 100 as one
     * yuan. It stays 0 until the first successful balance response, so withdraw is refused before
     * that.
     */
    private long mMoney = 0;
    /**
     * Taken from the face-auth response and sent back in the follow-up save request.
     */
    private String certifyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must come after setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);


        // onResume also calls getMoney, so a fresh start sends two balance requests.
        getMoney();

    }

    /**
     * 获取零钱
     */
    private void getMoney() {
        HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultSamllCharge resultSamllCharge) {
                // On a failed result mMoney keeps its previous value, so the shown balance and the
                // withdraw check stay on the last good figure.
                if (resultSamllCharge.isSuccessful()) {
                    mMoney = resultSamllCharge.getData().getSmallChange();
                    tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
                }else {
                    ResultBase.handleError(mActivity,resultSamllCharge);
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.tv_charge, R.id.tv_withdraw, R.id.flyt_authentication, R.id.flyt_gather,
            R.id.flyt_forgot_pay_pwd, R.id.flyt_change_pay_pwd, R.id.flyt_record, R.id.bind_card_layout})
    public void onViewClicked(View view) {
        // Back is handled before the switch and returns at once.
        if (view.getId()==R.id.llyt_back){
            finish();
            return;
        }

        switch (view.getId()) {
            case R.id.flyt_record:
                startActivity(new Intent(this, TradingRecordActivity.class));
                break;
            case R.id.tv_charge:
                // User info is fetched again on every tap, so the choice follows the current
                // server state. If the call fails, or the data is null, nothing opens.
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onResponse(Call call, ResultUserInfo resultUserInfo) {
                        if (resultUserInfo.isSuccessful()) {
                            UserInfo userInfo = resultUserInfo.getData();
                            if (userInfo != null) {
                                // A null getHnapayId sends the user to real-name authentication
                                // (type 1, request code 15). Otherwise ChargeActivity opens with
                                // request code 1.
                                if (userInfo.getHnapayId() == null) {
                                    startActivityForResult(new Intent(MyWalletActivity.this, AuthenticationViewActivity.class)
                                            .putExtra("type", 1).putExtra("title", "实名认证"), 15);
                                } else {
                                    startActivityForResult(new Intent(getApplicationContext(), ChargeActivity.class), 1);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

                break;
            case R.id.tv_withdraw:
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onResponse(Call call, ResultUserInfo resultUserInfo) {
                        if (resultUserInfo.isSuccessful()) {

                            UserInfo userInfo = resultUserInfo.getData();

                            if (userInfo != null) {

                                if (userInfo.getHnapayId() == null) {

                                    startActivityForResult(new Intent(MyWalletActivity.this, AuthenticationViewActivity.class)
                                            .putExtra("type", 1).putExtra("title", "实名认证"), 15);

                                } else {

                                    // Uses the balance from the latest getMoney. For example,
                                    // mMoney 99 shows the under-one-yuan toast, while 100 opens
                                    // WithdrawActivity.
                                    if (mMoney >= 100) {
                                        startActivityForResult(new Intent(getApplicationContext(), WithdrawActivity.class), 1);
                                    } else {
                                        ToastUtils.showShort(getApplicationContext(), "零钱少于1元，无法提现");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case R.id.flyt_authentication:
                // Starts the same authentication screen with type 0 instead of 1, and without
                // waiting for a result.
                Intent intent = new Intent(mActivity, AuthenticationViewActivity.class);

                intent.putExtra("type", 0).putExtra("title", "实名认证");
                startActivity(intent);

                break;
            case R.id.flyt_gather:
                startActivity(new Intent(mActivity, GatherActivity.class));
                break;
            case R.id.flyt_forgot_pay_pwd:
                // The reset screen opens from the dialog callback, not directly, so the user first
                // sees the warning about the 24-hour delay.
                CustomDialog.alert(mActivity, "重置支付密码后24小时后生效，生效前所有涉及到资金变动的操作都将受限，是否继续？", "继续"
                        , "取消", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                startActivity(new Intent(mActivity, ForgotPayPwdActivity.class));
                            }
                        }).show();


                break;
            case R.id.flyt_change_pay_pwd:

                Intent intent6 = new Intent(MyWalletActivity.this, PaymentPwdAboutActivity.class);
                // The CHANGE option tells PaymentPwdAboutActivity which password flow to run.
                intent6.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHANGE);
                startActivity(intent6);

                break;
            case R.id.bind_card_layout:

                Intent intent2 = new Intent(this, BankCardListActivity.class);
                // Opens the card list with IsClickable set to false.
                intent2.putExtra("IsClickable", false);
                startActivity(intent2);

                break;
            default:
                break;
        }
    }

    /**
     * Only forwards to super. The balance refresh after charge or withdraw comes from onResume
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * type 1 leads to ChargeActivity after verification, and any other value leads to the withdraw
     * path.
     */
    private void aliface(int type) {
        String metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());
        // Declared final so the nested callbacks can reuse the token for the second request.
        final String token = DataManager.getInstance().readToken(MyWalletActivity.this);
        FaceAuthenticationReq req = new FaceAuthenticationReq();
        req.setToken(token);
        req.setMetainfo(metaInfos);
        HttpUtils.postJson(Consts.FACE_AUTH, req,
                new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showLong(getApplicationContext(), "失败");
                    }

                    @Override
                    public void onResponse(Call call, ResultFaceAuthInfo resultFaceAuthInfo) {
                        if (resultFaceAuthInfo.isSuccessful()) {
                            // The certify id is read from the "certifyId" entry of the response
                            // data map.
                            certifyId = resultFaceAuthInfo.getData().get("certifyId").toString();
                            // 配置用户需要进行的验证
                            ZIMFacadeBuilder.create(MyWalletActivity.this).verify(certifyId, true, new ZIMCallback() {
                                // 请务必在该回调中接收认证结果
                                @Override
                                public boolean response(ZIMResponse response) {
                                    // Only a non-null response with code 1000 goes on to the
                                    // server check. Any other outcome shows the failure toast.
                                    if ((response != null) && (1000 == response.code)) {
                                        // 用户完成认证，但是认证结果是否最终是通过，还需要向服务端发起查询

                                        final SaveFaceReq saveFaceReq =
                                                new SaveFaceReq();
                                        saveFaceReq.setToken(token);
                                        saveFaceReq.setCertifyId(certifyId);
                                        HttpUtils.postJson(Consts.NOTICE_FACE, saveFaceReq,
                                                new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {

                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        ToastUtils.showLong(getApplicationContext(), "失败");
                                                    }

                                                    @Override
                                                    public void onResponse(Call call, ResultFaceAuthInfo resultFaceAuthInfo) {
                                                        // Continues only when the "passed" entry equals "T".
                                                        // Any other value shows nothing.
                                                        if ("T".equals(resultFaceAuthInfo.getData().get("passed").toString())) {
                                                            ToastUtils.showLong(getApplicationContext(), "认证成功");
                                                            if (type == 1) {
                                                                startActivityForResult(new Intent(getApplicationContext(), ChargeActivity.class), 1);

                                                            } else {
                                                                // Same 100-unit threshold as the withdraw button
                                                                // path.
                                                                if (mMoney >= 100) {
                                                                    startActivityForResult(new Intent(getApplicationContext(), WithdrawActivity.class), 1);
                                                                } else {
                                                                    ToastUtils.showShort(getApplicationContext(), "零钱少于1元，无法提现");
                                                                }
                                                            }


                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }
                                                });
                                    } else {
                                        ToastUtils.showLong(getApplicationContext(), "认证失败");
                                    }
                                    return true;
                                }
                            });

                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 刷新零钱
     */
    @Override
    protected void onResume() {
        // Runs after returning from charge, withdraw or any other screen, so the shown balance
        // reflects those changes.
        super.onResume();
        getMoney();
    }
}
