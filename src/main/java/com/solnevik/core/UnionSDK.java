/*
 * Gives games a single facade for init, login, payment, logout and exit, plus Activity lifecycle
 * hooks; each call checks its arguments and passes the work to one LogicAction instance. Caller
 * callbacks are wrapped in inner callback objects kept in public static fields. The logout
 * callback must be registered before init, and onLoginRsp must run after login so that the stored
 * user info is complete before pay. Lifecycle hooks show, hide or release a floating user-center
 * window held in a static adapter, and forward resume and pause to TeaAgent when its settings
 * exist.
 */
package com.solnevik.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.core.action.LogicAction;
import com.solnevik.core.adapter.UserCenterAdapter;
import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.interfaces.IActivityLifecycle;
import com.solnevik.core.interfaces.IUnionSdk;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginManager;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.pay.PayManager;
import com.solnevik.core.usercenter.UserManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 统一接口
 */

public class UnionSDK implements IActivityLifecycle, IUnionSdk {

    /**
     * Created on the first getInstance call, without any locking.
     */
    private static UnionSDK sInstance = null;
    /**
     * Starts as an empty object and is replaced in onLoginRsp; pay reads its fields by reflection
     * and refuses to continue while any checked field is null.
     */
    private UnionUserInfo mUserInfo = new UnionUserInfo();
    private LogicAction mLogicAction;
    /**
     * Shared across calls and created on demand by login or onLoginRsp; onDestroy releases it and
     * sets it to null, so a later login builds a new one.
     */
    public static UserCenterAdapter mUserCenterAdpater;
    /**
     * Each wrapper is replaced on every matching call; init checks that the logout wrapper is
     * already set.
     */
    public static LogicAction.LogoutInnerCallback sLogoutInnerCallback = null;
    public static LogicAction.ExitInnerCallback sExitInnerCallback = null;
    public static PayManager.PayInnerCallback sPayInnerCallback = null;
    public static LoginManager.LoginInnerCallback sLoginInnerCallback = null;

    private UnionSDK() {
        mLogicAction = new LogicAction();
    }

    public static UnionSDK getInstance() {
        if (null == sInstance) {
            sInstance = new UnionSDK();
        }
        return sInstance;
    }


    /**
     * 登出回调在初始化函数前调用
     * @param logout
     */
    @Override
    public void setLogoutCallBack(UnionCallBack logout) {
        LogUtil.d("UnionSDK setLogoutCallBack");
        if (null == logout) {
            String error = "UnionSDK logout fail,UnionCallBack can not be null";
            throw new RuntimeException(error);
        }
        // Created as an inner instance of mLogicAction, so the wrapper is bound to that object.
        sLogoutInnerCallback = mLogicAction.new LogoutInnerCallback(logout);
    }

    @Override
    public void init(Context activity, UnionCallBack<JSONObject> unionCallBack) {
        LogUtil.d("UnionSDK init");
        LogicAction.InitInnerCallback initInnerCallback = mLogicAction.new InitInnerCallback(unionCallBack);
        if (unionCallBack == null) {
            String error = "UnionSDK init fail,UnionCallBack can not be null";
            throw new RuntimeException(error);
        }
        if (null == activity) {
            String error = "UnionSDK init fail,context can not be null";
            LogUtil.e(error);
            unionCallBack.onFailure(error);
        } else {
            // A missing logout callback fails init at once; the caller hears it directly, as the
            // inner callback needs the context that mLogicAction.init has not set yet.
            if (sLogoutInnerCallback == null) {
                String error = "UnionSDK init fail,請把setLogoutCallBack放在init接口前調用";
                LogUtil.e(error);
                unionCallBack.onFailure(error);
                return;
            }
            // Reached only with a non-null context and a logout callback already registered.
            mLogicAction.init(activity, initInnerCallback);

        }
    }

    @Override
    public void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("UnionSDK login");
        // The adapter is built from the login context only when none exists yet; later logins
        // reuse it.
        if(mUserCenterAdpater == null)
            mUserCenterAdpater = new UserCenterAdapter(context);
        sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(unionCallBack);

