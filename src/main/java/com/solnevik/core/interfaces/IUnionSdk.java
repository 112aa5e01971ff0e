/*
 * Public face of the aggregated SDK that a game calls: init, login or fastLogin, user-info and
 * phone-binding queries, payment, logout and exit, plus showing or hiding the floating window.
 * Results come back through UnionCallBack or ExitCallBack, and setLogoutCallBack registers a
 * logout listener that is separate from the callbacks passed to logout itself.
 */
package com.solnevik.core.interfaces;

import android.content.Context;

import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginResponse;

import org.json.JSONObject;

/**
 * 聚合SDK对外接口
 */
public interface IUnionSdk {

    void setLogoutCallBack(UnionCallBack logout);

    void init(Context activity, UnionCallBack<JSONObject> unionCallBack);

    void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> unionCallBack);

    void fastLogin(Context context, UnionCallBack<FastLoginResponse> unionCallBack);

    void regist(UserInfo userInfo, UnionCallBack unionCallBack);

    void getUserInfo(String token, UnionCallBack<UserCenter> unionCallBack, Context context);

    void onLoginRsp(Context context, UnionUserInfo userInfo);

    void onCheckBindPhone(String token, String uid, UnionCallBack unionCallBack, Context context);

    boolean isInited();

    /**
     * Varargs, so a call may pass no callback at all.
     */
    void logout(Context context, UnionCallBack... unionCallBack);

    void pay(Context context, PayInfo info, UnionCallBack result);

    void exit(Context activity, ExitCallBack exitCallBack);

    void showOrHideFloatWindow(boolean showOrHide);
}
