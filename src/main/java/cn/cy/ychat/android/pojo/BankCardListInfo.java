package cn.cy.ychat.android.pojo;

/**
 * One bound bank card: account number and bank name.
 */
public class BankCardListInfo {
    private String acctno;
    private String bankname;

    /**
     * Returned unmasked; FormatString.hideAccount gives the first-and-last form.
     */
    public String getAcctno() {
        return acctno;
    }

    public String getBankname() {
        return bankname;
    }
}
