/*
 * Response describing a single transfer. Data holds the amount, an int status, the creation and
 * confirmation times, a trading id, a transfer user id and two name strings. Data is Serializable,
 * so the whole record can be passed between screens in an Intent or Bundle.
 */
package cn.cy.ychat.android.pojo;

import java.io.Serializable;

public class ResultTransferCover extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializable works here without extra code because every field is a primitive or a String; a
     * new non-serializable field would make serialization fail.
     */
    public static class Data implements Serializable {
        /**
         * A long, like the money fields in the other responses, so the amount stays a whole
         * number.
         */
        private long money;
        /**
         * Stored as given; no constants for its values are defined in this class.
         */
        private int status;
        /**
         * Both timestamps are long, wide enough for millisecond epoch values; each is 0 until set.
         */
        private long createTime;
        private String tradingId;
        private String transferUserId;
        private long sureTime;
        private String transferToNoteName;
        private String transferToNickName;

        public String getTransferToNickName() {
            return transferToNickName;
        }

        public void setTransferToNickName(String transferToNickName) {
            this.transferToNickName = transferToNickName;
        }

        public String getTransferToNoteName() {
            return transferToNoteName;
        }

        public void setTransferToNoteName(String transferToNoteName) {
            this.transferToNoteName = transferToNoteName;
        }

        public long getSureTime() {
            return sureTime;
        }

        public void setSureTime(long sureTime) {
            this.sureTime = sureTime;
        }

        public String getTransferUserId() {
            return transferUserId;
        }

        public void setTransferUserId(String transferUserId) {
            this.transferUserId = transferUserId;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
