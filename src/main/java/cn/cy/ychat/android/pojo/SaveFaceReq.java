package cn.cy.ychat.android.pojo;

/**
 * Reports a finished face verification by its certifyId.
 */
public class SaveFaceReq {
    /**
     * Both fields only have setters; nothing in this class reads them back.
     */
    private String token;
    private String certifyId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
