/*
 * Reads SDK settings from the host app's manifest meta-data and caches each one in a field after
 * the first read that returns non-null. Like DeviceInfo, this is a lazily created singleton whose
 * init must store an application Context before any getter except getSdkVersion can run.
 * getOnlineParams combines stored user and role preferences with values from this class and from
 * DeviceInfo into a query string.
 */
package com.solnevik.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SdkInfo {
    private static final String SDK_VERSION = "1.3.5";
    /**
     * Manifest meta-data names read by the getters below; each getter caches its result in the
     * matching field.
     */
    private static final String UNION_CHANNEL = "ZK_AdId";
    private static final String UNION_APP_ID = "ZK_APPID";
    private static final String UNION_APP_KEY = "ZK_APPKEY";
    private static final String UNION_ANALYSIS_ID = "ZK_ANALYSIS_ID";
    private static final String UNION_DEBUG = "ZK_DEBUG";
    private static final String TT_AID = "ZK_TT_AID";
    private static final String TT_CHANNEL = "ZK_TT_CHANNEL";
    private static final String TT_NAME = "ZK_TT_NAME";
    private static SdkInfo sInstance;
    private Context mContext;
    private String mUnionAppId;
    private String mUnionAppKey;
    private String mTTAid;
    private String mTTChanenel;
    private String mTTName;
    private String mPackageName;
    /**
     * Boxed so that null means "not read yet", as for the String fields.
     */
    private Boolean mDebugEnable;
    private String mUnionChannel;

    /**
     * Same contract as DeviceInfo.init: it returns null and stores nothing unless getInstance has
     * already created the instance.
     */
    public SdkInfo init(Context context){
        if(sInstance != null){
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    public static SdkInfo getInstance(){
        if(sInstance == null){
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * getMetaData returns null when the meta-data bundle is absent or the lookup fails, so those
     * cases are retried on every call. A missing key instead becomes the text "null" and is
     * cached.
     */
    public String getAppId(){
        if(mUnionAppId == null){
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    public String getUnionChannel(){
        if(mUnionChannel == null){
            mUnionChannel = getMetaData(UNION_CHANNEL);
        }
        return mUnionChannel;
    }

    public String getTtName(){
        if(mTTName == null){
            mTTName = getMetaData(TT_NAME);
        }
        return mTTName;
    }

    public String getTtChannel(){
        if(mTTChanenel == null){
            mTTChanenel = getMetaData(TT_CHANNEL);
        }
        return mTTChanenel;
    }

    public String getTtAid(){
        if(mTTAid == null){
            mTTAid = getMetaData(TT_AID);
        }
        return mTTAid;
    }

    public String getPackageName(){
        if(mPackageName == null){
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    /**
     * getBooleanMetaData never returns null, so the value is read once and unboxing here cannot
     * throw.
     */
    public boolean isDebugEnable(){
        if(mDebugEnable == null){
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        }
        return mDebugEnable;
    }

    public String getUnionAppKey(){
        if(mUnionAppKey == null){
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }

    /**
     * Returns "" when there is no meta-data bundle or the package lookup fails.
     */
    private String getStringMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString(key);
            } else {
                LogUtil.w("sdkinfo metaData is null");
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns -1 when there is no meta-data bundle or the package lookup fails.
     */
    private Integer getIntegerMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getInt(key);
            } else {
                LogUtil.w("sdkinfo metaData is null");
                return -1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns false when there is no meta-data bundle or the package lookup fails.
     */
    private Boolean getBooleanMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean(key);
            } else {
                LogUtil.w("sdkinfo metaData is null");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts a value of any type and turns it into text: an integer entry of 10001 gives "10001",
     * and an absent key gives "null". Returns null only when there is no bundle or the lookup
     * throws.
     */
    private String getMetaData(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            String value =null;
            if(appInfo.metaData!=null){
                value = String.valueOf(appInfo.metaData.get(key));
            }else{
                LogUtil.w("sdkinfo metaData is null");
            }
            return value;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins 13 fixed entries as key=value pairs separated by '&'. The values are not encoded.
     */
    public String getOnlineParams(){
        Map<String,Object> params = new HashMap<>();
        params.put("id", DeviceInfo.getInstance().getIMEI());
        params.put("username", PreferenceUtil.getString(mContext,"username"));

        params.put("serverid", PreferenceUtil.getString(mContext,"server_id"));
        params.put("roleid",PreferenceUtil.getString(mContext,"roleid"));
        params.put("rolename",PreferenceUtil.getString(mContext,"rolename"));

        params.put("packagename",getInstance().getPackageName());
        params.put("appid", getInstance().getAppId());
        params.put("appversion", DeviceInfo.getInstance().getVersionCode());
        params.put("sdkversion", getInstance().getSdkVersion());
        params.put("systemversion",DeviceInfo.getInstance().getSystemVersion() );
        params.put("from", "2");
        params.put("brand", DeviceInfo.getInstance().getBrand());
        params.put("devicename", DeviceInfo.getInstance().getDeviceName());


        // The map always holds 13 entries, so param is never empty when the first character is cut
        // below.
        String param = "";
        Set<Map.Entry<String, Object>> set = params.entrySet();
        // HashMap iteration order is unspecified, so the order of pairs in the result is not
        // fixed.
        for (Map.Entry<String, Object> me : set) {
            param += "&" + me.getKey() + "=" + me.getValue();
        }
        // drop the leading '&'
        param = param.substring(1);
        LogUtil.d("param===" + param);
        return param;
    }
}
