/*
 * Response describing one red envelope. Its Data holds the totals, the grabbed count and money,
 * the sender, the remark and the type. It also holds a list of GrabberInfo entries, and each entry
 * gives an amount, a timestamp and the user who grabbed it.
 */
package cn.cy.ychat.android.pojo;

import java.util.List;

public class ResultRedPacketDetail extends ResultBase {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a reflective parser can build it without an enclosing
     * ResultRedPacketDetail instance.
     */
    public static class Data {
        /**
         * Held as an int, unlike the long grabbedTime in GrabberInfo; it is 0 until set.
         */
        private int grabHasFinishTime;
        /**
         * Money is held as long here, as in totalMoney and GrabberInfo.grabbedMoney, so amounts
         * stay whole numbers with no floating-point rounding.
         */
        private long grabbedMoney;
        private int grabbedQuantity;
        private String remark;
        /**
         * Stored as a plain int; no constants for its values are defined in this class.
         */
        private int redEnvelopeType;
        private UserInfo senderInfo;
        private long totalMoney;
        private int totalQuantity;
        /**
         * Not initialised, so it is null until set; code that loops over it must handle the null
         * case.
         */
        private List<GrabberInfo> grabbers;

        public int getGrabHasFinishTime() {
            return grabHasFinishTime;
        }

        public void setGrabHasFinishTime(int grabHasFinishTime) {
            this.grabHasFinishTime = grabHasFinishTime;
        }

        public UserInfo getSenderInfo() {
            return senderInfo;
        }

        public void setSenderInfo(UserInfo senderInfo) {
            this.senderInfo = senderInfo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(long totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getRedEnvelopeType() {
            return redEnvelopeType;
        }

        public void setRedEnvelopeType(int redEnvelopeType) {
            this.redEnvelopeType = redEnvelopeType;
        }
        public int getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(int totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public int getGrabbedQuantity() {
            return grabbedQuantity;
        }

        public void setGrabbedQuantity(int grabbedQuantity) {
            this.grabbedQuantity = grabbedQuantity;
        }

        public long getGrabbedMoney() {
            return grabbedMoney;
        }

        public void setGrabbedMoney(long grabbedMoney) {
            this.grabbedMoney = grabbedMoney;
        }

        public List<GrabberInfo> getGrabbers() {
            return grabbers;
        }

        public void setGrabbers(List<GrabberInfo> grabbers) {
            this.grabbers = grabbers;
        }
    }

    /**
     * Static nested for the same reason as Data: it can be built without an outer
     * ResultRedPacketDetail instance.
     */
    public static class GrabberInfo {
        /**
         * 领取的金额
         */
        private long grabbedMoney;
        /**
         * 领取的时间戳
         */
        private long grabbedTime;
        /**
         * 领取人信息
         */
        private UserInfo grabberInfo;

        public long getGrabbedMoney() {
            return grabbedMoney;
        }

        public void setGrabbedMoney(long grabbedMoney) {
            this.grabbedMoney = grabbedMoney;
        }

        public long getGrabbedTime() {
            return grabbedTime;
        }

        public void setGrabbedTime(long grabbedTime) {
            this.grabbedTime = grabbedTime;
        }

        public UserInfo getGrabberInfo() {
            return grabberInfo;
        }

        public void setGrabberInfo(UserInfo grabberInfo) {
            this.grabberInfo = grabberInfo;
        }
    }

}
