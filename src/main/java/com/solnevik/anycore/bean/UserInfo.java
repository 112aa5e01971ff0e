/*
 * Carries one account's identity, tokens and profile flags between the layers as plain mutable
 * fields, with no checks on any value. Nickname, byapi_LoginType, latestLoginTime and
 * showBindPhone can be written but have no getter here, so toString is the only place they are
 * read back. Being Serializable, an instance can be passed whole where Java serialization is
 * accepted.
 */
package com.solnevik.anycore.bean;

import java.io.Serializable;

/**
 * A player account of the anycore layer: the logged-in user handed over by the game, a row of the
 * local user table, or a profile from the gateway.
 */
public class UserInfo implements Serializable {
    /**
     * Set explicitly so the serial version stays the same across builds instead of being computed
     * from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String userAccount;
    private String uid;
    private String token;
    private String access_token;
    private String hashcode;
    private int mark;
    private String nickname;
    private int byapi_LoginType;
    private int latestLoginTime;
    private String telNum;
    private String verifyCode;
    private boolean showBindPhone;
    /**
     * Has no setter here and starts at 0, which getRm reports as no recharge.
     */
    private int rm;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getHashcode() {
        return hashcode;
    }

    public void setHashcode(String hashcode) {
        this.hashcode = hashcode;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setByapi_LoginType(int byapi_LoginType) {
        this.byapi_LoginType = byapi_LoginType;
    }

    public void setLatestLoginTime(int latestLoginTime) {
        this.latestLoginTime = latestLoginTime;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setShowBindPhone(boolean showBindPhone) {
        this.showBindPhone = showBindPhone;
    }

    /**
     * The gateway's recharge mark of the account (greater than 0: has recharged).
     */
    public int getRm() {
        return rm;
    }

    @Override
    public String toString() {
        // Covers every field except access_token, verifyCode and rm; a null string shows as the
        // text null inside the quotes.
        return "UserInfo{userAccount='" + userAccount + "', uid='" + uid + "', token='" + token
                + "', hashcode='" + hashcode + "', mark=" + mark + ", nickname='" + nickname
                + "', byapi_LoginType=" + byapi_LoginType + ", latestLoginTime=" + latestLoginTime
                + ", telNum='" + telNum + "', showBindPhone=" + showBindPhone + "}";
    }
}
