/*
 * Plain holder for one user's profile, session and group-membership data, passed around as a
 * whole: fields are read through getters and, for those the client changes itself, written through
 * setters. Several fields (note name, platform code, group nickname, master and admin flags,
 * inviter, the hnapay fields) have getters only, so this class offers no way to change them once
 * the object is filled.
 */
package cn.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * The app's user record (not the IM's io.rong.imlib.model.UserInfo): the signed-in user, a friend or
 * a group member. Serializable so FileCacheHelper can cache it and Intents can carry it. Flags are
 * ints where 1 means yes; gender is 1 for male and 0 for female.
 */
public class UserInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping any field changes the
     * computed id; objects already cached by FileCacheHelper then fail to deserialize, and
     * getAsObject returns null for them.
     */
    private String userId;
    private String nickName;
    private String noteName;
    private String headPortrait;
    private String mobilePhone;
    private int gender;
    private String province;
    private String city;
    private String signature;
    private String platformCode;
    private int isSetPlatformCode;
    /**
     * A copy saved through FileCacheHelper is a snapshot of the object at put time, so a later
     * setToken only reaches the cache after another put.
     */
    private String token;
    private String imToken;
    private String userUrl;
    private int status;
    private String disposableGuid;
    /**
     * Like every int flag here, a value that is never assigned stays 0 and therefore reads as not
     * set.
     */
    private int isSetPayPassword;
    private int isSetSecurityQuestion;
    private int needVerifyWhenAddMe;
    /**
     * These group-member fields have getters only; a record built locally with the setters keeps
     * them null or 0.
     */
    private String nickNameInGroup;
    private int amIMaster;
    private int isAdmin;
    private String inviteUser;
    private String inviteUserId;
    private String hnapayId;
    private String hnapayidno;
    private String hnapayacctname;
    private String hnapaymobile;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public int getIsSetPlatformCode() {
        return isSetPlatformCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisposableGuid() {
        return disposableGuid;
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }

    public int getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public void setIsSetPayPassword(int isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public void setIsSetSecurityQuestion(int isSetSecurityQuestion) {
        this.isSetSecurityQuestion = isSetSecurityQuestion;
    }

    public int getNeedVerifyWhenAddMe() {
        return needVerifyWhenAddMe;
    }

    public void setNeedVerifyWhenAddMe(int needVerifyWhenAddMe) {
        this.needVerifyWhenAddMe = needVerifyWhenAddMe;
    }

    public String getNickNameInGroup() {
        return nickNameInGroup;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getHnapayId() {
        return hnapayId;
    }

    public String getHnapayidno() {
        return hnapayidno;
    }

    public String getHnapayacctname() {
        return hnapayacctname;
    }

    public String getHnapaymobile() {
        return hnapaymobile;
    }
}
