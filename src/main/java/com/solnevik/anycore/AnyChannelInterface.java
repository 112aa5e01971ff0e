/*
 * Static facade a game calls for login, payment, reports and lifecycle, with each call forwarded
 * to one channel adapter that is created by reflection on first use. Around those calls it talks
 * to the gateway through AccountHttpHelper: activation and the api-type query in init, the token
 * exchange, the login report, optional role and prop reports, and pay init. Shared state ties the
 * calls together: sUserInfo, set by onLoginRsp, feeds the role reports and the pay page, and
 * preference flags choose the paths in uploadUserData, uploadPropData, pay and showService.
 * onCreate must run first, because it gives SdkInfo the context that getChannel needs to read the
 * adapter's class name. onLoginRsp should come before role reports or payment so the user fields
 * are filled.
 */
package com.solnevik.anycore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.anycore.bean.DeviceInfo;
import com.solnevik.anycore.bean.LoginResponse;
import com.solnevik.anycore.bean.PayInfo;
import com.solnevik.anycore.bean.RoleInfo;
import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.bean.ServiceInfo;
import com.solnevik.anycore.bean.TokenResponse;
import com.solnevik.anycore.bean.UnionCode;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.common.constants.Url;
import com.solnevik.anycore.http.AccountHttpHelper;
import com.solnevik.anycore.http.PayManager;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.ui.AnyServiceActivity;
import com.solnevik.anycore.ui.PayActivity;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What a game calls: each call goes to the channel adapter (the class named in the
 * ANY_CHANNEL_API meta-data, created on the first onCreate), and the anycore gateway hears of the
 * activation, the login, the role and purchase reports it asks for, and the token exchange.
 */
public class AnyChannelInterface {

    /** Fallback logout callback of the channel. */
    public static AnyCallBack logoutCallBack;
    /** The game's callback of the payment running on the anycore pay page. */
    public static AnyCallBack sPayInnerCallback;
    /** The game's activity in front, where pushed messages are shown. */
    public static Activity instance;

    /**
     * The single adapter, created on the first getChannel call and reused for the rest of the
     * process.
     */
    private static SingleSDKChannelAPI.SingleSDK sChannel;
    /**
     * Read by changeToken at each call, so a key set later applies to the next exchange.
     */
    private static String sDebugTokenKey = "";
    /**
     * Null until onLoginRsp runs; while null, getRoleParams leaves out uid and token, and
     * openPayPage passes null on to PayManager and the pay page.
     */
    private static UserInfo sUserInfo;

    public AnyChannelInterface() {
    }

    /**
     * The channel's own id; core treats any id but "800" as an aggregated channel.
     */
    public String getAnyJuniorId() {
        return SdkInfo.getInstance().getChannelId();
    }

    /**
     * Builds the adapter from the ANY_CHANNEL_API class name with its public no-arg constructor.
     * Any failure, including a class of the wrong type, is rethrown as a RuntimeException, so a
     * bad entry stops the calling method. For example, an absent meta-data key reads as the text
     * "null", Class.forName("null") throws, and the first onCreate fails.
     */
    private static SingleSDKChannelAPI.SingleSDK getChannel() {
        if (sChannel == null) {
            String className = SdkInfo.getInstance().getChannelApi();
            try {
                sChannel = (SingleSDKChannelAPI.SingleSDK) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("AnyChannelInterface cannot create channel " + className, e);
            }
            LogUtil.d("AnyChannelInterface channel = " + className);
        }
        return sChannel;
    }

    /**
     * SdkInfo.init has to come before getChannel, because the class-name lookup reads meta-data
     * through SdkInfo's stored context.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        instance = activity;
        SdkInfo.getInstance().init(activity);
        DeviceInfo.getInstance().init(activity);
        getChannel().onCreate(activity, savedInstanceState);
    }

    /**
     * The callback is also kept in the static field, so code outside the adapter can reach it.
     */
    public static void setLogoutCallBack(AnyCallBack cb) {
        logoutCallBack = cb;
        getChannel().setLogoutCallBack(cb);
    }

