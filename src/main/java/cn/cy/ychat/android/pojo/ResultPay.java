package cn.cy.ychat.android.pojo;

/**
 * Reply of the pay calls (red packet, transfer, charge, receipt code, pay password check);
 * each call reads its own fields of data. charge is the order string handed to the payment app;
 * money is in cents.
 */
public class ResultPay extends ResultBase {
    /**
     * data itself is null when not filled, so check it before reading any field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Fields that a given call does not fill stay null, and money stays 0.
     */
    public static class Data {
        private String charge;
        private String redEnvelopeId;
        private String tradingId;
        private String disposableGuid;
        private String receiptUrl;
        /**
         * Cents as a long: 1234 stands for 12.34 in the main unit.
         */
        private long money;
        private String userId;
        private String noteName;
        private String nickName;
        private String headPortrait;

        public String getCharge() {
            return charge;
        }

        public String getRedEnvelopeId() {
            return redEnvelopeId;
        }

        public String getTradingId() {
            return tradingId;
        }

        public String getDisposableGuid() {
            return disposableGuid;
        }

        public String getReceiptUrl() {
            return receiptUrl;
        }

        public long getMoney() {
            return money;
        }

        public String getUserId() {
            return userId;
        }

        public String getNoteName() {
            return noteName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }
    }
}
