package cn.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * The user's bound Alipay and WeChat accounts; Data is Serializable so it travels in an Intent.
 */
public class ResultPayAccount extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * All fields are Strings, so the object serializes as is. Any field added later must be
     * Serializable too.
     */
    public static class Data implements Serializable {
        private String alipayAccount;
        private String alipayName;
        private String weixinAccount;
        private String weixinName;

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public String getWeixinAccount() {
            return weixinAccount;
        }

        public String getWeixinName() {
            return weixinName;
        }
    }
}
