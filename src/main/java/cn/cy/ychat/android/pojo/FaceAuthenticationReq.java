package cn.cy.ychat.android.pojo;

/**
 * Starts a face verification: metainfo is the device information the face SDK hands out.
 */
public class FaceAuthenticationReq {
    /**
     * Unlike RequestBase bodies, the token is set by the caller and stays null until then.
     */
    private String token;
    private String metainfo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMetainfo(String metainfo) {
        this.metainfo = metainfo;
    }
}
