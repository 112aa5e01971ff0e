/*
 * Routes login and fast login to the ILogin implementation returned by LoginFactory. Before doing
 * so it stores the calling Activity in a static SoftReference. LoginInnerCallback wraps a caller's
 * callback and relies on that stored Activity. On success it finishes the Activity, sets the
 * "is_login" preference and forwards the result on the UI thread. On failure it forwards only a
 * back-press cancel and shows a toast for anything else. A login call must therefore come before
 * the inner callback runs.
 */
package com.solnevik.core.server.login;

import android.app.Activity;
import android.content.Context;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.interfaces.ILogin;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;

import java.lang.ref.SoftReference;

public class LoginManager {

    public static final String LOGIN_ON_BACK_PRESSED = "onBackPressed";
    /**
     * Shared by every call and callback; a soft reference lets the Activity be reclaimed under
     * memory pressure.
     */
    private static SoftReference<Activity> mActivity;
    private static LoginManager mInstance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        // The single instance is created lazily on the first call.
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }


    public void login(Context ctx, UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack) {

        // The context is cast to Activity, so a plain Context throws here before the login starts.
        mActivity = new SoftReference<>((Activity) ctx);
        ILogin login = LoginFactory.getLoginInstance();
        login.login(ctx, userInfo, unionCallBack);
    }

    public void fashLogin(Context context, UnionCallBack<FastLoginResponse> unionCallBack) {
        mActivity = new SoftReference<>((Activity) context);
        ILogin login = LoginFactory.getLoginInstance();
        login.fastLogin(context, unionCallBack);
    }

    /**
     * A non-static inner class, so it must be created through a LoginManager instance.
     */
    public class LoginInnerCallback implements UnionCallBack<LoginResponse> {

        private UnionCallBack unionCallBack = null;

        public LoginInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public String onSuccess(final LoginResponse loginResponse) {
            LogUtil.d("LoginInnerCallback onSuccess");
            // 登录成功 , 退出当前Activity , 并 回传 登录信息
            mActivity.get().finish();
            PreferenceUtil.putBoolean(mActivity.get(). getApplicationContext(),"is_login",true);
            // 回到 主线程
            mActivity.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    unionCallBack.onSuccess(loginResponse);
                }
            });
            return null;
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LoginInnerCallback onFailure : " + msg);

            // 返回键取消时直接回调失败
            if (msg.equals(LOGIN_ON_BACK_PRESSED)) {
                unionCallBack.onFailure(msg);
            } else {
                // 错误提示
                mActivity.get().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UiUtil.showShortToast(mActivity.get(), "登录失败:" + msg);
                    }
                });
            }

        }
    }
}
