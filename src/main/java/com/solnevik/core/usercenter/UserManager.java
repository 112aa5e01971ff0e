/*
 * Process-wide holder for the logged-in user, set at login and read wherever an access token is
 * needed later.
 */
package com.solnevik.core.usercenter;

import com.solnevik.core.common.bean.UnionUserInfo;

/**
 * 当前登录用户（UnionSDK.onLoginRsp 设置），个人中心的绑定/解绑手机等从这里取 access_token
 */
public class UserManager {

    private static UserManager sInstance;
    /**
     * Null until setUserInfo runs, so any read before login gets null.
     */
    private UnionUserInfo mUserInfo;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public UnionUserInfo getUserInfo() {
        return mUserInfo;
    }
}
