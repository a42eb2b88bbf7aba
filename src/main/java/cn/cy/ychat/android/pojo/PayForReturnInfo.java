/*
 * Mirrors the nested reply in four levels: PayForReturnInfo, Charge, Credential and Alipay.
 * Reading the order string takes getCharge().getCredential().getAlipay().getOrderInfo(), and any
 * null level makes that chain throw a NullPointerException.
 */
package cn.cy.ychat.android.pojo;

/**
 * Order payment reply; charge.credential.alipay.orderInfo is the Alipay order string.
 */
public class PayForReturnInfo {
    private Charge charge;

    public Charge getCharge() {
        return charge;
    }

    /**
     * Each level is a static nested class, so it can be built without an instance of the outer
     * class.
     */
    public static class Charge {
        private Credential credential;

        public Credential getCredential() {
            return credential;
        }
    }

    public static class Credential {
        private Alipay alipay;

        public Alipay getAlipay() {
            return alipay;
        }
    }

    public static class Alipay {
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
