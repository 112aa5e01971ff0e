package com.solnevik.core.common.constants;

/**
 * H5页面地址。激活接口返回 lk / lp 时会改写这两个地址。
 */
public class Url {

    /** 支付页面 */
    public static String H5_PAY_BASE_URL_HTTPS = "https://api.gamecenter.example/h5/pay";

    /** H5游戏/活动页面 */
    public static String WebJs_URL = "https://api.gamecenter.example/h5/index";
}
