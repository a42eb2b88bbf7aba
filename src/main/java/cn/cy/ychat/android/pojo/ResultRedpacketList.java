/*
 * Response whose data is a list of AlipayRedpacketBean entries, plus ResultBase's success flag and
 * error text.
 */
package cn.cy.ychat.android.pojo;

import java.util.List;

public class ResultRedpacketList extends ResultBase {
    private List<AlipayRedpacketBean> data;

    public List<AlipayRedpacketBean> getData() {
        return data;
    }

    public void setData(List<AlipayRedpacketBean> data) {
        this.data = data;
    }
}
