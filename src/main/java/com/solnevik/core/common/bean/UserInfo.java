/*
 * A serializable set of account fields filled through setters. Which fields are used depends on
 * the flow, and any that are not set stay null, or false for isRegister.
 */
package com.solnevik.core.common.bean;

import java.io.Serializable;

/**
 * 用户信息（账号、密码、手机、验证码等），登录、注册、绑定手机、找回密码时使用
 */
public class UserInfo implements Serializable {

    private String userAccount;
    private String password;
    private String newPassword;
    private String uid;
    private String token;
    private String telNum;
    private String verifyCode;
    /**
     * unionEvent has a setter but no getter; within this class only toString reads it.
     */
    private String unionEvent;
    /**
     * Read through isRegister() and written through setRegister().
     */
    private boolean isRegister;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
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

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setUnionEvent(String unionEvent) {
        this.unionEvent = unionEvent;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    @Override
    public String toString() {
        // Only the account, uid, phone, unionEvent and isRegister are printed; password,
        // newPassword, token and verifyCode are left out of the text.
        return "UserInfo{userAccount='" + userAccount + "', uid='" + uid + "', telNum='" + telNum
                + "', unionEvent='" + unionEvent + "', isRegister=" + isRegister + "}";
    }
}
