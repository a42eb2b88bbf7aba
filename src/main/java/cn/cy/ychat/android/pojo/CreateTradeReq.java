/*
 * Builds a trade record through setters only; no getter reads a field back.
 */
package cn.cy.ychat.android.pojo;

/**
 * Records a shop payment as a trade; money is in cents.
 */
public class CreateTradeReq {
    /**
     * The value is a float in cents, and floats above 2^24 (16,777,216) are not all exact, so
     * 16,777,217 cents is stored as 16,777,216.
     */
    private float money;
    private int payType;
    private String title;
    private String transferNo;
    private String token;

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
