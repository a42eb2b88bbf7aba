/*
 * Confirms a shopping order and pays for it from the user's balance. The total, cart item ids and
 * distribution arrive in the launching intent, and the user picks an address through
 * AddressActivity. On submit the screen checks the balance, creates the order through the order
 * service, shows a one-entry pay-way dialog and opens PayPwdActivity for a password. The password
 * arrives back in onActivityResult and drives payFor, after which a trade record is posted. An
 * address must be chosen before submitting, and orderId must be set by order creation before
 * payment. Every Rx subscription is collected in disposables and cancelled in onDestroy.
 */
package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.account.wallet.MoneyDetailActivity;
import cn.cy.ychat.android.activity.account.wallet.PayPwdActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.network.ServiceManager;
import cn.cy.ychat.android.pojo.AddressInfo;
import cn.cy.ychat.android.pojo.CreateOrderReq;
import cn.cy.ychat.android.pojo.CreateOrderReturnInfo;
import cn.cy.ychat.android.pojo.CreateTradeReq;
import cn.cy.ychat.android.pojo.PayForReq;
import cn.cy.ychat.android.pojo.PayForReturnInfo;
import cn.cy.ychat.android.pojo.Resp;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultSamllCharge;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.BottomPopupDialog;
import cn.liaoxin.app.R;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Call;