    /**
     * Activates the game with the gateway (which then sends the game's config) while the channel
     * initialises; cb hears the channel's result.
     */
    public static void init(Activity activity, AnyCallBack cb) {
        // Activation is asynchronous and the channel's init at the end does not wait for it, so cb
        // hears the channel's result whether activation succeeds or fails; a failure is only
        // logged.
        instance = activity;
        AccountHttpHelper.getInstance().activate(ServiceInfo.getServerPublicParams(), new AnyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.d("AnyChannelInterface activate success");
                getApiType();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e("AnyChannelInterface activate fail: " + msg);
            }
        });
        getChannel().init(activity, cb);
    }

    /**
     * Runs only after a successful activation and stores the answer's "by" flag under YYBAPITYPE;
     * optBoolean gives false when the key is missing.
     */
    private static void getApiType() {
        AccountHttpHelper.getInstance().getApiType(ServiceInfo.getServerPublicParams(), new AnyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PreferenceUtil.putBoolean(SdkInfo.getInstance().mContext, UnionCode.SPCode.YYBAPITYPE, data.optBoolean("by"));
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e("AnyChannelInterface getApiType fail: " + msg);
            }
        });
    }

    /**
     * The adapter's three-argument login is called with null as its last argument, and its result
     * goes straight to cb.
     */
    public static void login(Activity activity, AnyCallBack<LoginResponse> cb) {
        getChannel().login(activity, cb, null);
    }

    /**
     * The key the token exchange is signed with, for a game that exchanges on the client.
     */
    public static void setDebugTokenKey(String debugTokenKey) {
        sDebugTokenKey = debugTokenKey;
    }

    /**
     * Exchanges the channel's authorize code at the gateway; the answer (with the account as its
     * username) comes on the activity's UI thread.
     */
    public static void changeToken(final Activity activity, String authorizeCode, final String unionUserAccount,
            final AnyCallBack<TokenResponse> cb) {
        // The sign is computed after the auth code and time are put in, so it covers both;
        // anything added to params after the sign line is not covered by it.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put(UnionCode.ServerParams.AUTH_CODE, authorizeCode);
        params.put(UnionCode.ServerParams.TIME, TimeUtil.unixTimeString());
        params.put(UnionCode.ServerParams.SIGN, DeviceInfo.getInstance().getTokenSign(params, sDebugTokenKey));
        AccountHttpHelper.getInstance().changeToken(params, new AnyCallBack<TokenResponse>() {
            @Override
            public void onSuccess(final TokenResponse tokenResponse) {
                // The gateway's answer gets the channel account as its username before the game
                // sees it.
                tokenResponse.setUsername(unionUserAccount);
                // Both outcomes are posted to the activity's UI thread, so cb runs there whatever
                // thread the HTTP answer arrives on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSuccess(tokenResponse);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(msg);
                    }
                });
            }
        });
    }

    /**
     * The game tells who logged in: the channel hears it and the login is reported to the gateway.
     */
    public static void onLoginRsp(Activity activity, UserInfo userInfo) {
        // The token is copied into access_token, so later readers of either field see the same
        // value.
        userInfo.setAccess_token(userInfo.getToken());
        sUserInfo = userInfo;
        // UID and USERNAME are stored; SdkInfo.getOnlineParams reads USERNAME back for the service
        // URL.
        PreferenceUtil.putString(activity, UnionCode.ServerParams.UID, userInfo.getUid());
        PreferenceUtil.putString(activity, UnionCode.SPCode.USERNAME, userInfo.getUserAccount());
        // The channel hears of the login first; the gateway report that follows does not hold
        // anything up, and its result is only logged.
        getChannel().onLoginRsp(activity, userInfo);

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put(UnionCode.ServerParams.ACCESS_TOKEN, userInfo.getToken());
        params.put(UnionCode.ServerParams.UID, userInfo.getUid());
        params.put("username", userInfo.getUserAccount());
        AccountHttpHelper.getInstance().uploadLoginRsp(params, new AnyCallBack<String>() {
            @Override
            public void onSuccess(String alias) {
                LogUtil.d("AnyChannelInterface login reported, alias = " + alias);
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.e("AnyChannelInterface login report fail: " + msg);
            }
        });
    }

    /**
     * Role data (entering a server): sent to the gateway first when its activation asked for role
     * reports, then to the channel.
     */
    public static void uploadUserData(final Activity activity, final RoleInfo roleInfo, final AnyCallBack cb) {
        // Role id, name and server are stored before any request, so getOnlineParams sees them
        // even when the report below fails.
        PreferenceUtil.putString(activity, UnionCode.SPCode.ROLEID, roleInfo.getRole_id());
        PreferenceUtil.putString(activity, UnionCode.SPCode.ROLENAME, roleInfo.getRole_name());
        PreferenceUtil.putString(activity, UnionCode.SPCode.SERVERID, roleInfo.getServer_id());
        // The gateway report comes first only when the stored flag is exactly 1. On failure cb
        // gets the message and the channel is never told; on success the channel call is posted to
        // the UI thread.
        if (PreferenceUtil.getInt(activity, UnionCode.SPCode.ISUPDATEROLE_INFO) == 1) {
            AccountHttpHelper.getInstance().updateRoleInfo(getRoleParams(roleInfo), new AnyCallBack() {
                @Override
                public void onSuccess(Object now) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getChannel().uploadUserData(activity, roleInfo, cb);
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    cb.onFailure(msg);
                }
            });
        } else {
            getChannel().uploadUserData(activity, roleInfo, cb);
        }
    }

    /**
     * A prop purchase: sent to the gateway first when its activation asked for order reports, then
     * to the channel.
     */
    public static void uploadPropData(final Activity activity, final RoleInfo roleInfo, final AnyCallBack cb) {
        // Same order as role reports, gated on ISUPDATEORDER_INFO being exactly 1; a failed
        // gateway report means the channel never hears of the purchase.
        if (PreferenceUtil.getInt(activity, UnionCode.SPCode.ISUPDATEORDER_INFO) == 1) {
            AccountHttpHelper.getInstance().updatePropInfo(getRoleParams(roleInfo), new AnyCallBack() {
                @Override
                public void onSuccess(Object now) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getChannel().uploadPropData(activity, roleInfo, cb);
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    cb.onFailure(msg);
                }
            });
        } else {
            getChannel().uploadPropData(activity, roleInfo, cb);
        }
    }

    /**
     * Flattens a role into request fields. The action goes in as the enum name, for example
     * "ENTER_SERVER", or "null" if it was never set. Int fields that were never set go in as 0.
     */
    private static Map<String, Object> getRoleParams(RoleInfo roleInfo) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        if (sUserInfo != null) {
            params.put(UnionCode.ServerParams.UID, sUserInfo.getUid());
            params.put(UnionCode.ServerParams.ACCESS_TOKEN, sUserInfo.getToken());
        }
        params.put("action", String.valueOf(roleInfo.getAction()));
        params.put("server_id", roleInfo.getServer_id());
        params.put("server_name", roleInfo.getServer_name());
        params.put("role_id", roleInfo.getRole_id());
        params.put("role_name", roleInfo.getRole_name());
        params.put("role_level", roleInfo.getRole_level());
        params.put("vip_level", roleInfo.getVip_level());
        params.put("balance", roleInfo.getBalance());
        params.put("party_name", roleInfo.getParty_name());
        params.put("role_create_time", roleInfo.getRole_create_time());
        params.put("role_update_time", roleInfo.getRole_update_time());
        params.put("coin", roleInfo.getCoin());
        params.put("bind_coin", roleInfo.getBind_coin());
        params.put("remain_coin", roleInfo.getRemain_coin());
        params.put("remain_bind_coin", roleInfo.getRemain_bind_coin());
        params.put("item_count", roleInfo.getItem_count());
        params.put("item_name", roleInfo.getItem_name());
        params.put("item_desc", roleInfo.getItem_desc());
        return params;
    }

    /**
     * Pays an order of the game. When the gateway's login answer chose the anycore pay page and its
     * pay init confirms it, the order goes to that page; otherwise to the channel.
     *
     * @param totalCharge the charge, an integer string
     */
    public static void pay(final Activity activity, final String coin, final String outTradeNo, final String totalCharge,
            final String accessToken, final String productId, final int productAmount, final String productDesc,
            final String roleId, final String roleName, final String serverId, final String extend,
            final String notifyUrl, final AnyCallBack cb) {
        // Unless the SHOWPATTYPE preference reads true, the channel pays directly and no gateway
        // call is made; totalCharge is passed on as the raw string.
        if (!PreferenceUtil.getBoolean(activity, UnionCode.SPCode.SHOWPATTYPE)) {
            getChannel().pay(activity, outTradeNo, totalCharge, coin, accessToken, productId, productAmount,
                    productDesc, roleId, roleName, serverId, extend, null, notifyUrl, cb);
            return;
        }
        final PayInfo payInfo = new PayInfo();
        payInfo.setOut_trade_no(outTradeNo);
        // Only this path parses the charge: "600" becomes 600, while "6.00" or "" throws
        // NumberFormatException before any request is sent.
        payInfo.setTotal_charge(Integer.parseInt(totalCharge));
        payInfo.setCoin(coin);
        payInfo.setAccess_token(accessToken);
        payInfo.setProduct_id(productId);
        payInfo.setProduct_amount(productAmount);
        payInfo.setProduct_desc(productDesc);
        payInfo.setRole_id(roleId);
        payInfo.setRole_name(roleName);
        payInfo.setServer_id(serverId);
        payInfo.setExtend(extend);
        payInfo.setNotify_url(notifyUrl);

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put(UnionCode.ServerParams.ACCESS_TOKEN, accessToken);
        params.put(UnionCode.ServerParams.OUT_TRADE_NO, outTradeNo);
        params.put(UnionCode.ServerParams.TOTAL_CHARGE, payInfo.getTotal_charge());
        AccountHttpHelper.getInstance().initPay(params, new AnyCallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(final HashMap<String, Object> initPayInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a Boolean true under "by" opens the pay page; a missing key, null,
                        // or the string "true" sends the order to the channel.
                        if (Boolean.TRUE.equals(initPayInfo.get("by"))) {
                            openPayPage(activity, payInfo, cb);
                        } else {
                            getChannel().pay(activity, outTradeNo, totalCharge, coin, accessToken, productId,
                                    productAmount, productDesc, roleId, roleName, serverId, extend, null, notifyUrl, cb);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // When pay init fails, cb hears the message and neither the page nor the channel
                // takes the order.
                cb.onFailure(msg);
            }
        });
    }

    /**
     * cb is parked in the static field for the pay page, so a second payment replaces the callback
     * of an earlier one still open. No NEW_TASK flag is added because pay always passes an
     * Activity here.
     */
    private static void openPayPage(Context context, PayInfo payInfo, AnyCallBack cb) {
        sPayInnerCallback = cb;
        PayManager.getInstance().init(sUserInfo, payInfo);
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.PAY_INFO, payInfo);
        intent.putExtra(PayActivity.PAY_USER_INFO, sUserInfo);
        intent.putExtra(PayActivity.PAY_URL, Url.H5_PAY_BASE_URL_HTTPS);
        context.startActivity(intent);
    }

    /**
     * Opens the customer-service list when the gateway's activation turned the support entry
     * (any_kefu) on.
     */
    public static void showService(Activity activity) {
        // Does nothing when the flag is false.
        if (PreferenceUtil.getBoolean(activity, UnionCode.ServerParams.SHOWKEFU)) {
            activity.startActivity(new Intent(activity, AnyServiceActivity.class));
        }
    }

    public static void logout(Activity activity) {
        getChannel().logout(activity);
    }

    public static void exit(Activity activity, AnyCallBack cb) {
        getChannel().exit(activity, cb);
    }

    public static void onStart(Activity activity) {
        getChannel().onStart(activity);
    }

    public static void onResume(Activity activity) {
        // Keeps instance on the activity most recently resumed.
        instance = activity;
        getChannel().onResume(activity);
    }

    public static void onPause(Activity activity) {
        getChannel().onPause(activity);
    }

    public static void onStop(Activity activity) {
        getChannel().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        getChannel().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        getChannel().onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getChannel().onActivityResult(activity, requestCode, resultCode, data);
    }
}
