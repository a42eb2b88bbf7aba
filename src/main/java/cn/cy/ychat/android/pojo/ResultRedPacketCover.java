/*
 * Read-only reply about a red packet cover: getData returns the stored DataBean, and DataBean's
 * getters return its values unchanged. DataBean is a static nested class, so it can exist without
 * a ResultRedPacketCover. Every int field reads 0 when no value was stored, which cannot be told
 * apart from a real 0.
 */
package cn.cy.ychat.android.pojo;

/**
 * Red packet cover: status 0 open, 1 taken, 2 returned; isGrab is 1 when this user took a share.
 * receiveStatus is filled by the open calls.
 */
public class ResultRedPacketCover extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private int isGrab;
        /**
         * Since this stays 0 unless an open call fills it, a caller reading it from a reply that
         * isn't an open call sees 0.
         */
        private int receiveStatus;
        private int redEnvelopeType;
        private String userId;
        private String headPortrait;
        /**
         * Both noteName and nickName are kept; a caller that picks one to show must handle either
         * being null.
         */
        private String noteName;
        private String nickName;

        public int getStatus() {
            return status;
        }

        public int getIsGrab() {
            return isGrab;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public int getRedEnvelopeType() {
            return redEnvelopeType;
        }

        public String getUserId() {
            return userId;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getNoteName() {
            return noteName;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
