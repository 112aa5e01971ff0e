/*
 * Holds the authorization code and account name handed to the game after login.
 */
package com.solnevik.core.server.login;

/**
 * 登录成功后返回给游戏的授权信息
 */
public class LoginResponse {

    private String authorizeCode;
    private String unionUserAccount;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    /**
     * Prints both fields as they are, so logging this object writes the authorization code to the
     * log.
     */
    @Override
    public String toString() {
        return "LoginResponse{authorizeCode='" + authorizeCode + "', unionUserAccount='" + unionUserAccount + "'}";
    }
}
