/*
 * Builds the request parameters for account operations and hands them, with the caller's callback,
 * to AccountHttpHelper. The operations are registration, token exchange, user info, phone binding,
 * real-name binding, password changes and phone registration. Each request starts from the map
 * returned by ServiceInfo.getServerPublicParams() and adds its own keys. Login and fast login are
 * passed on to LoginManager. A few methods instead read or write per-account values kept locally
 * through UserDao. The class holds no state of its own, so its methods can be called in any order.
 */
package com.solnevik.core.server.account;

import android.content.Context;

import com.solnevik.core.common.bean.DeviceInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.ServiceInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.httpServer.AccountHttpHelper;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginManager;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.login.TokenResponse;
import com.solnevik.core.utils.EncryptUtil;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 账号管理接口
 * 1  登录
 * 2  自动注册
 * 3  用户信息
 * 4  快速登陆
 */
public class AccountManager {

    //快速登陆
    public void fastLogin(Context context, final UnionCallBack<FastLoginResponse> unionCallBack) {
        // LoginManager casts this context to Activity, so callers must pass an Activity or the
        // cast throws ClassCastException.
        LoginManager.getInstance().fashLogin(context, unionCallBack);
    }


    /**
     * 获取注册信息
     */
    public void getRegisterInfo(UnionCallBack unionCallBack) {
        // Only the public parameters are sent; no account fields are added.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        AccountHttpHelper.getInstance().getRegisterInfo(params, unionCallBack);
    }

    public void login(Context context, UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack) {
        // As with fastLogin, the context must be an Activity because LoginManager casts it.
        LoginManager.getInstance().login(context, userInfo, unionCallBack);
    }

    public void register(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("username", userInfo.getUserAccount());
        // The password is sent exactly as held in userInfo; md5Password is not applied here.
        params.put("password", userInfo.getPassword());
        AccountHttpHelper.getInstance().register(params, unionCallBack);
    }

    public void changeToken(String authorizeCode, String partnerSecret, final UnionCallBack<TokenResponse> unionCallBack) {
        // The timestamp is taken first so that the "time" value put into params is the same one
        // covered by the signature below.
        String unixTimeString = TimeUtil.unixTimeString();
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("authorize_code", authorizeCode);
        params.put("scope", "base");
        params.put("app_id", SdkInfo.getInstance().getAppId());
        params.put("time", unixTimeString);
        // The signature is computed from params as they stand now, so it covers every key put
        // above, including time and app_id. A key added after this point, such as "sign" itself,
        // is not part of what was signed.
        String sign = DeviceInfo.getInstance().getTokenSign(params, partnerSecret);
        params.put("sign", sign);

        AccountHttpHelper.getInstance().getAccessToken(params, unionCallBack);
    }

