/*
 * Runs the SDK's logic entry points. init stores the context and the SdkInfo and DeviceInfo
 * singletons, forces the stored login flag to false and starts an activation request, and
 * isSDKInit later gates login on those fields being set. Login, exit, payment, the anti-addiction
 * dialog and the bind-phone and VIP prompts are opened through UiAction. Account calls wrap
 * AccountManager callbacks and pass results straight through. Logout and the prompt decisions read
 * and write PreferenceUtil keys and the user database, and the inner callback classes re-post
 * results to the UI thread of mContext, which must be an Activity.
 */
package com.solnevik.core.action;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.solnevik.core.common.bean.DeviceInfo;
import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.common.constants.Url;
import com.solnevik.core.db.DbNotifacationDao;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.httpServer.AccountHttpHelper;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.interfaces.ILogicAction;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.pay.PayManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LogicAction implements ILogicAction {
    /**
     * Set by init and replaced by exit; the inner callbacks cast it to Activity, and showDialog,
     * showVIPDialog and checkBindTel's toast use it rather than a context passed in.
     */
    private Context mContext;
    private SdkInfo mSdkInfo;
    private DeviceInfo mDeviceInfo;
    /**
     * Created only in init, so fastLogin, regist and getUserInfo throw NullPointerException if
     * called before init.
     */
    private AccountManager accountManager;


    @Override
    public void init(Context context, UnionCallBack<JSONObject> unionCallBack) {
        // The permission request runs before the info singletons are built from the application
        // context, and activation runs last.
        mContext = context;
        //申请权限
        checkAndRequestPermisson(context);
        mSdkInfo = SdkInfo.getInstance().init(context.getApplicationContext());
        mDeviceInfo = DeviceInfo.getInstance().init(context.getApplicationContext());
        accountManager = new AccountManager();
        setDebugMode(mSdkInfo.isDebugEnable());
        // Forcing is_login to false means a logout issued before any login reports failure.
        PreferenceUtil.putBoolean(context.getApplicationContext(), "is_login", false);

        activate(unionCallBack);

    }
    /**
     * Switches LogUtil output on or off according to the SdkInfo debug flag read in init.
     */
    private void setDebugMode(boolean isDebugEnable) {
        if (isDebugEnable) {
            LogUtil.d("UnionSDK had open debug model");
            LogUtil.enableLog();
        } else {
            LogUtil.d("UnionSDK had close debug model");
            LogUtil.disableLog();
        }
    }

    private void startService(Context context) {
        // Loads the UI class by name and calls its startService(Context) on a new instance; any
        // lookup or invocation failure is only printed.
        try {
            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
            Method m1 = cls.getDeclaredMethod("startService", Context.class);
            m1.invoke(cls.newInstance(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 替换系统字体
     */
    private void replaceFont(Context context) {
        try {
            // Loads the bundled font asset and writes it into Typeface's static SERIF field by
            // reflection, so later uses of the serif default get this font; a missing asset or
            // inaccessible field is only printed.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fz.ttf");
            Field field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void activate(UnionCallBack initInnerCallback) {
        // The request carries an empty parameter map; the caller's callback and mContext are
        // handed to AccountHttpHelper unchanged.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        AccountHttpHelper.getInstance().activate(dataMap, initInnerCallback, mContext);
    }

    /**
     * Collects whichever of the phone-state and external-storage permissions are not granted and
     * asks for them in one request; when both are granted no request is made.
     */
    private  void checkAndRequestPermisson(Context context) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            needRequestPermissonList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            needRequestPermissonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needRequestPermissonList.size() != 0) {
            UiUtil.requestSelfPermission(context,
                    needRequestPermissonList.toArray(new String[0]));
        }
    }

    @Override
    public void login(Context context, UserInfo userInfo, UnionCallBack<LoginResponse> unionCallBack) {

        // The callback is used only on the not-initialised path; on success the login UI itself
        // takes over.
        if (isSDKInit()) {
            LogUtil.d("UnionSDK invokeLoginUI");
            new UiAction().invokeLoginUI(context);
        } else {
            String msg = "UnionSDK not init yet";
            LogUtil.e(msg);
            unionCallBack.onFailure(msg);
        }
    }

    public void fastLogin(Context context, final UnionCallBack<FastLoginResponse> loginInnerCallback) {
        // Wraps the caller's callback so AccountManager's result or message is forwarded
        // unchanged; the wrapper's onSuccess returns null.
        accountManager.fastLogin(context, new UnionCallBack<FastLoginResponse>() {
            @Override
            public String onSuccess(FastLoginResponse fastLoginResponse) {
                loginInnerCallback.onSuccess(fastLoginResponse);
                return null;
            }

            @Override
            public void onFailure(String msg) {
                loginInnerCallback.onFailure(msg);
            }
        });
    }

    public void regist(UserInfo userInfo, final UnionCallBack callBack) {
        // Same pass-through wrapping as fastLogin, for registration.
        accountManager.register(userInfo, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                callBack.onSuccess(o);
                return null;
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    public void getUserInfo(String access_token, final UnionCallBack<UserCenter> callBack, Context context) {
        // Same pass-through wrapping, with the context handed on to AccountManager.
        accountManager.getUserInfo(access_token, new UnionCallBack<UserCenter>() {

            @Override
            public String onSuccess(UserCenter userCenter) {
                callBack.onSuccess(userCenter);
                return null;
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        }, context);
    }

    @Override
    public void logout(Context context, final UnionCallBack unionCallBack) {
        // is_login is read through mContext, while the role name, role id, server id and access
        // token are blanked through the passed context; is_login itself is not cleared here, only
        // by LogoutInnerCallback.
        if (PreferenceUtil.getBoolean(this.mContext, "is_login")) {

            LogUtil.d("UnionSDK logout onSuccess");

            PreferenceUtil.putString(context, "rolename", "");

            PreferenceUtil.putString(context, "roleid", "");

            PreferenceUtil.putString(context, "server_id", "");

            PreferenceUtil.putString(context, "access_token", "");
            unionCallBack.onSuccess(null);

        } else {
            LogUtil.d("UnionSDK logout onFailure");
            unionCallBack.onFailure("没有登录");
        }

    }

    @Override
    public void pay(final Context context, final UnionUserInfo unionUserInfo, final PayInfo payInfo,
                    final UnionCallBack unionCallBack) {
        LogUtil.d("UnionSDK invokePayUI");
        // PayManager is loaded with the user and order before the anti-addiction query runs.
        PayManager.getInstance().init(unionUserInfo, payInfo);
        PayManager.getInstance().isAntiAddiction(new UnionCallBack<Boolean>() {
            @Override
            public String onSuccess(Boolean aBoolean) {
                // True opens the payment page at the HTTPS pay base URL and false shows the
                // anti-addiction dialog; neither path reports success to the caller's callback,
                // only a query failure is forwarded.
                if(aBoolean) {
                    new UiAction().invokePayUI(context, unionUserInfo, payInfo, Url.H5_PAY_BASE_URL_HTTPS);
                } else {
                    new UiAction().invokeAntiAddictionDialog(context);
                }
                return null;
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d(msg);
                unionCallBack.onFailure(msg);
            }

        });
    }


    @Override
    public void checkBindTel(final String access_token, final String uid, final UnionCallBack unionCallBack, final Context context) {
        // An empty token shows a re-login toast and returns before any request is made.
        if (TextUtils.isEmpty(access_token)) {
            UiUtil.showShortToast(mContext, "请重新登录");
            LogUtil.e("please re login.");
            return;
        }
        // A local AccountManager is used here, so this works even when the field was not yet
        // created by init.
        AccountManager accountManager = new AccountManager();
        accountManager.getUserInfo(access_token, new UnionCallBack<UserCenter>() {
            @Override
            public String onSuccess(UserCenter userCenter) {
                // A stored notification id that the notification table does not yet contain opens
                // the notification UI by reflection.
                if (!TextUtils.isEmpty(PreferenceUtil.getString(context, "by_notifacation_id"))) {
                    String noti_id = PreferenceUtil.getString(context, "by_notifacation_id");
                    DbNotifacationDao dao = DbNotifacationDao.getInstance(context);
                    if (!dao.findNotiId(noti_id)) {
                        try {
                            Class<?> cls = Class.forName("com.sdk.invoke.InvokeUi");
                            Method m1 = cls.getDeclaredMethod("invokeNotification", Context.class);
                            m1.invoke(cls.newInstance(), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // The bind-phone and VIP prompts are decided independently, so both can appear;
                // the bind UI is opened with mContext while the VIP UI uses the passed context.
                if (showDialog(userCenter)) {
                    new UiAction().invokeBindTelInstructionUI(mContext, access_token, uid);
                }
                if (showVIPDialog(userCenter, uid)) {
                    new UiAction().invokeNewUISVipContact(context);
                }
                return null;
            }

            // A failed user-info fetch produces no prompt and no callback.
            @Override
            public void onFailure(String msg) {

            }
        }, context);
    }


    /**
     * Prompts only unbound accounts with getRm() above zero, when no username was stored, a
     * different one was stored, or the same one was stored at least a day ago. saveTime runs on
     * every call, even when false is returned, so for one account the day is measured from the
     * previous check, not the previous prompt. Example: last stored 1000 ms, now 86401000 ms gives
     * a gap of exactly 86400000, so it prompts.
     */
    private boolean showDialog(UserCenter userCenter) {
        long lastShownTime = 0;
        long currentTime = System.currentTimeMillis();
        String latest = PreferenceUtil.getString(mContext, "showLatestBindPhoneTime");

        if (!TextUtils.isEmpty(latest)) {
            // saveTime only ever writes a decimal long here, which Long.parseLong reads back.
            lastShownTime = Long.parseLong(latest);
        }
        String username = PreferenceUtil.getString(mContext, "showLatestBindPhoneUid");
        boolean firstLogin;
        if (TextUtils.isEmpty(username)) {
            firstLogin = true;
        } else {
            firstLogin = false;
        }


        boolean result;
        if (userCenter.isIs_bind_phone()) {
            result = false;
        } else if (firstLogin) {//first login
            if (userCenter.getRm() > 0) {
                result = true;
            } else {
                result = false;
            }

        } else if (PreferenceUtil.getString(mContext, "showLatestBindPhoneUid").equals(userCenter.getUsername())) {
            if (userCenter.getRm() > 0) {
                // 同一账号一天内只提示一次
                if (currentTime > lastShownTime && currentTime - lastShownTime >= 86400000L) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

        } else {//login different account
            if (userCenter.getRm() > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        saveTime(currentTime, userCenter);
        return result;
    }


    /**
     * True only for is_svip == 1 users whose UserDao flag is not 1, and the flag is set to 1 in
     * the same call, so later calls for that username return false once it reads back as 1.
     */
    private boolean showVIPDialog(UserCenter userCenter, String uid) {
        boolean isVip;
        if (userCenter.getIs_svip() == 1) {
            isVip = true;
        } else {
            isVip = false;
        }

        boolean showVip;
        if (!isVip) {
            showVip = false;
        } else {
            UserDao dao = UserDao.getInstance(mContext);

            int showVipBefore = dao.findshowVipBefore(userCenter.getUsername());
            if (showVipBefore == 1) {
                showVip = false;
            } else {
                showVip = true;
                dao.updateShowVipBefore(userCenter.getUsername(), 1);
            }

        }
        return showVip;
    }

    private void saveTime(long currentTime, UserCenter userCenter) {
        // Username and time are stored together so the next showDialog can tell first login, same
        // account or different account.
        PreferenceUtil.putString(mContext, "showLatestBindPhoneUid", userCenter.getUsername());
        PreferenceUtil.putString(mContext, "showLatestBindPhoneTime", currentTime + "");
    }

    @Override
    public void exit(Context context) {
        LogUtil.d("UnionSDK invokeExitUI");
        // Replaces mContext, so later inner callbacks and prompt checks run against this context.
        mContext = context;
        new UiAction().invokeExitUI(context);
    }

    @Override
    public boolean isSDKInit() {
        // True only once init has set all three fields; exit sets mContext but not the other two.
        if (mContext == null || mSdkInfo == null || mDeviceInfo == null) {
            return false;
        }
        return true;
    }

    public void addByAccount(String account, String password, Context context) {
        // Adds the account only when UserDao has no record of it and then marks it current under
        // the key "cur"; an existing account is left unchanged and not made current.
        UserDao dao = UserDao.getInstance(context);
        if (!dao.findUserAccount(account)) {
            boolean addResult = dao.add(account, password);
            LogUtil.e("addResult==" + addResult);
            dao.update("cur", account);
        }
    }

    /**
     * Relays activation results onto mContext's UI thread; a non-Activity mContext makes the cast
     * throw ClassCastException.
     */
    public class InitInnerCallback implements UnionCallBack<JSONObject> {
        private UnionCallBack<JSONObject> unionCallBack;

        public InitInnerCallback(UnionCallBack<JSONObject> unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public String onSuccess(final JSONObject jsonData) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(jsonData);
                }
            });
            return null;
        }

        @Override
        public void onFailure(final String msg) {
            // After the caller hears of the failure, a non-cancelable dialog offers one button
            // that ends the process with System.exit(0), so a failed init cannot be dismissed to
            // continue.
            LogUtil.d("InitInnerCallback onFailure : " + msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("初始化失败,退出游戏");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            });
                    builder.create().show();
                }
            });

        }
    }


    /**
     * On success is_login is set to false before null is forwarded on the UI thread; on failure a
     * toast shows the message, the message is forwarded and is_login is left as it was.
     */
    public class LogoutInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public LogoutInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public String onSuccess(Object t) {
            LogUtil.d("LogoutInnerCallback onSuccess");
            PreferenceUtil.putBoolean(mContext, "is_login", false);

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
            return null;
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LogoutInnerCallback onFailure : " + msg);
            UiUtil.showShortToastOnUiThread(mContext, msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });

        }
    }


    /**
     * Forwards both exit choices to the wrapped ExitCallBack on mContext's UI thread.
     */
    public class ExitInnerCallback implements ExitCallBack {
        private ExitCallBack exitCallBack;

        public ExitInnerCallback(ExitCallBack exitCallBack) {
            this.exitCallBack = exitCallBack;
        }

        @Override
        public void onExitGame() {
            LogUtil.d("ExitInnerCallback onExitGame");

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onExitGame();
                }
            });
        }

        @Override
        public void onContinueGame() {
            LogUtil.d("ExitInnerCallback onContinueGame");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitCallBack.onContinueGame();
                }
            });
        }
    }


}
