/*
 * Returns a new UnionLogin as the ILogin on every call.
 */
package com.solnevik.core.server.login;

import com.solnevik.core.interfaces.ILogin;

/**
 * 登录方式工厂：聚合SDK只有账号登录一种（UnionLogin）
 */
public class LoginFactory {

    public static ILogin getLoginInstance() {
        return new UnionLogin();
    }
}
