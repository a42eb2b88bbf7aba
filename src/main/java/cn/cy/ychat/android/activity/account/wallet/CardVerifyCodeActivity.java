/*
 * Drives an SMS verification screen that serves two flows, chosen by the CodeUseType intent extra:
 * 1 binds a bank card and 2 confirms a recharge payment. The get-code button asks the server to
 * send an SMS and starts a 60-second countdown that blocks resending. The bind button reads the
 * entered code and first runs Aliyun face verification via aliface. Only after that check passes
 * does it post either the card-confirm request or the pay-confirm request. On success it closes
 * the preceding screen and this one.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.AgreeConfirmReq;
import cn.cy.ychat.android.pojo.AgreesmsReq;
import cn.cy.ychat.android.pojo.FaceAuthenticationReq;
import cn.cy.ychat.android.pojo.PayApplyAgreeReturnInfo;
import cn.cy.ychat.android.pojo.PaySMSAgree;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultFaceAuthInfo;
import cn.cy.ychat.android.pojo.ResultPayApplyAgree;
import cn.cy.ychat.android.pojo.SurePayReq;
import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;

import okhttp3.Call;

public class CardVerifyCodeActivity extends BaseActivity {
    /**
     * Account number from the AcctNo extra, sent with every request in both flows.
     */
    private String acctno;
    /**
     * Flow selector from the CodeUseType extra: 1 means card binding, 2 means payment, and -1 when
     * the extra is absent, in which case the get-code and bind clicks do nothing.
     */
    private int codeUseType;
    /**
     * Order details from the PayOrderInfo extra; only the payment flow reads them and returns
     * early when they are null.
     */
    private PayApplyAgreeReturnInfo payApplyAgreeReturnInfo;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;
    /**
     * Counts 60000 ms in 1000 ms steps; for example, a tick with 45000 ms left shows 45 followed
     * by the resend text.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            if (millisUntilFinished != 0) {
                tvGetCode.setText((millisUntilFinished / 1000) + "s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button that the request methods disabled before sending, allowing a
            // new SMS request.
            tvGetCode.setEnabled(true);
            tvGetCode.setText("发送验证码");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acctno = getIntent().getStringExtra("AcctNo");
        payApplyAgreeReturnInfo = getIntent().getParcelableExtra("PayOrderInfo");
        codeUseType = getIntent().getIntExtra("CodeUseType", -1);
        // The layout must be set before ButterKnife.bind, because binding looks up views in it.
        setContentView(R.layout.activity_card_verify_code);
        ButterKnife.bind(this);
        if (codeUseType == 2) {
            tvTitle.setText("请输入验证码");
        }
        // The countdown starts as soon as the screen opens, so the button shows the wait text from
        // the start.
        mTimer.start();
    }

    @OnClick({R.id.tv_get_code, R.id.tv_bind,R.id.llyt_back})
    public void onViewClicked(View view) {
        // The token is read on every click, including back, and passed to whichever request the
        // click leads to.
        String token = DataManager.getInstance().readToken(this);

        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_get_code:
                switch (codeUseType) {
                    case 1:
                        getBindCardCode(token);
                        break;
                    case 2:
                        getPayMessage(token);
                        break;
                }
                break;
            case R.id.tv_bind:
                String code = edtVerifyCode.getText().toString();
                // An empty code stops here with a prompt, so neither face verification nor the
                // server is reached.
                if (code.isEmpty()) {
                    ToastUtils.showShort(CardVerifyCodeActivity.this, "请输入您收到的验证码");
                    return;
                }
                switch (codeUseType) {
                    case 1:
                        bindCardCode(token, code,1);
                        break;
                    case 2:
                        surePay(token, code,2);
                        break;
                }
                break;
        }
    }

    //绑定银行卡
    private void bindCardCode(String token, String code,int type) {
        // Card binding does not call the confirm endpoint directly; it goes through face
        // verification with type 1.
        aliface(token,code,type);
    }

    private void getBindCardCode(String token) {
        // Disabled before the request so repeated taps cannot send several SMS requests; each
        // failure path below re-enables it.
        tvGetCode.setEnabled(false);
        AgreesmsReq req = new AgreesmsReq(token, acctno);
        HttpUtils.postJson(Consts.AGREE_SMS, req, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    // On success the countdown restarts, and its onFinish later re-enables the
                    // button.
                    mTimer.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ResultBase.handleError(mActivity, response);
                }
            }
        });
    }

    //充值
    private void surePay(String token, String code,int type) {
        //人脸
        aliface(token,code,type);
    }

    /**
     * Posts the device meta info to FACE_AUTH to get a certifyId, then runs the SDK verification
     * with it. Only after that passes does it send AGREE_CONFIRM for type 1, or SURE_PAY for any
     * other type. The token, code and type are captured by the nested callbacks, which is why they
     * are final.
     */
    private void aliface(final String token, final String code, final int type) {
        String metaInfo = ZIMFacade.getMetaInfos(getApplicationContext());
        FaceAuthenticationReq faceAuthenticationReq = new FaceAuthenticationReq();
        faceAuthenticationReq.setToken(token);
        faceAuthenticationReq.setMetainfo(metaInfo);
        HttpUtils.postJson(Consts.FACE_AUTH, faceAuthenticationReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call call, ResultFaceAuthInfo response) {
                if (response.isSuccessful()) {
                    // The server's data map must contain certifyId; the SDK verify call below
                    // needs it.
                    String certifyid = response.getData().get("certifyId").toString();
                    ZIMFacadeBuilder.create(CardVerifyCodeActivity.this).verify(certifyid, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // Only response code 1000 from the SDK counts as passed; a null
                            // response or any other code shows the failure toast.
                            if (zimResponse != null && 1000 == zimResponse.code) {
                                if (type==1){
                                    AgreeConfirmReq agreeConfirmReq = new AgreeConfirmReq(token, acctno, code);
                                    HttpUtils.postJson(Consts.AGREE_CONFIRM, agreeConfirmReq, new HttpUtils.ResultCallback<ResultBase>() {
                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onResponse(Call call, ResultBase response) {
                                            if (response.isSuccessful()) {
                                                // Removes the card-info screen from the app's
                                                // activity stack before this screen finishes, so the
                                                // user does not return to it.
                                                YChatAppContext.getInstance().popActivity(BindCardInfoActivity.class.getName());
                                                ToastUtils.showShort(CardVerifyCodeActivity.this, "绑定成功");
                                                finish();
                                            } else {
                                                ResultBase.handleError(mActivity, response);
                                            }
                                        }
                                    });
                                }else {
                                    // Without order info there is nothing to pay, so the callback
                                    // returns without posting.
                                    if (payApplyAgreeReturnInfo==null){
                                        return true;
                                    }
                                    // The pay confirmation reuses the order number and the thpinfo
                                    // value from the order info passed in by the previous screen.
                                    SurePayReq surePayReq = new SurePayReq(token, acctno, payApplyAgreeReturnInfo.getOrderNo(), code, payApplyAgreeReturnInfo.getThpinfo());
                                    HttpUtils.postJson(Consts.SURE_PAY, surePayReq, new HttpUtils.ResultCallback<ResultPayApplyAgree>() {
                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call call, ResultPayApplyAgree response) {
                                            if (response.isSuccessful()) {
                                                // A successful HTTP result is not enough: the order
                                                // is treated as paid only when the returned resCode
                                                // is 0; otherwise nothing is shown.
                                                if (response.getData().getResCode() == 0) {
                                                    YChatAppContext.getInstance().popActivity(ChargeActivity.class.getName());
                                                    ToastUtils.showShort(CardVerifyCodeActivity.this, "充值成功");
                                                    finish();
                                                }
                                            } else {
                                                ResultBase.handleError(mActivity, response);
                                            }
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.showLong(getApplicationContext(), "认证失败");
                            }
                            return true;
                        }
                    });
                }
            }
        });

    }

    /**
     * Requests the payment SMS for the current order and restarts the countdown on success,
     * following the same disable-and-restore pattern as getBindCardCode.
     */
    private void getPayMessage(String token) {
        // Returns before disabling the button when there is no order info, so the button stays
        // usable.
        if (payApplyAgreeReturnInfo == null) {
            return;
        }
        tvGetCode.setEnabled(false);
        PaySMSAgree paySMSAgree = new PaySMSAgree(token, payApplyAgreeReturnInfo.getOrderNo(), acctno, payApplyAgreeReturnInfo.getThpinfo());
        HttpUtils.postJson(Consts.PAY_SMS_AGREE, paySMSAgree, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    mTimer.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ResultBase.handleError(mActivity, response);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops it from calling onTick and onFinish on this screen's
        // views after it is destroyed.
        mTimer.cancel();
    }
}