public class ConfirmOrderActivity extends BasePayActivity {

    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private final static int CHANGE_ADDRESS = 2;

    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ev_remark)
    EditText evRemark;

    /**
     * Stays null until the address picker returns one, and submit refuses to proceed while it is
     * null.
     */
    AddressInfo addressInfo;
    ArrayList<Integer> cartList;
    /**
     * Read from the intent in onCreate and kept as a float, which is then rounded to hundredths
     * for the balance check.
     */
    float totalMoney = 0.0f;
    String distribution;

    /**
     * Collects the order and payment subscriptions so onDestroy can cancel any that are still
     * running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    BottomPopupDialog mDlgPayWay;

    /**
     * Set only when the create-order reply carries data; payFor and the trade record both read it.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);

        // Each extra falls back to 0 or null when the caller omits it.
        totalMoney = getIntent().getFloatExtra("TotalMoney", 0.0f);
        cartList = getIntent().getIntegerArrayListExtra("CartList");
        distribution = getIntent().getStringExtra("Distribution");

        // Prints the float as Java formats it, so 12.5 shows as "￥12.5".
        tvPrice.setText("￥" + totalMoney);
    }

    @Override
    protected void onPayResult(PayModeType type, PayResultType resultType, String errorMsg) {
        switch (resultType) {
            case SUCCESS:
                ToastUtils.showShort(this, "付款成功");
                setResult(RESULT_OK);
                finish();
                break;
            case CANCEL:
                ToastUtils.showShort(this, "付款取消");
                finish();
                break;
            case FAIL:
                ToastUtils.showShort(this, "付款失败");
                finish();
                break;
        }
    }

    @OnClick({R.id.llyt_back, R.id.cl_choose_address, R.id.tv_submit_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.cl_choose_address:
                // The IsChoose flag is passed to AddressActivity, and the chosen address returns
                // under CHANGE_ADDRESS.
                Intent addressIntent = new Intent(mActivity, AddressActivity.class);
                addressIntent.putExtra("IsChoose", true);
                startActivityForResult(addressIntent, CHANGE_ADDRESS);
                break;
            case R.id.tv_submit_order:
                if (addressInfo == null) {
                    ToastUtils.showShort(mActivity, "请先选择地址");
                    return;
                }

                // Fetches the current balance before creating anything, so no order is made that
                // the user cannot pay for.
                HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure closes the screen rather than leaving it waiting.
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, ResultSamllCharge response) {
                        if (response.isSuccessful()) {
                            Long smallChange = response.getData().getSmallChange();
                            // The total is converted to hundredths before comparing, so 12.34
                            // becomes 1234 and the order proceeds only if smallChange is at least
                            // 1234.
                            if (Math.round(totalMoney * 100) <= smallChange.longValue()) {
                                String remark = evRemark.getText().toString();
                                String userId = DataManager.getInstance().readShanLiLangUserId(mActivity);

                                CreateOrderReq req = new CreateOrderReq();
                                req.setUserId(userId);
                                req.setVersion(2);
                                req.setAddress(addressInfo.getAddress());
                                req.setAddressid(addressInfo.getId());
                                req.setConvertType(0);
                                req.setPayType(1);

                                req.setDeliveryTime(0);
                                req.setDistribution(distribution);
                                req.setTotalPrice(totalMoney);
                                req.setRemark(remark);
                                req.setConsignee(addressInfo.getConsignee());
                                req.setCartList(cartList);

                                req.setDeliveryTime(0);
                                req.setExpressFee(0);
                                req.setInvoiceid(0);
                                req.setCarriage(0);
                                req.setLeaveMsg("");
                                req.setMyCouponid("");
                                req.setMobilePhone(addressInfo.getPhone());

                                // The order service receives each value as a separate argument,
                                // including the cart ids, the address fields, the remark, the
                                // total and the user id.
                                Observable<Resp<CreateOrderReturnInfo>> order = ServiceManager.getOrderService()
                                        .createOrder(cartList, addressInfo.getConsignee(), addressInfo.getPhone(), addressInfo.getAddress(), addressInfo.getId(),
                                                distribution, remark, totalMoney, userId, 1,
                                                0, "", "", 0, 0, 0, 0, 2);

                                // The request runs on an io thread and the reply is delivered on
                                // the main thread, because the callbacks update the UI and open
                                // dialogs.
                                Disposable orderDisposable = order
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(resp -> {
                                            // The first callback handles a successful reply and
                                            // the second handles a failure.
                                            resp.handleResult(() -> {
                                                CreateOrderReturnInfo data = resp.getData();
                                                if (data != null) {
                                                    orderId = data.getOrderId();

                                                    // The dialog has a single option, and choosing it
                                                    // opens PayPwdActivity with request code 45.
                                                    mDlgPayWay = new BottomPopupDialog(ConfirmOrderActivity.this, new String[]{"余额"}, (dialog, which) -> {
                                                        // ask for the pay password; the result comes back in onActivityResult
                                                        Intent intent = new Intent(ConfirmOrderActivity.this, PayPwdActivity.class);
                                                        startActivityForResult(intent, 45);
                                                    });
                                                    mDlgPayWay.show();
                                                }
                                            }, () -> {
                                                // The error toast is skipped when returnValue is 4,
                                                // but the screen finishes on every failure.
                                                if (resp.getReturnValue() != 4) {
                                                    ToastUtils.showShort(mActivity, resp.getError());
                                                }

                                                finish();
                                            });
                                        }, Throwable::printStackTrace);
                                disposables.add(orderDisposable);
                            } else {
                                // When the balance is too low, the user is told and sent to
                                // MoneyDetailActivity with the balance under request code 1, and
                                // this screen stays open.
                                ToastUtils.showShort(ConfirmOrderActivity.this, "余额不足");
                                Intent intent = new Intent(ConfirmOrderActivity.this, MoneyDetailActivity.class);
                                intent.putExtra("money", response.getData().getSmallChange());
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            // A non-successful balance reply goes to the shared error handler, and
                            // then the screen closes.
                            ResultBase.handleError(mActivity, response);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {}
                });
                break;
        }
    }

    /**
     * Posts a trade record with the given amount, payment type and order id used as the transfer
     * number. Its callbacks are empty, so the result never affects this screen.
     */
    private void createOrder(float money, String transferNo, int payType) {
        String token = DataManager.getInstance().readToken(this);

        CreateTradeReq req = new CreateTradeReq();
        req.setMoney(money);
        req.setPayType(payType);
        req.setTitle("购物支付");
        req.setTransferNo(transferNo);
        req.setToken(token);
        HttpUtils.postJson(Consts.CREATE_TRADE, req, new HttpUtils.ResultCallback<BaseResult>() {
            @Override
            public void onError(Call call, Exception e) {}

            @Override
            public void onResponse(Call call, BaseResult response) {}

            @Override
            public void onFinish() {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are required because other child screens also return RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == CHANGE_ADDRESS) {
            addressInfo = data.getParcelableExtra("AddressInfo");
            if (addressInfo != null) {
                tvChooseAddress.setVisibility(View.GONE);
                tvAddress.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.VISIBLE);

                // Joins province, city, area, street and detail address with single spaces for
                // display.
                String address = addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getArea() + " " + addressInfo.getStreet() + " " + addressInfo.getAddress();
                tvAddress.setText(address);
                tvName.setText(addressInfo.getConsignee());
                tvPhone.setText(addressInfo.getPhone());
            }
        }

        // 余额支付
        if (resultCode == 16) {
            String pwd = data.getStringExtra("pwd");
            // Only the MD5 hash of the password is sent to payFor.
            String md5Pwd = FileUtils.MD5(pwd);

            int payType = 4;
            PayForReq payForReq;
            String token;
            {
                payForReq = new PayForReq();
                payForReq.setOrderId(orderId);
                payForReq.setPayType(4);

                String userId = DataManager.getInstance().readShanLiLangUserId(mActivity);
                token = DataManager.getInstance().readToken(mActivity);
                payForReq.setUserId(userId);
                payForReq.setVersion(2);
            }

            // Pays for the order whose orderId was stored when the order was created.
            Disposable disposable = ServiceManager.getOrderService()
                    .payFor(orderId, payForReq.getUserId(), payForReq.getPayType(), md5Pwd, token, payForReq.getVersion())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        resp.handleResult(() -> {
                            PayForReturnInfo returnInfo = resp.getData();
                            if (returnInfo != null) {
                                if (payType == 1) {
                                    onAlipay(returnInfo.getCharge().getCredential().getAlipay().getOrderInfo());
                                } else {
                                    // The trade amount is recorded in hundredths, so 12.34 becomes
                                    // about 1234.0. The screen then finishes without setResult, so
                                    // the caller gets the default cancelled result.
                                    createOrder(totalMoney * 100, orderId, 0);
                                    ToastUtils.showShort(mActivity, "付款成功");

                                    finish();
                                }
                            }
                        }, () -> ToastUtils.showShort(mActivity, resp.getError()));
                    }, Throwable::printStackTrace);

            disposables.add(disposable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests so their callbacks never run against a destroyed activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