    public void getUserInfo(String token, UnionCallBack<UserCenter> unionCallBack, Context context) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", token);
        // The context is passed through to the HTTP helper for the user-info request.
        AccountHttpHelper.getInstance().getUserInfo(params, unionCallBack, context);
    }

    public void checkBindTel(String token, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", token);
        AccountHttpHelper.getInstance().checkBindTel(params, unionCallBack);
    }

    public void requestVerifyCode(UserInfo userInfo, String smsType, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("phone", userInfo.getTelNum());
        // Only the phone number comes from userInfo; the SMS type is passed separately to the
        // helper.
        AccountHttpHelper.getInstance().requestSMSCode(params, smsType, unionCallBack);
    }

    /**
     * @param isbind 作为 rebind 参数上传
     */
    public void bindTel(UserInfo userInfo, int isbind, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("phone", userInfo.getTelNum());
        params.put("code", userInfo.getVerifyCode());
        // Binding needs the phone, the SMS verification code and the access token, all read from
        // userInfo.
        params.put("access_token", userInfo.getToken());
        params.put("rebind",isbind);
        AccountHttpHelper.getInstance().bindTel(params, unionCallBack);
    }

    public void unBindTel(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("phone", userInfo.getTelNum());
        params.put("code", userInfo.getVerifyCode());
        params.put("access_token", userInfo.getToken());
        AccountHttpHelper.getInstance().unBindTel(params, unionCallBack);
    }

    public void identityBind(String token,String realname,String idcard, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", token);
        params.put("id_card", idcard);
        params.put("real_name",realname);
        AccountHttpHelper.getInstance().identityBind(params, unionCallBack);
    }

    public void resetPassword(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("raw_password", userInfo.getPassword());
        String new_password = userInfo.getNewPassword();
        // The same new password is sent as both new_password and repeat_password, so the
        // confirmation field always matches.
        params.put("new_password", new_password);
        params.put("repeat_password", new_password);
        params.put("access_token", userInfo.getToken());
        // The uid is passed beside the map rather than inside it.
        AccountHttpHelper.getInstance().resetPassword(params, userInfo.getUid(), unionCallBack);
    }

    /*
    *忘记密码
    * */
    public void forgetPassword(UserInfo userInfo, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // Recovery is keyed by phone and verification code only; no access token is sent.
        params.put("code", userInfo.getVerifyCode());
        params.put("password", userInfo.getNewPassword());
        params.put("phone", userInfo.getTelNum());
        AccountHttpHelper.getInstance().forgetPassword(params, unionCallBack);
    }

    public static String md5Password(String password) {
        // Hashes the password joined with its own md5 value. For example, "abc" becomes md5("abc"
        // + md5("abc")).
        return EncryptUtil.md5(password + EncryptUtil.md5(password));
    }

    public void getAppConfig(UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        AccountHttpHelper.getInstance().getAppConfig(params, unionCallBack);
    }

    public Boolean findRegisterTimeIsToday(Context context, String name) {
        Boolean isRegisterDate = false;
        //查找用户信息
        UserDao userDao = UserDao.getInstance(context);
        // The stored register time is treated as seconds and scaled to milliseconds. The long
        // literal keeps the multiplication in long arithmetic; for example, 1700000000 becomes
        // 1700000000000.
        long registerMillis = userDao.findRegisterTime(name) * 1000l;
        // A zero or negative value means no register time is recorded, and the result is false.
        if (registerMillis <= 0) {
            isRegisterDate = false;
        } else {
            Date register = new Date(registerMillis);

            // TimeUtil.IsToday takes a formatted date string, so the time is formatted with this
            // pattern first. If IsToday throws ParseException, the result stays false.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateRegister = formatter.format(register);
            try {
                isRegisterDate = TimeUtil.IsToday(dateRegister);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isRegisterDate;
    }

    //判断是否注册之前游戏内就下载过appconfig
    public Boolean findRegisterBefore(Context context, String name) {
        //查找用户信息
        UserDao userDao = UserDao.getInstance(context);
        Boolean isUpdateBefore;
        int result = userDao.findRegisterBefore(name);
        // Only a stored value of exactly 1 counts as true; any other value gives false.
        if (result == 1) {
            isUpdateBefore = true;
        } else {
            isUpdateBefore = false;
        }
        return isUpdateBefore;
    }

    //设置注册之前更新过appconfig
    public void setRegisterBefore(Context context, String name) {
        //设置用户信息（注册之前调用过appconfig）
        UserDao userDao = UserDao.getInstance(context);
        // Writes 1, the same value findRegisterBefore tests for.
        boolean result = userDao.updateIsUpdateBefore(name, 1);
        LogUtil.d("setRegisterBefore update = " + result);
    }

    public void setTTCharge(Context context, String name, int ttcharge) {
        //设置用户信息（充值金额）
        UserDao userDao = UserDao.getInstance(context);
        // The amount is stored against the account name, and the update result is only logged.
        boolean result = userDao.updateTTCharge(name, ttcharge);
        LogUtil.d("setRegisterBefore update = " + result);
    }

    public int getTTCharge(Context context, String name) {
        //获取充值金额
        UserDao userDao = UserDao.getInstance(context);
        // Reads back the amount stored by setTTCharge for the same name.
        return userDao.findUpdateTTCharge(name);
    }


    public void requestPhoneRegister(String phone, String captcha, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("phone", phone);
        // The captcha is sent under the key "code", the same key the bind and recovery requests
        // use for verification codes.
        params.put("code", captcha);
        AccountHttpHelper.getInstance().requestPhoneRegister(params, unionCallBack);
    }

    public void phoneVerifyAuth(String phone, String captcha, String accessToken, UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("phone", phone);
        params.put("code", captcha);
        // Phone verification additionally carries the account's access token.
        params.put("access_token", accessToken);
        AccountHttpHelper.getInstance().phoneVerifyAuth(params, unionCallBack);
    }
}
