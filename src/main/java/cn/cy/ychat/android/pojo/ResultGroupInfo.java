package cn.cy.ychat.android.pojo;

/**
 * Reply carrying one group's details.
 */
public class ResultGroupInfo extends ResultBase {
    /**
     * Null when not filled, so check it before reading the group.
     */
    private GroupInfo data;

    public GroupInfo getData() {
        return data;
    }
}
