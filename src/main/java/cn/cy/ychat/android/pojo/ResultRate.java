package cn.cy.ychat.android.pojo;

/**
 * Withdrawal terms: wallet is the balance in cents, withdrawCashCashRate the fee rate in percent.
 */
public class ResultRate extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private long wallet;
        /**
         * Percent, not a fraction: a rate of 0.6 on a 10000-cent amount gives a 60-cent fee.
         */
        private double withdrawCashCashRate;

        public long getWallet() {
            return wallet;
        }

        public double getWithdrawCashCashRate() {
            return withdrawCashCashRate;
        }
    }
}
