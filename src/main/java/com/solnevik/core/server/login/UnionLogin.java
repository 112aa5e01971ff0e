/*
 * Handles account-password login and fast login through AccountHttpHelper. Login first resolves
 * the password, replacing a masked value with the one stored in UserDao. It then posts the
 * password with the public parameters and scope "base". On success it may prefix the authorize
 * code, notifies the caller, and saves the current account and its password locally. On failure it
 * still records the current account before passing the message on. Fast login sends only the
 * public parameters and relays both outcomes unchanged.
 */
package com.solnevik.core.server.login;

import android.content.Context;
import android.text.TextUtils;

import com.solnevik.core.common.bean.ServiceInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.httpServer.AccountHttpHelper;
import com.solnevik.core.interfaces.ILogin;
import com.solnevik.core.interfaces.UnionCallBack;

import java.lang.reflect.Method;
import java.util.Map;

public class UnionLogin implements ILogin {

    @Override
    public void login(final Context context, UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack) {

        final UserDao userDao = UserDao.getInstance(context);

        // A password equal to this six-star mask stands for the saved one, so the stored password
        // for the account is used instead. getPassword must not be null, since equals is called on
        // it.
        if (userInfo.getPassword().equals("★★★★★★")) {
            userInfo.setPassword(userDao.findPassword(userInfo.getUserAccount()));
        } else {
            userInfo.setPassword(userInfo.getPassword());
        }

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("password", userInfo.getPassword());
        params.put("username", userInfo.getUserAccount());
        // The scope is "base", the same value changeToken sends.
        params.put("scope", "base");
        AccountHttpHelper.getInstance().login(context, params, new UnionCallBack<LoginResponse>() {

            @Override
            public String onSuccess(LoginResponse loginResponse) {
                if (isJuheSdk()) {
                    loginResponse.setAuthorizeCode("806~" + loginResponse.getAuthorizeCode());//806为渠道号前缀，用来区分渠道接口
                }
                // The caller is notified before the local saves below, so those saves happen after
                // the caller's onSuccess returns.
                unionCallBack.onSuccess(loginResponse);

                // Writes the account name under the key "cur"; this happens on both success and
                // failure.
                userDao.update("cur", userInfo.getUserAccount());
                // Saves the resolved password, which for the masked case is the stored one read
                // earlier.
                savePassword(context, userInfo);
                return null;
            }

            @Override
            public void onFailure(String msg) {
                userDao.update("cur", userInfo.getUserAccount());
                unionCallBack.onFailure(msg);
            }
        });
    }

    /*
       通过反射读取渠道子ID，非空且不为“800”时视为聚合渠道
     */
    private boolean isJuheSdk() {
        boolean isJuhe = false;
        String id = "";
        try {
            Class clazz = Class.forName("com.solnevik.anycore.AnyChannelInterface");
            //获取当前类中的方法
            Method method = clazz.getDeclaredMethod("getAnyJuniorId");
            // Needs a no-argument constructor. A missing class, method or constructor, or a failed
            // call, lands in the catch and gives false.
            Object channelInterface = clazz.newInstance();
            id = (String) method.invoke(channelInterface);
            if (!TextUtils.isEmpty(id) && !"800".equals(id)) {
                isJuhe = true;
            } else {
                isJuhe = false;
            }
        } catch (Exception e) {
            isJuhe = false;
            e.printStackTrace();
        }
        return isJuhe;
    }

    @Override
    public void fastLogin(Context context, final UnionCallBack<FastLoginResponse> unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();

        // No credentials are added; only the public parameters are sent.
        AccountHttpHelper.getInstance().fashLogin(params, new UnionCallBack<FastLoginResponse>() {

            @Override
            public String onSuccess(FastLoginResponse fastLoginResponse) {
                unionCallBack.onSuccess(fastLoginResponse);
                return null;
            }

            @Override
            public void onFailure(String msg) {
                unionCallBack.onFailure(msg);
            }
        });

    }

    private void savePassword(Context context, UserInfo userInfo) {
        String userName = userInfo.getUserAccount();
        String password = userInfo.getPassword();
        UserDao userDao = UserDao.getInstance(context);
        // An existing account gets its password updated. Otherwise the account is added, and the
        // register flag is passed only when it is true.
        if (userDao.findUserAccount(userName)) {
            userDao.update(userName, password);
        } else {
            if (userInfo.isRegister()) {
                userDao.add(userName, password, userInfo.isRegister());
            } else {
                userDao.add(userName, password);
            }
        }
    }

    private void clearPassword(Context context, UserInfo userInfo) {
        String userName = userInfo.getUserAccount();
        String password = "";
        UserDao userDao = UserDao.getInstance(context);
        // Writes an empty password, adding the account first if it is not stored yet.
        if (userDao.findUserAccount(userName)) {
            userDao.update(userName, password);
        } else {
            userDao.add(userName, password);
        }
    }
}