        if (unionCallBack == null) {
            String error = "UnionCallBack<LoginResponse> can not be null.";
            throw new RuntimeException(error);
        }
        if (null == context) {
            String error = "UnionSDK login fail,context can not be null";
            LogUtil.e(error);
            unionCallBack.onFailure(error);
        } else {
            // The raw callback is passed on here, not the inner wrapper stored above.
            mLogicAction.login(context, userInfo, unionCallBack);
        }
    }

    @Override
    public void fastLogin(Context context, UnionCallBack<FastLoginResponse> unionCallBack) {
        LogUtil.d("UnionSDK FastLogin");
        if (unionCallBack == null) {
            String error = "UnionCallBack<FastLoginResponse> can not be null.";
            throw new RuntimeException(error);
        }
        if (null == context) {
            String error = "UnionSDK FastLogin fail,context can not be null";
            LogUtil.e(error);
            unionCallBack.onFailure(error);
        } else {
            mLogicAction.fastLogin(context, unionCallBack);
        }
    }

    @Override
    public void regist(UserInfo userInfo, UnionCallBack unionCallBack) {
        if (unionCallBack == null) {
            String error = "UnionCallBack can not be null.";
            throw new RuntimeException(error);
        }
        mLogicAction.regist(userInfo, unionCallBack);
    }

    @Override
    public void getUserInfo(String token, UnionCallBack<UserCenter> unionCallBack, Context context) {

        if (unionCallBack == null) {
            String error = "UnionCallBack can not be null.";
            throw new RuntimeException(error);
        }
        mLogicAction.getUserInfo(token, unionCallBack, context);
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        LogUtil.d("UnionSDK onLoginRsp");
        LogUtil.d("UnionSDK UnionUserInfo = " + userInfo);
        // A null user info returns before anything is stored, so is_login keeps its previous
        // value.
        if (userInfo != null) {
            PreferenceUtil.putString(context, "access_token", userInfo.getAccess_token());
            PreferenceUtil.putString(context, "username", userInfo.getUnion_user_account());
            PreferenceUtil.putBoolean(context, "is_login", true);//设置初始登录状态、
        } else {
            return;
        }
        // The account set here comes from the stored "cur" entry and replaces the one already
        // saved under "username".
        userInfo.setUnion_user_account(UserDao.getInstance(context.getApplicationContext()).findPassword("cur"));
        if(mUserCenterAdpater == null)
            mUserCenterAdpater = new UserCenterAdapter(context);
        mUserCenterAdpater.setUserInfo(userInfo);
        // The context must be an Activity; any other Context type throws ClassCastException at
        // this cast.
        Activity activity = (Activity) context;
        // showFloatWindow is called twice: here on the UI thread, and again further below on the
        // calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUserCenterAdpater.showFloatWindow();
            }
        });
        mUserInfo = userInfo;
        UserManager.getInstance().setUserInfo(mUserInfo);
        UserInfo userInfoBack = new UserInfo();
        userInfoBack.setUserAccount(userInfo.getUnion_user_account());
        userInfoBack.setUid(userInfo.getUnion_user_id());
        userInfoBack.setToken(PreferenceUtil.getString(context, "access_token"));

        // No callback is given for this check, so its result is not passed back to any caller.
        mLogicAction.checkBindTel(userInfo.getAccess_token(), userInfo.getUnion_user_id(), null, context);
        mUserCenterAdpater.showFloatWindow();

