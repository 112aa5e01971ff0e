/*
 * Reads the anycore layer's manifest meta-data (app id, key, game, ad, channel ids and the adapter
 * class) through the application context. Each getter reads its key on first use and keeps the
 * result, so later calls skip the PackageManager. init must have stored a context before any
 * getter runs, because getMetaData and getPackageName use it directly. getOnlineParams builds a
 * query string from stored preferences, device data and these values.
 */
package com.solnevik.anycore.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lazily reads the ANY_* manifest meta-data of the anycore layer and caches each value after the
 * first non-null read.
 */
public class SdkInfo {
    /**
     * Sent to the service page as sdkversion.
     */
    private static final String SDK_VERSION = "1.0.0";
    private static final String ANY_APP_ID = "ANY_APPID";
    private static final String ANY_APP_KEY = "ANY_APPKEY";
    private static final String ANY_GAME_ID = "ANY_GAMEID";
    private static final String ANY_AD_ID = "ANY_AdId";
    /** the channel's own id (junior id), "800" for the platform itself */
    private static final String ANY_CHANNEL_ID = "ANY_CHANNELID";
    /** the game's app id within the channel (junior app id) */
    private static final String ANY_GAME_CHANNEL_ID = "ANY_GAME_CHANNELID";
    /** class name of the channel adapter, a SingleSDKChannelAPI.SingleSDK */
    private static final String ANY_CHANNEL_API = "ANY_CHANNEL_API";
    /**
     * Created by getInstance on first use and kept for the process.
     */
    private static SdkInfo sInstance;
    /**
     * The application context stored by init; AnyChannelInterface.getApiType also uses it to write
     * preferences.
     */
    public Context mContext;
    /**
     * A null field means the key has not been read yet, or the last read failed.
     */
    private String mAppId;
    private String mAppKey;
    private String mGameId;
    private String mAdId;
    private String mChannelId;
    private String mGameChannelId;
    private String mChannelApi;
    private String mPackageName;

    /**
     * getInstance() must have run first, or no context is stored and null is returned.
     */
    public SdkInfo init(Context context) {
        // Stores the application context rather than the passed activity, so the stored context
        // outlives any one activity.
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getAppId() {
        // Because an absent key reads as the text "null" and that text is not null, it is cached
        // and never read again.
        if (mAppId == null) {
            mAppId = getMetaData(ANY_APP_ID);
        }
        return mAppId;
    }

    public String getUnionAppKey() {
        if (mAppKey == null) {
            mAppKey = getMetaData(ANY_APP_KEY);
        }
        return mAppKey;
    }

    public String getGameId() {
        if (mGameId == null) {
            mGameId = getMetaData(ANY_GAME_ID);
        }
        return mGameId;
    }

    public String getUnionAdId() {
        if (mAdId == null) {
            mAdId = getMetaData(ANY_AD_ID);
        }
        return mAdId;
    }

    public String getChannelId() {
        if (mChannelId == null) {
            mChannelId = getMetaData(ANY_CHANNEL_ID);
        }
        return mChannelId;
    }

    public String getGameChannelId() {
        if (mGameChannelId == null) {
            mGameChannelId = getMetaData(ANY_GAME_CHANNEL_ID);
        }
        return mGameChannelId;
    }

    public String getChannelApi() {
        if (mChannelApi == null) {
            mChannelApi = getMetaData(ANY_CHANNEL_API);
        }
        return mChannelApi;
    }

    public String getPackageName() {
        if (mPackageName == null) {
            // Needs init to have run, since mContext is null until then.
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    /**
     * String.valueOf turns an absent key into the text "null" and numbers into their text.
     * Returns null only when the bundle is missing or the lookup fails.
     */
    private String getMetaData(String key) {
        // When mContext is null this throws NullPointerException, which is not caught here; only
        // NameNotFoundException is.
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }
            LogUtil.w("sdkinfo metaData is null");
            // A null result is not cached, so the next getter call tries the read again.
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            return null;
        }
    }

    /**
     * Query string (without "?") of the player and device, appended to the online service URL.
     */
    public String getOnlineParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", DeviceInfo.getInstance().getIMEI());
        params.put("username", PreferenceUtil.getString(mContext, UnionCode.SPCode.USERNAME));
        params.put("serverid", PreferenceUtil.getString(mContext, UnionCode.SPCode.SERVERID));
        params.put("roleid", PreferenceUtil.getString(mContext, UnionCode.SPCode.ROLEID));
        params.put("rolename", PreferenceUtil.getString(mContext, UnionCode.SPCode.ROLENAME));
        params.put("packagename", getPackageName());
        params.put("appid", getAppId());
        params.put("appversion", DeviceInfo.getInstance().getVersionCode());
        params.put("sdkversion", getSdkVersion());
        params.put("systemversion", DeviceInfo.getInstance().getSystemVersion());
        // A fixed value for "from" on every call.
        params.put("from", "2");
        params.put("brand", DeviceInfo.getInstance().getBrand());
        params.put("devicename", DeviceInfo.getInstance().getDeviceName());

        StringBuilder param = new StringBuilder();
        Set<Map.Entry<String, Object>> set = params.entrySet();
        // Pairs come out in the HashMap's iteration order, not the order they were put in. The "&"
        // goes before each pair but the first, so two pairs give "a=1&b=2" with no leading "&".
        for (Map.Entry<String, Object> me : set) {
            if (param.length() > 0) {
                param.append("&");
            }
            // Values are appended as their text, so an unset preference that reads null appears as
            // "rolename=null".
            param.append(me.getKey()).append("=").append(me.getValue());
        }
        LogUtil.d("param===" + param);
        return param.toString();
    }
}
