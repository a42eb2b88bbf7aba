package cn.cy.ychat.android.pojo;

import java.util.Map;

/**
 * Face verification reply; data is a plain map read by key ("certifyId", "passed").
 */
public class ResultFaceAuthInfo extends ResultBase {
    /**
     * A missing key gives null, and each value must be cast by the reader.
     */
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
