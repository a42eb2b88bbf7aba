package cn.cy.ychat.android.pojo;

/**
 * Bank card binding application: the card account and the holder's id number, name and mobile.
 */
public class AgreeapplyReq {
    private String token;
    private String acctno;
    private String idno;
    private String acctname;
    private String mobile;

    /**
     * The argument order follows the fields: token, card account, id number, holder name, mobile.
     * Swapped Strings still compile.
     */
    public AgreeapplyReq(String token, String acctno, String idno, String acctname, String mobile) {
        this.token = token;
        this.acctno = acctno;
        this.idno = idno;
        this.acctname = acctname;
        this.mobile = mobile;
    }
}
