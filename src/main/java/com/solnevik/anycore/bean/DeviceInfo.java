/*
 * Collects device, app, network and identifier values from Android system services and the SdkInfo
 * singleton, and packages them for server requests. getHeadData builds the main header: it gathers
 * these values under UnionCode.ServerParams keys, signs the caller's body map together with a
 * fresh timestamp, and serializes the key-sorted map to JSON with Gson. Identifier getters check
 * READ_PHONE_STATE first. When that fails they fall back to a stored OAID hash, a hash of Android
 * ID plus package name, or fixed placeholder strings. The instance is a lazily created singleton,
 * and init must set its context before any method that touches system services or preferences.
 */
package com.solnevik.anycore.bean;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solnevik.anycore.db.AnyAppConfigDao;
import com.solnevik.anycore.ui.BaseWebView;
import com.solnevik.anycore.utils.FileUtil;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.MapUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.SignUtils;
import com.solnevik.anycore.utils.TimeUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息的获取.
 */

public class DeviceInfo {

    /**
     * Created on the first getInstance call; init only attaches a context once this exists.
     */
    private static DeviceInfo sInstance;

    /**
     * Application context set by init and null until then; every getter that reaches a system
     * service or preferences dereferences it.
     */
    private Context mContext;

    /**
     * Stores the application context only when the singleton already exists, and returns that
     * singleton. With no singleton yet it stores nothing and returns null, so calling
     * getInstance().init(ctx) always takes the first path.
     */
    public DeviceInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        }

        return null;
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards.
     */
    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }


    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Avoids repeating the maker when the model already starts with it. For example,
        // manufacturer "acme" with model "acme X1" gives "Acme X1", while model "Z2" gives "Acme
        // Z2". The prefix test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * 获取DeviceUUID
     *
     * @return DeviceUUID
     */
    public String getDeviceUUID() {

        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tmSerial = "";
        String tmDevice = "";

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            LogUtil.d("getDeviceUUID READ_PHONE_STATE Denied");
        }else{
            LogUtil.d("getDeviceUUID READ_PHONE_STATE Granted");
            // Concatenating with "" turns a null result into the text "null", so the hashing below
            // never sees null. Without the permission both strings stay "" and hash to 0, which
            // leaves the low 64 bits of the UUID zero.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        }


        String androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android ID hash, which is sign-extended from int. In the
        // low 64 bits, the device hash is shifted into the upper half and ORed with the serial
        // hash, masked to 32 bits so that a negative serial hash keeps the device part.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public String getIMEI() {
        String IMEI = null;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
        }else{
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");
            try {
                IMEI = tm.getDeviceId();
            } catch (Exception e) {
                LogUtil.d("getIMEI Exception");
            }
        }

       // Turns a denied permission, a thrown exception, and a null or empty device id all into "",
       // so callers never receive null.
       if (IMEI == null || IMEI.isEmpty()) {
            IMEI = "";
        }

        return IMEI;
    }

    /**
    * 获取自己生成的一个imei
    *
            * @return IMEI
    */
    private String getAnotherImei() {
        // Derives an id without telephony access as the MD5 of Android ID followed by package
        // name, so it stays the same across calls while neither input changes. A null Android ID
        // contributes the text "null". All three values are logged at error level.
        String androidId = getAndroidId();
        String packageName = SdkInfo.getInstance().getPackageName();
        String otherImei = SignUtils.md5((androidId + packageName));
        LogUtil.e("TAG", "androidid=" + androidId + "\npackageName=" + packageName + "\notherImei=" + otherImei);
        return otherImei;
    }

    /**
     * 获取ClientId
     *
     * @return ClientId
     */
    public String getClientId() {
        // Fallback order: with the permission, the device id is tried first. If that is denied,
        // null, empty or throws, the MD5 of the stored OAID is used when present, otherwise
        // getAnotherImei. "unknown" is returned only when every source yields nothing.
        String id = null;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);


        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
            String oaid = PreferenceUtil.getString(mContext, UnionCode.SPCode.ANYOAID);
            if ((oaid!=null) && (!oaid.equals(""))) {
                id = SignUtils.md5(oaid);
            }
            else{
                id = getAnotherImei();
            }

        }else{
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");
            try{
                id = tm.getDeviceId();
            } catch (Exception e) {
                LogUtil.d("getIMEI getDeviceId Error = " + e.getMessage());
            }
        }

        // Mainly reached from the granted path when getDeviceId returned null, empty or threw,
        // since the denied path has already filled id.
        if ((id ==null) || (id.isEmpty())){
            String oaid = PreferenceUtil.getString(mContext, UnionCode.SPCode.ANYOAID);
            if ((oaid!=null) && (!oaid.equals(""))) {
                id = SignUtils.md5(oaid);
            }
            else if ((id ==null) || (id.isEmpty())){
                id = getAnotherImei();
            }
        }

        if ((id ==null) || (id.isEmpty())){
            id = "unknown";
        }

        return id;
    }

    /**
     * 获取MEID
     *
     * @return MEID
     */
    @TargetApi(Build.VERSION_CODES.M)
    public String getMEID() {
        String meid = null;

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Asks getDeviceId for slot index 1. A denied permission yields "UNKNOWN" in capitals,
        // while a null or empty result, or an API level below M, yields lower-case "unknown".
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
            meid = "UNKNOWN";
        }else{
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");
            // getDeviceId(int) exists only from API 23 onward; below that the MEID stays unknown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                meid = tm.getDeviceId(1);
            }
        }

        if ((meid ==null) || (meid.isEmpty())){
            meid = "unknown";
        }

        return meid;
    }

    /**
     * 获取IMSI
     *
     * @return IMSI
     */
    public String getIMSI() {

        String IMSI = null;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Same casing split as getMEID: "UNKNOWN" when denied, "unknown" when getSubscriberId
        // returns null or empty. No exception from getSubscriberId is caught here.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            LogUtil.d("getIMSI READ_PHONE_STATE Denied");
            IMSI = "UNKNOWN";
        }else{
            LogUtil.d("getIMSI READ_PHONE_STATE Granted");
            IMSI = tm.getSubscriberId();
        }

        if ((IMSI ==null) || (IMSI.isEmpty())){
            IMSI = "unknown";
        }

        return IMSI;
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕大小
     *
     * @return 屏幕宽高
     */
    public Point getDisplay() {
        Point p = new Point();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // x holds the width and y the height of the default display. getHeadData sends them joined
        // as "width|height".
        p.x = display.getWidth();
        p.y = display.getHeight();
        return p;
    }

    /**
     * 获取App名称
     *
     * @return app名称
     */
    public String getAppName() {
        String appName = null;
        try {
            // Returns null when the own package lookup throws NameNotFoundException.
            appName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * 使字符串首字母大写
     *
     * @param str 字符串
     * @return 首字母大写的字符串
     */
    private String capitalize(String str) {
        // Null or empty input gives "", and only the first character is changed, e.g. "acme"
        // becomes "Acme" while "Acme" is returned unchanged.
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public int getVersionCode() {
        // Starts at 1, so a failed lookup of the own package returns 1.
        int appcode = 1;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            appcode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return appcode;
    }

    public String getVersionName() {
        // Starts at "", so a failed lookup returns ""; versionName itself may also be null.
        String apkVersion = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            apkVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return apkVersion;
    }


    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdk_version", SdkInfo.getInstance().getSdkVersion());
        map.put("app_id", SdkInfo.getInstance().getAppId());
        map.put("ad_id", SdkInfo.getInstance().getUnionAdId());
        map.put("app_version", getVersionName());
        map.put("app_code", getVersionCode());
        // Takes client_id from getIMEI, so it is "" without the phone permission. getHeadData
        // instead uses the getClientId fallback chain.
        map.put("client_id", getIMEI());
        map.put("pkg", SdkInfo.getInstance().getPackageName());
        map.put("brand", getBrand());
        map.put("devicename", getDeviceName());
        map.put("androidid", getAndroidId());
        map.put("net", getNet());
        map.put("op", getOP());
        map.put("junior_app_id", SdkInfo.getInstance().getGameChannelId());
        map.put("junior_id", SdkInfo.getInstance().getChannelId());

        return map;
    }

    public String getHeadData(Map<String,Object> bodyMap) {
        // The same timestamp feeds both the TIME field and the signature, so the signed time
        // matches the one sent.
        String time = TimeUtil.unixTimeString();
        HashMap<String, Object> map = new HashMap<>();
        map.put(UnionCode.ServerParams.ANY_APP_ID, SdkInfo.getInstance().getAppId());
        LogUtil.i("HEADAPPID==" + SdkInfo.getInstance().getAppId());
        map.put(UnionCode.ServerParams.ANY_AD_ID, getAdid());
        map.put(UnionCode.ServerParams.PACKAGE_NAME, SdkInfo.getInstance().getPackageName());
        map.put(UnionCode.ServerParams.BRAND, getBrand());
        map.put(UnionCode.ServerParams.DEVICE_NAME, getDeviceName());
        map.put(UnionCode.ServerParams.SDK_VERSION, SdkInfo.getInstance().getSdkVersion());
        map.put(UnionCode.ServerParams.SYSTEM_VERSION, getSystemVersion());
        map.put(UnionCode.ServerParams.APP_VERSION, getVersionCode());
        map.put(UnionCode.ServerParams.FROM, "2");
        // Sent as width and height joined by a pipe, e.g. a 1080 by 1920 display gives
        // "1080|1920"; getDisplay is called once for each part.
        map.put(UnionCode.ServerParams.SCREEN_SIZE, getDisplay().x + "|" + getDisplay().y);
        map.put(UnionCode.ServerParams.CLIENTID, getClientId());
        map.put("idfv", "");
        map.put(UnionCode.ServerParams.ANDROIDID, getAndroidId());
        map.put(UnionCode.ServerParams.OP, getOP());
        map.put(UnionCode.ServerParams.NET, getNet());
        map.put(UnionCode.ServerParams.UA, getWebViewUA());
        map.put(UnionCode.ServerParams.TIME, time);
        map.put(UnionCode.ServerParams.TEL,getTelNumber());
        map.put(UnionCode.ServerParams.OAID, PreferenceUtil.getString(mContext, UnionCode.SPCode.ANYOAID));
        map.put(UnionCode.ServerParams.AAID, PreferenceUtil.getString(mContext, UnionCode.SPCode.ANYAAID));
        map.put(UnionCode.ServerParams.VAID, PreferenceUtil.getString(mContext, UnionCode.SPCode.ANYVAID));

        map.put(UnionCode.ServerParams.IMEI, getIMEI());
        // Signs the caller's body map, not this header map.
        map.put(UnionCode.ServerParams.SIGN, getSign(bodyMap, time));
        // Reuses the ANY_APP_ID key, so the game id replaces the app id put at the top of the map;
        // only this later value reaches the JSON.
        map.put(UnionCode.ServerParams.ANY_APP_ID, SdkInfo.getInstance().getGameId());
        map.put(UnionCode.ServerParams.ANY_JUNIOR_APPID, SdkInfo.getInstance().getGameChannelId());
        map.put(UnionCode.ServerParams.ANY_JUNIOR_ID, SdkInfo.getInstance().getChannelId());

        // Ordered with MapUtil.sortMapByKey before serializing. The map is sorted and serialized
        // twice, once for this log line and once for the return value.
        LogUtil.d("head_data = " + new Gson().toJson(MapUtil.sortMapByKey(map)));
        return new Gson().toJson(MapUtil.sortMapByKey(map));
    }

    public String getHeadDeviceData() {
        String str = "";
        // Eight comma-separated fields in fixed order: game channel id, IMEI, SDK version, version
        // code, system version, device name, package name, and the per-channel UUID kept on
        // external storage.
        str +=  SdkInfo.getInstance().getGameChannelId() + "," + getIMEI() + "," +SdkInfo.getInstance().getSdkVersion() + "," + getVersionCode() + "," + getSystemVersion() + "," + getDeviceName() + "," + SdkInfo.getInstance().getPackageName() + "," + getMyUUID();
        LogUtil.d("_device" + str);
        return str;
    }

    /**
     * A manifest id of "0" means none is configured, so a non-empty stored id for the game channel
     * is returned instead. Any other manifest id is returned as is and written to the database,
     * added if missing or updated if different. Example: manifest "0" with stored "123" returns
     * "123"; manifest "55" with stored "123" updates the row to "55" and returns "55".
     */
    private String getAdid(){
        String AdId = SdkInfo.getInstance().getUnionAdId();
        String appid = SdkInfo.getInstance().getGameChannelId();
        AnyAppConfigDao dao = AnyAppConfigDao.getInstance(mContext);
        String[] adidInfo = dao.findAdidInfo(appid);//查询数据库是否有adid

        if (AdId.equals("0")) {//如果Manifest内是0
            if (adidInfo[0] != null && adidInfo[0].length() > 0) {//如果有adid则传数据库里的adid
                AdId = adidInfo[0];

            }
        } else {//如果Manifest内有adid
            if (adidInfo[0] != null && adidInfo[0].length() > 0) {//如果其中一个adid有改变则更新新的adid
                if (!adidInfo[0].equals(AdId)){
                    dao.update(appid, AdId);
                }

            } else {
                dao.add(appid,AdId);//如果sql没有这个appid则存到sql里
            }
        }
        return AdId;
    }

    /**
     * Compares the SIM operator code exactly against three fixed code lists and returns the
     * matching carrier-name string. An unlisted code, an empty string or null gives "".
     */
    private String getOP() {
        String op = "";
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("46008") || operator.equals("45412")) {
                op = "中国移动";
            } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                op = "中国联通";
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011") || operator.equals("45502") || operator.equals("45507")){
                op = "中国电信";
            }
        }
        return op;
    }

    private String getAndroidId() {
        // May be null; getDeviceUUID and getAnotherImei concatenate it into text, where null
        // becomes "null".
        return android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * sign = md5(bodyJoint + md5(time + appKey)). For example, a joined body "a=1", time T and key
     * K give md5("a=1" + md5(T + K)).
     */
    private String getSign(Map<String, Object> bodyMap, String time) {

        String bodyJoint = SignUtils.BodyJsonJoint(bodyMap);
        Log.d("TAG","HeadSignBefore=="+bodyJoint+"===time="+time);
        String timeMD5 = SignUtils.md5(time + SdkInfo.getInstance().getUnionAppKey());
        Log.d("TAG","HeadSignBefore+KeySign=="+bodyJoint+timeMD5);
        String sign = SignUtils.md5(bodyJoint + timeMD5);
        LogUtil.d("sign = " + sign);
        return sign;
    }

    private String getWebViewUA() {
        // Cached in preferences under the same "ua" string used as the header field name. Only
        // when the cached value is missing or empty is a BaseWebView created to read the default
        // user agent, which is then stored.
        String wvUA = PreferenceUtil.getString(mContext, UnionCode.ServerParams.UA);
        if (TextUtils.isEmpty(wvUA)) {
            WebView mWebView = new BaseWebView(mContext);
            WebSettings settings = mWebView.getSettings();
            wvUA = settings.getUserAgentString();
            PreferenceUtil.putString(mContext, UnionCode.ServerParams.UA, wvUA);
        }
        return wvUA;
    }

    /**
     * Returns 0 with no active network or for types other than Wi-Fi and mobile, and 1 for Wi-Fi.
     * Mobile connections give 2, 3 or 4 by subtype. LTE while roaming and any unlisted subtype
     * fall to the last else and also give 4.
     */
    private int getNet() {
        int net = 0;
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null) {
            int nType = netInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                net = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = netInfo.getSubtype();
                TelephonyManager mTelephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()) {
                    net = 4;

                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    net = 3;

                } else if (nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                    net = 2;

                } else {
                    net = 4;

                }
            } else {
                net = 0;
            }
        }
        return net;
    }

    /**
     * Joins the entries in the order MapUtil.sortMapByKey yields them as "key=value&", appends the
     * MD5 of tokenKey, and hashes the whole string. For example, entries a→1 then b→2 with key K
     * give md5("a=1&b=2&" + md5(K)). Each key is cast to String, so a non-String key throws
     * ClassCastException.
     */
    public String getTokenSign(Map<String, Object> map, String tokenKey) {

        Map<String, Object> tokenMap = MapUtil.sortMapByKey(map);
        String tokenKeyMD5 = SignUtils.md5(tokenKey);
        String mapJson = "";

        Iterator iter = tokenMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            mapJson += (String) key + "=" + val + "&";
        }
        LogUtil.d("mapJson==" + mapJson);
        String bodyKey = mapJson + tokenKeyMD5;
        return SignUtils.md5(bodyKey);

    }
    /**
     * Has no permission check. A thrown exception leaves "", otherwise the result is whatever
     * getLine1Number returns, which may be null or empty.
     */
    public String getTelNumber(){
        String telnumber="";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            telnumber=tm.getLine1Number();
        }catch (Exception ex){
            LogUtil.d("TelephonyManager error " + ex.getMessage());
        }
        return telnumber;
    }

    /**
     * Keeps one random UUID per game channel id inside a JSON object in beach_any/randomId.json on
     * external storage. A missing file starts a new object that holds only the current channel.
     */
    private String getMyUUID(){

        String uidPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/beach_any/";
        String uidFileName = "randomId.json";

        String uniqueId="";

        File file = new File(uidPath + uidFileName);
        if (!file.exists()){
            UUID uuid = UUID.randomUUID();
            uniqueId = uuid.toString();
            Log.d("debug","----->UUID"+uniqueId);

            JSONObject jo = new JSONObject();
            try {
                jo.put(SdkInfo.getInstance().getGameChannelId(), uniqueId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FileUtil.writeTxtToFile(jo.toString(),uidPath,uidFileName);
            Log.d("writeTxtToFile","----->UUID"+uniqueId);
        }
        else{
            String content = FileUtil.getFileContent(file);
            JSONObject jo = new JSONObject();
            try {
                jo = new JSONObject(content);
                // If the file has no entry for this channel, or holds invalid JSON, a new UUID is
                // created and stored under the current channel id (in a fresh object when the
                // content could not be read), keeping the other channels' entries.
                if (jo.has(SdkInfo.getInstance().getGameChannelId())){   //判断是否有当前渠道ID这个key
                    uniqueId = jo.getString(SdkInfo.getInstance().getGameChannelId());
                    Log.d("debug","----->UUID" + uniqueId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached when the key exists but maps to an empty string, which then gets a
            // fresh UUID.
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = UUID.randomUUID().toString();
                try {
                    jo.put(SdkInfo.getInstance().getGameChannelId(), uniqueId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FileUtil.writeTxtToFile(jo.toString(), uidPath, uidFileName);
            }
        }

        return uniqueId;

    }

}
