/*
 * Groups string constants into nested classes: ServerParams for server parameter names, SPCode for
 * keys of values stored through PreferenceUtil, and PayType for order-type values. DeviceInfo uses
 * ServerParams names as header JSON keys, and SPCode keys to read the stored OAID, AAID and VAID.
 */
package com.solnevik.anycore.bean;

/**
 * 统一的常量定义
 */

public class UnionCode {
    public static final class ServerParams {
        /**
         * APP_ID ("app_id") and ANY_APP_ID ("appid") are distinct keys. getHeadData uses only
         * ANY_APP_ID, while getExtraData writes the literal "app_id".
         */
        public static final String APP_ID = "app_id";
        public static final String TIME = "time";
        public static final String SIGN = "sign";
        public static final String CODE = "code";

        /**
         * getHeadData writes this key twice, so in the header it ends up holding the game id
         * rather than the app id.
         */
        public static final String ANY_APP_ID = "appid";
        public static final String ANY_AD_ID = "adid";
        public static final String PACKAGE_NAME = "packagename";
        public static final String BRAND = "brand";
        public static final String DEVICE_NAME = "devicename";
        public static final String SDK_VERSION = "sdkversion";
        public static final String SYSTEM_VERSION = "systemversion";
        public static final String APP_VERSION = "appversion";
        public static final String FROM = "from";
        public static final String SCREEN_SIZE = "screensize";
        public static final String CLIENTID = "clientid";
        /**
         * The OAID, VAID and AAID header fields carry whatever is stored under SPCode.ANYOAID,
         * ANYVAID and ANYAAID.
         */
        public static final String OAID = "oaid";//oaid
        public static final String VAID = "vaid";//vaid
        public static final String AAID = "aaid";//aaid
        public static final String IMEI = "imei";
        public static final String MEID = "meid";
        public static final String ANDROIDID = "androidid";
        public static final String OP = "op";
        public static final String NET = "net";
        /**
         * DeviceInfo also uses this as the preferences key for the cached WebView user agent, so
         * one string serves both as a header name and as a stored key.
         */
        public static final String UA = "ua";
        public static final String ID = "id";
        public static final String UID = "uid";
        /**
         * TEL and CONTACT_TEL hold the same text, so both write to a single entry when used in one
         * map.
         */
        public static final String TEL = "tel";
        public static final String SUCCESS = "success";
        public static final String ACCESS_TOKEN = "access_token";

        public static final String ORDER = "order";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String TOTAL_FEE = "total_fee";
        public static final String TOTAL_CHARGE = "total_charge";
        public static final String PAY_TYPE = "type";
        public static final String NOTIFY_URL = "notify_url";//notify_url

        public static final String SERVER_ID = "server_id";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String EXTEND = "extend";

        public static final String GAME_COIN = "game_coin";

        public static final String CONTACT_QQ = "qq";
        public static final String CONTACT_EMAIL = "email";
        public static final String CONTACT_WX = "wx";
        public static final String CONTACT_TEL = "tel";
        public static final String CONTACT_ONLINETEXT = "online_text";
        public static final String CONTACT_ONLINE = "contact_online";
        public static final String CONTACT_TIME = "contact_time";
        public static final String CONTACT_GROUP = "contact_group";
        public static final String CONTACT_GROUP_KEY = "contact_group_key";

        public static final String SCOPE = "scope";
        public static final String AUTH_CODE = "authorize_code";

        public static final String PHONE = "phone";
        public static final String ASYNC_CALLBACK_URL = "callback_url";
        public static final String ANYBIND_PHONE = "bindPhone";
        public static final String ANYUNBIND_PHONE = "unbindPhone";
        public static final String ANYSHOWLOGO = "anyShowLogo";
        public static final String SHOWKEFU = "any_kefu";

        public static final String ANY_NOTI_ID = "any_notifacation_id";
        public static final String ANY_NOTI_TITLE = "any_notifacation_title";
        public static final String ANY_NOTI_CONTENT = "any_notifacation_content";


        /**
         * getHeadData fills JUNIOR_ID with SdkInfo's channel id and JUNIOR_APPID with its game
         * channel id.
         */
        public static final String ANY_JUNIOR_ID = "juniorid";
        public static final String ANY_JUNIOR_APPID = "juniorappid";

    }

    /**
     * Keys passed to PreferenceUtil; two uses of an equal key read and write a single stored
     * value.
     */
    public static final class SPCode {
        public static final String LASTSINTERVALTIME = "lastestIntervalTime";
        public static final String INTERVAL = "interval";
        public static final String RATIO = "ratio";
        public static final String SHOWWXLOGINUI = "showWxLoginUI";
        public static final String USERNAME = "username";
        public static final String ISUPDATEROLE_INFO = "isUpdateRoleInfo";
        public static final String ISUPDATEORDER_INFO = "isUpdateOrderInfo";

        public static final String SHOWPATTYPE = "isShowAnyPay";

        public static final String YYBPF = "yybpf";
        public static final String YYBOPENID = "yybopenId";
        public static final String YYBPFKEY = "yybpfKey";
        public static final String YYBNICKNAME = "yybnickname";
        public static final String YYBLOGINTYPE = "yybLoginType";
        public static final String YYBPAYTOKEN = "yybpayToken";
        public static final String YYBACCESSTOKEN = "yybaccessToekn";

        /**
         * getClientId hashes the stored OAID when it is present and non-empty. getHeadData sends
         * all three values as read.
         */
        public static final String ANYOAID = "anyOaid";//oaid
        public static final String ANYVAID = "anyVaid";//vaid
        public static final String ANYAAID = "anyAaid";//aaid

        public static final String ANYSHOWFLOATVIEW = "anyShowFloatView";
        public static final String ANYGDTID = "anyGdtDId";
        public static final String ANYGDTDISCOUNT = "anyGdtDiscount";

        public static final String YYBACCOUNTANDPSW = "anyYybAccountAndPsw";

        public static final String LOGINRAND = "anyLoginRand";
        public static final String REGISTERTIME = "anyRegisterTime";

        public static final String ROLEID = "roleid";
        public static final String ROLENAME = "rolename";
        /**
         * Same text as ServerParams.SERVER_ID.
         */
        public static final String SERVERID = "server_id";

        public static final String YYBAPIREQUEST = "anyYybRequestState";

        public static final String YYBAPITYPE = "anyYybApiType";
    }

    /**
     * BASE and ALI hold the same value, so a comparison against either one matches both.
     */
    public static final class PayType {
        public static final String BASE = "alipayOrder";
        public static final String ALI = "alipayOrder";
        public static final String WX = "wechatOrder";
    }
}
