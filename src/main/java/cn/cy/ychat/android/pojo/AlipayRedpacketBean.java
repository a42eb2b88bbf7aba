package cn.cy.ychat.android.pojo;

/**
 * One received red packet; money is in cents, timestamp in milliseconds.
 */
public class AlipayRedpacketBean {
    private String nickname;
    private long timestamp;
    private long money;

    public String getNickname() {
        return nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * In cents: FormatString.formatMoney turns 1250 into "12.50".
     */
    public long getMoney() {
        return money;
    }
}
