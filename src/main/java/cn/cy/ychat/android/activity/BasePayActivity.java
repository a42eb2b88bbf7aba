package cn.cy.ychat.android.activity;

import android.text.TextUtils;

import cn.cy.ychat.android.view.CustomDialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base of the screens that pay through an outside gateway (charge, order, red packets, transfer).
 * A subclass gets a charge from the server and hands it to onAlipay or onWeChat; the outcome comes
 * back in onPayResult. Balance payments with the pay password stay in the subclasses.
 * No gateway SDK is on hand, so the gateway is a stand-in: a dialog in which the user confirms or
 * cancels the payment the charge describes. An empty charge fails at once.
 */
public abstract class BasePayActivity extends BaseActivity {

    public enum PayModeType {
        ALIPAY, WECHAT
    }

    public enum PayResultType {
        SUCCESS, FAIL, CANCEL
    }

    protected void onAlipay(String charge) {
        pay(PayModeType.ALIPAY, "支付宝", charge);
    }

    protected void onWeChat(String charge) {
        pay(PayModeType.WECHAT, "微信", charge);
    }

    private void pay(final PayModeType mode, String name, String charge) {
        // An empty or null charge reports FAIL with a message and opens no dialog.
        if (TextUtils.isEmpty(charge)) {
            onPayResult(mode, PayResultType.FAIL, "支付信息为空");
            return;
        }
        // The dialog cannot be cancelled, so it closes only through a button. Each button reports
        // once: SUCCESS or CANCEL, with no error.
        CustomDialog.defaultSet(new MaterialDialog.Builder(this)
                .title(name + "支付")
                .content("确认使用" + name + "付款？")
                .positiveText("付款")
                .negativeText("取消")
                .cancelable(false)
                .onPositive((dialog, which) -> onPayResult(mode, PayResultType.SUCCESS, null))
                .onNegative((dialog, which) -> onPayResult(mode, PayResultType.CANCEL, null)))
                .show();
    }

    /**
     * @param error a message when the payment failed, otherwise null
     */
    protected abstract void onPayResult(PayModeType payModeType, PayResultType payResultType, String error);
}
