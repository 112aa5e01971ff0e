/*
 * A serializable holder of the user's id, account and token, plus the app id and channel, all
 * filled through setters.
 */
package com.solnevik.core.common.bean;

import java.io.Serializable;

/**
 * 游戏校验登录后交给SDK的用户信息。UnionSDK.pay 通过反射检查除 union_app_id 与 union_channel
 * 外的每个字段都不为空，所以这里只放这五个字段。
 */
public class UnionUserInfo implements Serializable {

    private String union_user_id;
    private String union_user_account;
    /**
     * This access_token is separate from PayInfo's own access_token field; nothing in this class
     * copies it across.
     */
    private String access_token;
    private String union_app_id;
    private String union_channel;

    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * union_app_id and union_channel have setters but no getters; within this class only toString
     * reads them.
     */
    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    @Override
    public String toString() {
        // Unlike UserInfo.toString, this text includes every field, access_token among them.
        return "UnionUserInfo{union_user_id='" + union_user_id + "', union_user_account='" + union_user_account
                + "', access_token='" + access_token + "', union_app_id='" + union_app_id
                + "', union_channel='" + union_channel + "'}";
    }
}
