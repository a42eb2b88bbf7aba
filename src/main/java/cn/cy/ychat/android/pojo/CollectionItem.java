/*
 * Read-only record of one collected image; with no setters or constructor, its fields keep their
 * defaults (0 for msgId, null for the strings) unless something writes them from outside.
 */
package cn.cy.ychat.android.pojo;

/**
 * One collected image; createTime is a millisecond timestamp sent as text.
 */
public class CollectionItem {
    private int msgId;
    private String image;
    private String fromUserId;
    private String fromUserNickName;
    private String fromUserHeadPortrait;
    /**
     * Because the value is a String, a caller must parse it to a long, e.g. "1500000000000",
     * before using it as a time.
     */
    private String createTime;

    public int getMsgId() {
        return msgId;
    }

    public String getImage() {
        return image;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public String getFromUserHeadPortrait() {
        return fromUserHeadPortrait;
    }

    public String getCreateTime() {
        return createTime;
    }
}
