/*
 * Carries the username and password the server assigns on fast login; it exposes only setters.
 */
package com.solnevik.core.server.login;

/**
 * 快速登录（服务器分配账号）返回的账号密码
 */
public class FastLoginResponse {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
