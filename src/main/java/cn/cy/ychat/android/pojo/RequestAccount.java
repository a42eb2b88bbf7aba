/*
 * Gathers the fields of every account call into one body; each call sets only the fields it needs
 * and leaves the rest null. The token is filled by the RequestBase constructor from the saved
 * session, so the Context passed in must be usable when the object is built. Nothing here reads
 * the fields back or changes them, so any hashing of passwords happens in the caller. type is a
 * String here, while RequestFeedBack uses an int type.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;

/**
 * Account request body (sign-in, register, codes, passwords, safety questions); passwords are MD5.
 */
public class RequestAccount extends RequestBase {
    private String mobilePhone;
    /**
     * password, loginPassword, oldPassword, newPassword and payPassword are separate fields;
     * setting the wrong one leaves the intended field null.
     */
    private String password;
    private String verificationCode;
    private String type;
    private String nickName;
    private String headPortrait;
    /**
     * A String, as is ResultPay.Data.getDisposableGuid, so a value read there can be passed here
     * unchanged.
     */
    private String disposableGuid;
    private String oldPassword;
    private String newPassword;
    private String loginPassword;
    private String payPassword;
    private String purpose;
    /**
     * Three question slots and three answer slots, each set on its own; a slot that is never set
     * stays null.
     */
    private String question1;
    private String question2;
    private String question3;
    private String answer1;
    private String answer2;
    private String answer3;

    /**
     * super(context) runs before any setter, so the token is in place first; setToken can replace
     * it later.
     */
    public RequestAccount(Context context) {
        super(context);
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }
}
