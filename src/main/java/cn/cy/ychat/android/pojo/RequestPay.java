/*
 * One body for every pay call: the token comes from RequestBase, and each call sets only its own
 * fields, so unused ints stay 0 and unused strings stay null. money is a long, so any whole number
 * of cents up to Long.MAX_VALUE is exact. By contrast, CreateTradeReq's float cents lose precision
 * above 2^24.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;

/**
 * Pay request body (red packets, transfers, charge, withdrawal, receipt codes, pay accounts);
 * money is in cents and payPassword is MD5.
 */
public class RequestPay extends RequestBase {
    /**
     * Whole cents, e.g. 12.34 is 1234. A caller converting from a decimal must round, since 0.29 *
     * 100 as a double is 28.999999999999996, which truncates to 28.
     */
    private long money;
    private int payType;
    private String payPassword;
    private String remark;
    private String toUserId;
    private String toGroupId;
    private int count;
    private int redEnvelopeType;
    /**
     * A String, as is ResultPay.Data.getTradingId, so a value read there can be passed here
     * unchanged.
     */
    private String tradingId;
    private int cashType;
    /**
     * Also a String in ResultPay.Data, so that value can be passed here as it is.
     */
    private String disposableGuid;
    /**
     * The Alipay and WeChat account and name fields are set independently; any that are not set
     * stay null.
     */
    private String alipayAccount;
    private String alipayName;
    private String weixinAccount;
    private String weixinName;
    private String weixinOpenId;

    public RequestPay(Context context) {
        super(context);
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToGroupId(String toGroupId) {
        this.toGroupId = toGroupId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRedEnvelopeType(int redEnvelopeType) {
        this.redEnvelopeType = redEnvelopeType;
    }

    public void setTradingId(String tradingId) {
        this.tradingId = tradingId;
    }

    public void setCashType(int cashType) {
        this.cashType = cashType;
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public void setWeixinAccount(String weixinAccount) {
        this.weixinAccount = weixinAccount;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }
}
