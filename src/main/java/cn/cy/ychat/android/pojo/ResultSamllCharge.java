package cn.cy.ychat.android.pojo;

/**
 * Wallet balance reply; smallChange is in cents.
 */
public class ResultSamllCharge extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Cents as a long: 1234 is 12.34 in the main unit.
         */
        private long smallChange;

        public long getSmallChange() {
            return smallChange;
        }
    }
}
