/*
 * Contract for the SDK's core logic: init, login, logout, payment, a phone-binding check and exit,
 * plus a query of whether init has finished.
 */
package com.solnevik.core.interfaces;

import android.content.Context;

import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.server.login.LoginResponse;

import org.json.JSONObject;

/**
 * SDK逻辑处理
 */
public interface ILogicAction {

    void init(Context context, UnionCallBack<JSONObject> unionCallBack);

    void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> unionCallBack);

    void logout(Context context, UnionCallBack unionCallBack);

    void pay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo, UnionCallBack unionCallBack);

    /**
     * Unlike the other methods here, the Context comes last, after the callback.
     */
    void checkBindTel(String access_token, String uid, UnionCallBack unionCallBack, Context context);

    void exit(Context context);

    boolean isSDKInit();
}
