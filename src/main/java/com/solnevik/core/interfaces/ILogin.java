/*
 * One way of signing in: login takes the user's credentials and yields a LoginResponse, while
 * fastLogin takes no input and yields a server-assigned username and password.
 */
package com.solnevik.core.interfaces;

import android.content.Context;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginResponse;

/**
 * 登录方式
 */
public interface ILogin {

    void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> unionCallBack);

    void fastLogin(Context context, UnionCallBack<FastLoginResponse> unionCallBack);
}
