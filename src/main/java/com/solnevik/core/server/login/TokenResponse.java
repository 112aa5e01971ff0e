/*
 * Holds the access token obtained for an authorization code, plus the user's id, name and
 * lifetime; only the token and id have getters.
 */
package com.solnevik.core.server.login;

/**
 * 授权码换取的 access_token 信息
 */
public class TokenResponse {

    private String username;
    private String access_token;
    /**
     * An int; this class neither converts nor checks it.
     */
    private int expires_in;
    private int id;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
