/*
 * Holds the gateway's answer to a token exchange as four plain string fields, each read and
 * written through its own getter and setter. Nothing is checked or derived, so a field the answer
 * lacks stays null.
 */
package com.solnevik.anycore.bean;

/**
 * The gateway's answer to the token exchange.
 */
public class TokenResponse {
    private String id;
    private String access_token;
    private String username;
    private String load;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }
}
