/*
 * Collects device, app, SIM and network details from Android system services, the package manager
 * and stored preferences, and packs them into a key-sorted JSON header for requests. One shared
 * instance holds an application Context that init must store before most getters can run.
 * getHeadData is the main path: it calls most of the other getters, adds the stored byOaid, byAaid
 * and byVaid values, and signs the request body with the same timestamp it puts in the header. The
 * identifier getters check READ_PHONE_STATE first and fall back to empty text, "unknown" or hashed
 * substitutes when it is denied.
 */
package com.solnevik.core.common.bean;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnevik.core.db.AnyAppConfigDao;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.MapUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.SignUtils;
import com.solnevik.core.utils.TimeUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DeviceInfo {
    private static DeviceInfo sInstance;
    /**
     * Application context stored by init. Methods that reach system services, the package manager
     * or preferences dereference it, so they throw NullPointerException until init has stored it.
     */
    private Context mContext;

    /**
     * Only when a shared instance already exists does this store the application context (on the
     * receiver) and return that instance. Otherwise it stores nothing and returns null, so
     * getInstance must run before init.
     */
    public DeviceInfo init(Context context){
        if(sInstance != null){
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    public static DeviceInfo getInstance(){
        if(sInstance == null){
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    /**
     * Skips repeating the maker when the model already starts with it; the check is
     * case-sensitive. Example: maker "foo" and model "Bar 2" give "Foo Bar 2", while maker "Foo"
     * and model "Foo Bar 2" give just "Foo Bar 2".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Builds a UUID from the hash codes of three strings: the Android ID, the telephony device id
     * and the SIM serial. Without the phone-state permission, the last two stay empty and only the
     * Android ID varies the result.
     */
    public String getDeviceUUID(){
        // This will get the device Operator Cellular ID, or CDMA Device ID
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "";
        String tmSerial = "";
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getDeviceUUID READ_PHONE_STATE Denied");
        } else {
            LogUtil.d("getDeviceUUID READ_PHONE_STATE Granted");
            // Prefixing with "" turns a null result into the text "null", so the hashCode calls
            // below never see null.
            tmDevice = "" + tm.getDeviceId();
            // Serial number of the SIM, if available.
            tmSerial = "" + tm.getSimSerialNumber();
        }
        // This will get the device software ID, which should change if the device is wiped or reset.
        String androidId = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The high 64 bits are the Android ID hash, sign-extended to a long. The low 64 bits put
        // the device id hash in the upper 32 bits and the SIM serial hash in the lower 32. The
        // mask stops a negative serial hash from sign-extending over the device id bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }



    /**
     * Returns the telephony device id, or "" when the permission is denied, the call throws, or
     * the result is null or empty.
     */
    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
        } else {
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");

            try {
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                LogUtil.d("getIMEI Exception");
            }
        }

        if (null == imei || imei.isEmpty()) {
            imei = "";
        }

        return imei;
    }

    /**
     * md5 of the Android ID joined with the package name, so the same device gives a different
     * value for each app package.
     */
    private String getAnotherImei() {
        String androidid = getAndroidId();
        String packeageName = SdkInfo.getInstance().getPackageName();
        String otherImei = SignUtils.md5(androidid+packeageName);
        LogUtil.e("TAG","androidid="+androidid+"\npackageName="+packeageName+"\notherImei="+otherImei);
        return otherImei;
    }



    /**
     * Picks an identifier in order: the telephony device id when the permission is granted;
     * otherwise md5 of the stored byOaid value when it is non-empty; otherwise md5 of Android ID
     * plus package name. Returns "unknown" only when every step yields nothing.
     */
    public String getClientId() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
            String oaid= PreferenceUtil.getString(mContext,"byOaid");
            if(oaid==null || oaid.equals("")){
                imei = getAnotherImei();
            }else{
                imei = SignUtils.md5(oaid);
            }
        } else {
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");
            try {
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                LogUtil.d("getIMEI getDeviceId Error = "+e.getMessage());
            }
        }
        // Also covers the granted case where getDeviceId threw or returned null or empty, so that
        // case gets the same byOaid or hashed fallback as the denied case.
        if(null == imei || imei.isEmpty()){
            String oaid= PreferenceUtil.getString(mContext,"byOaid");
            if(oaid==null || oaid.equals("")){
                imei = getAnotherImei();
            }else{
                imei = SignUtils.md5(oaid);
            }
        }
        if(null ==imei || imei.isEmpty()){
            imei = "unknown";
        }
        return imei;
    }

    /**
     * Reads getDeviceId(1), the id for slot index 1. A denied permission returns "UNKNOWN" in
     * capitals, while a granted call that yields null or empty returns "unknown" in lower case.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public String getMEID() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String meid = "UNKNOWN";
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
        } else {
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");
            meid = telephonyManager.getDeviceId(1);
        }
        if(null ==meid || meid.isEmpty()){
            meid = "unknown";
        }
        return meid;
    }

    /**
     * Reads the subscriber id. As in getMEID, a denied permission returns "UNKNOWN", while a null
     * or empty result after the permission is granted returns "unknown".
     */
    public String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "UNKNOWN";
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getIMSI READ_PHONE_STATE Denied");
        } else {
            LogUtil.d("getIMSI READ_PHONE_STATE Granted");
            imsi = telephonyManager.getSubscriberId();
        }
        if(null ==imsi || imsi.isEmpty()){
            imsi = "unknown";
        }
        return imsi;
    }


    public String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Width and height in pixels of the default display, taken from the Display width and height
     * getters.
     */
    public Point getDisplay(){
        Point point = new Point();
        WindowManager wm  = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        point.x=display.getWidth();
        point.y=display.getHeight();


        return point;
    }



    /**
     * Returns the application label, or null if the package lookup throws NameNotFoundException.
     */
    public String getAppName(){
        String appName = null;
        try {
            appName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is; null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Falls back to 1 when the package lookup fails.
     */
    public int getVersionCode(){
        int versionCode= 1;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionCode;
    }

    /**
     * Falls back to "" when the package lookup fails.
     */
    public String getVersionName(){
        String versionName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionName;
    }

    /**
     * Three SdkInfo values for callers to attach as extra fields; the channel value is sent under
     * the key ad_id.
     */
    public HashMap<String,Object> getExtraData(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdk_version", SdkInfo.getInstance().getSdkVersion());
        map.put("app_id", SdkInfo.getInstance().getAppId());
        map.put("ad_id",SdkInfo.getInstance().getUnionChannel());
        return map;
    }

    /**
     * Serializes the header map as JSON with keys in the order returned by MapUtil.sortMapByKey.
     * bodyMap is used only to compute sign; none of its entries go into the header.
     */
    public String getHeadData(Map<String,Object> bodyMap){
        // Read once so the "time" field and the value hashed into sign are the same string.
        String time = TimeUtil.unixTimeString();
        HashMap<String,Object> map=new HashMap<>();
        map.put("appid",SdkInfo.getInstance().getAppId());
        LogUtil.i("HEADAPPID=="+SdkInfo.getInstance().getAppId());
        map.put("adid",getAdid());
        map.put("packagename",SdkInfo.getInstance().getPackageName());
        map.put("brand",getBrand());
        map.put("devicename",getDeviceName());
        map.put("sdkversion",SdkInfo.getInstance().getSdkVersion());
        map.put("systemversion",getSystemVersion());
        // appversion carries the integer version code, not the version name.
        map.put("appversion",getVersionCode());
        map.put("from","2");
        // Queries the display twice and joins width and height with a pipe, e.g. "1080|1920".
        map.put("screensize",getDisplay().x+"|"+getDisplay().y);
        map.put("clientid",getClientId());
        map.put("idfv","");
        map.put("androidid",getAndroidId());
        map.put("op", getOP());
        map.put("net", getNet());
        map.put("ua",getWebViewUA());
        map.put("time",time);
        map.put("tel",getTelNumber());
        map.put("oaid", PreferenceUtil.getString(mContext,"byOaid"));
        map.put("aaid",PreferenceUtil.getString(mContext,"byAaid"));
        map.put("vaid",PreferenceUtil.getString(mContext,"byVaid"));
        map.put("imei",getIMEI());
        // Must use the same time value as above, because the sign hashes that time together with
        // the app key.
        map.put("sign",getSign(bodyMap,time));
        LogUtil.d("unionSDK head_data = " + new Gson().toJson(MapUtil.sortMapByKey(map)));
        return new Gson().toJson(MapUtil.sortMapByKey(map)).toString();
    }

    //adid没有值的时候返回0, adid改变后，重新上报
    private String getAdid(){
        // When the manifest channel is "0", a non-empty stored channel for this app id is returned
        // instead. Otherwise the manifest value is returned and saved: inserted when nothing is
        // stored, updated when the stored value differs. Example: manifest "22" with stored "17"
        // updates the store to "22" and returns "22".
        String manifestAdid =SdkInfo.getInstance().getUnionChannel();
        String manifestAppid =SdkInfo.getInstance().getAppId();
        String adid =manifestAdid;
        AnyAppConfigDao dao =AnyAppConfigDao.getInstance(mContext);
        String [] configInfo =dao.findAdidInfo(manifestAppid);
        if(manifestAdid.equals("0")){
            if(configInfo[0]!=null&&configInfo[0].length()>0){
                adid =configInfo[0];
            }
        }else {
            if(configInfo[0]!=null&&configInfo[0].length()>0){
                if(!configInfo[0].equals(manifestAdid)){
                    dao.update(manifestAppid,manifestAdid);
                }
            }else {
                dao.add(manifestAppid,manifestAdid);
            }
        }
        return adid;
    }

    /**
     * Maps the listed SIM operator codes to one of three carrier name labels. Any other code, or a
     * null operator, gives "".
     */
    private String getOP() {
        TelephonyManager telManager =(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator =telManager.getSimOperator();
        String op ="";
        if (operator!=null){

            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")|| operator.equals("46008")||operator.equals("45412")){//中国移动
                op="中国移动";
            }else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {//中国联通
                op="中国联通";
            }else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")|| operator.equals("45502")||operator.equals("45507")) {//中国电信
                op="中国电信";
            }
        }
        return op;
    }

    private String getAndroidId(){
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public  String getBrand(){
        return Build.BRAND;
    }

    /**
     * Computes md5(bodyJson + md5(time + appKey)), where bodyJson is the body map joined by
     * SignUtils.BodyJsonJoint.
     */
    private String getSign(Map<String,Object> bodyMap,String time) {
        String bodyJsonStr = SignUtils.BodyJsonJoint(bodyMap);
        LogUtil.d("bodyJson = "+bodyJsonStr);
        String timeKeyHash =  SignUtils.md5(time+SdkInfo.getInstance().getUnionAppKey());
        LogUtil.d("bodyJson1 = "+ timeKeyHash);
        String sign = SignUtils.md5(bodyJsonStr+timeKeyHash);
        LogUtil.d("sign = " + sign);
        return sign;
    }

    /**
     * Joins the entries as key=value& in the order produced by MapUtil.sortMapByKey, appends
     * md5(tokenKey), then hashes the whole string. For example, {b=2, a=1} with key K hashes
     * "a=1&b=2&" + md5(K).
     */
    public String getTokenSign(Map<String,Object> map,String tokenKey){
        // With an empty map, the string hashed is just md5(tokenKey).
        String str= "";
        String signKey = "";
        Map<String, Object> sortedMap = MapUtil.sortMapByKey(map);
        tokenKey = SignUtils.md5(tokenKey);
        Set<Map.Entry<String, Object>> set = sortedMap.entrySet();
        for (Map.Entry<String, Object> me : set) {
            signKey = me.getKey();
            str += signKey + "=" + me.getValue() + "&";
        }
        str = str+tokenKey;
        LogUtil.d("bodyKey=="+str);

        str = SignUtils.md5(str);

        return str;
    }

    /**
     * Reads the user agent cached under "ua" in preferences. A WebView is built only when that
     * cache is empty, and its user agent string is then stored for later calls.
     */
    private String getWebViewUA(){
        String ua = PreferenceUtil.getString(mContext,"ua");
        if(TextUtils.isEmpty(ua)){
            WebView webView = new WebView(mContext);
            WebSettings webSettings = webView.getSettings();
            ua = webSettings.getUserAgentString();
            PreferenceUtil.putString(mContext,"ua",ua);
        }
        return ua;
    }


    /**
     * Returns 0 when there is no active network or the type is neither WiFi nor mobile. Mobile
     * subtypes outside the 3G and 2G lists below count as 4.
     */
    private int getNet(){
        //0未知、1wifi、2 2g,3 3g,4 4g
        int net = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                net =1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // LTE while roaming fails this test and does not match either list below, so it
                // still reaches the final branch and gives 4.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                        && !telephonyManager.isNetworkRoaming()) {
                    net =4;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    net =3;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                    net =2;
                } else {
                    net =4;
                }
            }
        }
        return net;
    }

    public String getTelNumber(){
        String tel = "";
        //电话号码
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            tel = tm.getLine1Number();
        }catch (Exception e){
            LogUtil.d("TelephonyManager error " + e.getMessage());
        }
        return tel;
    }

}
