/*
 * Holds the endpoint addresses the SDK calls. Most are built by appending a path to one agent host
 * constant, so that constant sets the host for all of them. The H5 and web script resources use a
 * separate resource host, and the signing address is its own literal.
 */
package com.solnevik.anycore.common.constants;

public class Url {

    /**
     * Every final endpoint below is built from this value when the class initializes. Because it
     * is final, none of them can be moved to another host at runtime.
     */
    public static final String OAUTH_BASE_URL_HTTP = "https://agent.platform.example";

    /*
     * SDK 接口
     */
    // 激活
    public static final String ACTIVATE_URL = OAUTH_BASE_URL_HTTP+"/app/active";
    // 用户登录
    public static final String UPLOADLOGINRSP_URL = OAUTH_BASE_URL_HTTP+"/account/login";
    // 发送短信验证码
    public static final String REQUEST_SMS_CODE_URL = OAUTH_BASE_URL_HTTP+"/app/code";
    // 切换账号
    public static final String CHANGETOKEN_URL = OAUTH_BASE_URL_HTTP+"/account/token";
    // 刷新平台币
    public static final String MIDAS_URL = OAUTH_BASE_URL_HTTP+"/trade/midas";
    // 拉取用户资料
    public static final String USER_INFO_URL = OAUTH_BASE_URL_HTTP+"/account/profile";
    // 解绑手机
    public static final String UNBIND_TEL_URL = OAUTH_BASE_URL_HTTP+"/account/phone";
    // sdk 初始化
    public static final String ANYAPITYPE = OAUTH_BASE_URL_HTTP+"/app/init";
    /**
     * Unlike its neighbours, this field is not final, so other code can replace it at runtime. Its
     * starting value is still built once from the base host.
     */
    public static String GDTGETAPPID = OAUTH_BASE_URL_HTTP+"/app/channel";
    // 支付初始化
    public static final String INIT_PAYREQUEST_URL = OAUTH_BASE_URL_HTTP+"/trade/init";
    // payRequest
    public static final String PAYREQUEST_URL = OAUTH_BASE_URL_HTTP+"/trade/place";
    // 更新订单信息
    public static final String UPDATEORDERINFO_URL = OAUTH_BASE_URL_HTTP+"/game/stream";
    // 更新角色信息
    public static final String UPDATEROLEINFO_URL = OAUTH_BASE_URL_HTTP+"/game/role";


    public static final String ACCOUNTINIT = OAUTH_BASE_URL_HTTP+"/account/init";//获取游戏对应的第三方平台的账号以及openID

    /**
     * These two and HUAWEISIGNURL are full literal addresses, not built from the base host, and
     * all three can be reassigned.
     */
    public static String H5_PAY_BASE_URL_HTTPS = "https://res.platform.example/boot/1.0.0/";
    public static String WebJs_URL = "https://res.platform.example/sdk/demo-any.html";

    public static String HUAWEISIGNURL = "https://agent.platform.example/app/trans";//华为签名地址
}
