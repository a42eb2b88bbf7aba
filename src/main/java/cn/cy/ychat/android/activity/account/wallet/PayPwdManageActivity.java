package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

/**
 * Pay password menu: change it (PaymentPwdAboutActivity in CHANGE mode) or reset a forgotten one
 * (ForgotPayPwdActivity, after the same warning as the wallet shows).
 */
public class PayPwdManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_manage);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // CHANGE mode; the forgot-password path uses a separate screen.
        findViewById(R.id.tv_change_pay_pwd).setOnClickListener(v -> startActivity(
                new Intent(this, PaymentPwdAboutActivity.class)
                        .putExtra(PaymentPwdAboutActivity.OPTION_TYPE, PaymentPwdAboutActivity.OptionType.CHANGE)));
        // The reset takes 24 hours to apply and limits money operations until then. The user must
        // confirm first, and Cancel does nothing.
        findViewById(R.id.tv_forgot_pay_pwd).setOnClickListener(v -> CustomDialog.alert(this,
                "重置支付密码后24小时后生效，生效前所有涉及到资金变动的操作都将受限，是否继续？", "继续", "取消",
                (dialog, which) -> startActivity(new Intent(this, ForgotPayPwdActivity.class))).show());
    }
}
