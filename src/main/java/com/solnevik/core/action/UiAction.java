/*
 * Opens SDK screens by reflection: each method loads com.sdk.invoke.InvokeUi by name, creates an
 * instance through its no-argument constructor and calls the method whose name and parameter types
 * match. Any failure, whether lookup, construction or the call itself, is printed and swallowed,
 * so callers get no signal. invokeLoginUI also moves a login saved in the jh_user_info preferences
 * into UserDao before passing the current credentials on.
 */
package com.solnevik.core.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.utils.LogUtil;

import java.lang.reflect.Method;

public class UiAction {
    

    void invokeLoginUI(Context context) {

        // A non-empty name from the jh_user_info preferences becomes the current account, and is
        // inserted with its password only when UserDao lacks it, so repeated calls add no
        // duplicates.
        UserDao userDao = UserDao.getInstance(context);
        SharedPreferences preference = context.getSharedPreferences("jh_user_info", Context.MODE_PRIVATE);
        String userName = preference.getString("user_name", "");
        String password = preference.getString("password", "");


        LogUtil.d("old sp userName=" + userName);
        if (!userName.isEmpty()) {
            LogUtil.d("getInstance old union userInfo");
            //放在当前用户, 不会重复

            userDao.update("cur", userName);

            if (!userDao.findUserAccount(userName)) {
                userDao.add(userName, password);

            }

        }
        UserInfo userInfo = new UserInfo();
        // The current account name comes from findPassword("cur") and its password from
        // findPassword on that name; an empty name leaves the UserInfo with no account or password
        // set.
        String userAccount = userDao.findPassword("cur");
        if (!userAccount.isEmpty()) {
            userInfo.setUserAccount(userAccount);
            userInfo.setPassword(userDao.findPassword(userAccount));
        }

        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeMain", Context.class, UserInfo.class);
            m1.invoke(cls.newInstance(), context, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The URL is passed through unchanged; LogicAction.pay supplies the HTTPS pay base URL.
     */
    public void invokePayUI(Context context, UnionUserInfo userInfo, PayInfo payInfo, String h5PayUrl) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokePay", Context.class,
                    UnionUserInfo.class, PayInfo.class, String.class);
            m1.invoke(cls.newInstance(), context, userInfo, payInfo, h5PayUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls invokePayRedirect with the context and URL.
     */
    public void invokePayRedirectUI(Context contex, String h5PayUrl) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokePayRedirect",
                    Context.class, String.class);
            m1.invoke(cls.newInstance(), contex, h5PayUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls invokeService with only the context.
     */
    public void invokeServiceUI(Context contex) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeService",
                    Context.class);
            m1.invoke(cls.newInstance(), contex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls invokeUserCenter with only the context.
     */
    public void invokeUserCenterUI(Context contex) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeUserCenter",
                    Context.class);
            m1.invoke(cls.newInstance(), contex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private, used by LogicAction.exit; calls invokeExit.
     */
    void invokeExitUI(Context contex) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeExit",
                    Context.class);
            m1.invoke(cls.newInstance(), contex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown by LogicAction.pay when the anti-addiction query returns false.
     */
    void invokeAntiAddictionDialog(Context contex) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeAntiAddictionDialog",
                    Context.class);
            m1.invoke(cls.newInstance(), contex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token and uid from checkBindTel are passed through unchanged to
     * invokeBindTelInstruction.
     */
    void invokeBindTelInstructionUI(Context contex, String accessToken, String uid) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeBindTelInstruction",
                    Context.class, String.class, String.class);
            m1.invoke(cls.newInstance(), contex, accessToken, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened by checkBindTel once showVIPDialog allows it; calls invokeSVipContact.
     */
    public void invokeNewUISVipContact (Context contex) {
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("invokeSVipContact",
                    Context.class);
            m1.invoke(cls.newInstance(), contex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