//        头条归因
        if(SdkInfo.getInstance().getTtName() == null || SdkInfo.getInstance().getTtName().equals("null") || SdkInfo.getInstance().getTtAid() == null || SdkInfo.getInstance().getTtAid().equals("null")) {

        }else {
            LogUtil.e("TTName=="+SdkInfo.getInstance().getTtName()+"===TTAdid=="+SdkInfo.getInstance().getTtAid());
            EventUtils.setLogin(userInfo.getUnion_user_account(),true);
            TeaAgent.setUserUniqueID(userInfo.getUnion_user_id());
            upPurchaseToTouTiao(context, userInfo);
        }

    }

    /**
     * Reports a one-time purchase event for an account that was registered today and has an rm
     * above zero on the server, then records that the report was made. Example: an account
     * registered today, never reported, with rm 5 sends one event carrying the stored charge; on
     * the next login the record is found, so no request is made.
     */
    public void upPurchaseToTouTiao(final Context context, final UnionUserInfo userInfo){
        final AccountManager accountManager = new AccountManager();
        final boolean isTodayRegister = accountManager.findRegisterTimeIsToday(context,userInfo.getUnion_user_account());//判断是今天注册的 true
        LogUtil.d("upPurchaseToTouTiao isTodayRegister = "+isTodayRegister);
        boolean isNotUpdateBefore = accountManager.findRegisterBefore(context,userInfo.getUnion_user_account()) == false;//没上传过 true
        LogUtil.d("upPurchaseToTouTiao isNotUpdateBefore = "+isNotUpdateBefore);
        // The charge is read before the request starts, so the event carries the value stored at
        // this moment.
        final int charge = accountManager.getTTCharge(context,userInfo.getUnion_user_account());
        if(isNotUpdateBefore) {
            accountManager.getUserInfo(userInfo.getAccess_token(), new UnionCallBack<UserCenter>() {
                @Override
                public String onSuccess(UserCenter userCenter) {

                    // An rm of 0 or less sends no event and records nothing.
                    boolean isRmNotEmpty = userCenter.getRm() > 0;
                    if(isTodayRegister && isRmNotEmpty && isNotUpdateBefore) {
                        // 上报头条付费事件，并记录已上报
                        EventUtils.setPurchase("tt","元宝","1",60,"ali",null,true, charge);

                        // Marks the account as reported, so the isNotUpdateBefore check fails on
                        // every later login.
                        accountManager.setRegisterBefore(context,userInfo.getUnion_user_account());
                    }
                    return null;
                }

                @Override
                public void onFailure(String error) {

                }
            }, context);
        }
    }

    @Override
    public void onCheckBindPhone(String token, String uid, UnionCallBack unionCallBack, Context context) {
        mLogicAction.checkBindTel(token, uid, unionCallBack, context);
    }

    @Override
    public boolean isInited() {
        return mLogicAction.isSDKInit();
    }

    @Override
    public void logout(Context context, UnionCallBack... unionCallBack) {
        // Role and server values saved by pay are cleared first, whichever logout path follows.
        PreferenceUtil.putString(context, "rolename", "");
        PreferenceUtil.putString(context, "roleid", "");
        PreferenceUtil.putString(context, "server_id", "");

        // When the web-app flag is set, the first callback argument is wrapped and used, so at
        // least one must be passed. Otherwise the logout callback registered before init is used.
        Boolean isWebApp = PreferenceUtil.getBoolean(context, "isWebH5App");
        if(!isWebApp) {
            mLogicAction.logout(context, sLogoutInnerCallback);
        }else {
            mLogicAction.logout(context, mLogicAction.new LogoutInnerCallback(unionCallBack[0]));
        }

    }

    @Override
    public void pay(Context context, PayInfo info, UnionCallBack result) {
        LogUtil.d("UnionSDK pay");
        LogUtil.d("setUserInfo = " + mUserInfo);
        LogUtil.d("payInfo = " + info);
        // The wrapper is stored before the checks, and both failure paths below report through it.
        sPayInnerCallback = new PayManager.PayInnerCallback(result);
        if (result == null) {
            String error = "UnionSDK pay fail,UnionCallBack can not be null";
            throw new RuntimeException(error);
        }
        if (null == context) {
            String error = "UnionSDK pay fail,context can not be null";
            LogUtil.e(error);
            sPayInnerCallback.onFailure(error);

        } else {
            // First pass only logs. Each PayInfo field other than union_extend and pay_type is
            // checked, and a null value or an Integer equal to 0 writes an error line. For
            // example, a zero Integer field logs "<name> can not be 0", yet payment continues.
            Class payCls = info.getClass();
            Field[] payFields = payCls.getDeclaredFields();
            for (Field field : payFields) {
                field.setAccessible(true);
                try {
                    if (!field.getName().equals("union_extend") && !field.getName().equals("pay_type") && !field.isSynthetic()) {
                        if (null == field.get(info)) {
                            String error = field.getName() + " can not be " + field.get(info);
                            LogUtil.e(error);
                        } else if (field.get(info).getClass().getName().equals("java.lang.Integer")) {
                            if (((Integer) field.get(info)).intValue() == 0){
                                String error = field.getName() + " can not be " + field.get(info);
                                LogUtil.e(error);
                            }

                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Second pass fails hard: any null field of the logged-in user info, apart from
            // union_app_id and union_channel, fails the payment through the inner callback. Since
            // mUserInfo starts empty, this happens when onLoginRsp has not run.
            Class cls = mUserInfo.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    if (!field.getName().equals("union_app_id") && !field.getName().equals("union_channel") && !field.isSynthetic()) {
                        if (null == field.get(mUserInfo)) {
                            String error = field.getName() + " can not be " + field.get(mUserInfo);
                            LogUtil.e(error);
                            LogUtil.e("获取用户token失败，请检查登录校验后是否调用LoginRsp接口");
                            sPayInnerCallback.onFailure(error);
                            return;
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Role and server ids are saved only after the user-info check passes; logout clears
            // them again.
            PreferenceUtil.putString(context, "rolename", info.getRole_name());
            PreferenceUtil.putString(context, "roleid", info.getRole_id());
            PreferenceUtil.putString(context, "server_id", info.getServer_id());
            // The raw result callback goes to LogicAction, while the wrapper stays in
            // sPayInnerCallback.
            mLogicAction.pay(context, mUserInfo, info, result);
        }
    }

    @Override
    public void exit(Context activity, ExitCallBack exitCallBack) {
        LogUtil.d("UnionSDK exit");
        sExitInnerCallback = mLogicAction.new ExitInnerCallback(exitCallBack);
        if (exitCallBack == null) {
            String error = "UnionSDK exit fail,UnionCallBack can not be null";
            throw new RuntimeException(error);
        }
        if (null == activity) {
            String error = "UnionSDK exit fail,context can not be null";
            LogUtil.e(error);
            // With no context, the exit wrapper tells the game to continue instead of exiting.
            sExitInnerCallback.onContinueGame();
        } else {
            // The exit result reaches the caller through sExitInnerCallback, which is set above.
            mLogicAction.exit(activity);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("UnionSDK onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d("UnionSDK onStart");
    }

    //判断是不是聚合sdk的应用宝账号
    private boolean isJuheSdkYYbAccount(String token) {
        // Returns true only when the token has a part after "~" whose comma list has at least two
        // items and whose first item parses to 0 or 1. For example, "abc~1,x" gives true and
        // "abc~2,x" gives false. A token with no "~" is saved as the access token instead, and a
        // non-numeric first item throws NumberFormatException.
        boolean isYybByApi = false;

        String[] parts = token.split("~");
        if (parts.length > 1) {
            String[] newAccounts = parts[1].split(",");
            if (newAccounts.length > 1) {

                int mark = Integer.parseInt(newAccounts[0]);
                if (mark == 0 || mark == 1) {
                    isYybByApi = true;
                }
            }
        } else {
            //修改用户中心用的token
            PreferenceUtil.putString(UnionApplication.getContext(), "access_token", token);
        }
        return isYybByApi;
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("UnionSDK onResume");

//        头条归因
        if(SdkInfo.getInstance().getTtName() == null || SdkInfo.getInstance().getTtName().equals("null") || SdkInfo.getInstance().getTtAid() == null || SdkInfo.getInstance().getTtAid().equals("null")) {

        }else {

            TeaAgent.onResume(activity);
        }


        // The window comes back on resume only while is_login is true and an adapter exists;
        // onPause hides it.
        if (PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_login")) {
            if(mUserCenterAdpater!=null) {
                String access_token = PreferenceUtil.getString(UnionApplication.getContext(), "access_token");
                if (null != mUserCenterAdpater)
                    mUserCenterAdpater.showFloatWindow();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("UnionSDK onPause");
//        头条归因
        if(SdkInfo.getInstance().getTtName() == null || SdkInfo.getInstance().getTtName().equals("null") || SdkInfo.getInstance().getTtAid() == null || SdkInfo.getInstance().getTtAid().equals("null")) {

        }else {
            TeaAgent.onPause(activity);
        }
        if (null != mUserCenterAdpater) {
            mUserCenterAdpater.hideFloatWindow();
        }
    }

    @Override
    public void showOrHideFloatWindow(boolean showOrHide) {
        // Only a false argument has an effect, hiding the window; true does nothing here.
        LogUtil.d("UnionSDK onPause");
        if(!showOrHide && null != mUserCenterAdpater)
            mUserCenterAdpater.hideFloatWindow();

    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop");

    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d("UnionSDK onDestroy");

        PreferenceUtil.putBoolean(activity.getApplicationContext(), "is_login",false);//应用被关闭时，还原初始状态，（防止悬浮球残留）
        if (null != mUserCenterAdpater) {
            // Released and cleared, so the next login creates a new adapter from a live context.
            mUserCenterAdpater.release();
            mUserCenterAdpater = null;
        }
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart");
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        LogUtil.d("UnionSDK onActivityResult");
        // Results are forwarded only once login or onLoginRsp has created an adapter.
        if(null != mUserCenterAdpater) {
            mUserCenterAdpater.onActivityResult(requestCode, resultCode, data);
        }
    }

}
