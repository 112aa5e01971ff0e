/*
 * Holds layout resource IDs, the ints passed to setContentView or to a LayoutInflater. Each is
 * 0x7f03 plus an index given in name order, from activity_webview at 0x0000 to
 * newui_unbindphone_hint at 0x0024.
 */
package com.solnevik.core;

/**
 * Values are read at run time from these mutable fields. They must equal the IDs in the packaged
 * resource table, or inflation throws Resources.NotFoundException or loads another layout.
 */
public final class R$layout {
    public static int activity_webview = 0x7f030000;
    public static int by_activity_bind_tel = 0x7f030001;
    public static int by_activity_common_fragment_container = 0x7f030002;
    public static int by_activity_container_flyt = 0x7f030003;
    public static int by_activity_custom_webview = 0x7f030004;
    public static int by_activity_customer_service = 0x7f030005;
    public static int by_activity_exit = 0x7f030006;
    public static int by_activity_notification = 0x7f030007;
    public static int by_checkbox_password = 0x7f030008;
    /**
     * by_core_toast here inflates a layout (0x7f030009). R$drawable.by_core_toast (0x7f020011) is
     * an image, so the two IDs are not interchangeable.
     */
    public static int by_core_toast = 0x7f030009;
    public static int by_dialog_pay_quit = 0x7f03000a;
    public static int by_dialog_pay_realname = 0x7f03000b;
    public static int by_fragment_bind_phone = 0x7f03000c;
    public static int by_fragment_real_name = 0x7f03000d;
    public static int by_fragment_reset_pass = 0x7f03000e;
    public static int by_fragment_service = 0x7f03000f;
    public static int by_fragment_unbind_phone = 0x7f030010;
    public static int by_fragment_usercenter_new = 0x7f030011;
    public static int by_llyt_protocol = 0x7f030012;
    public static int by_lv_account = 0x7f030013;
    public static int by_lv_account_item_new = 0x7f030014;
    public static int by_tv_lv_account = 0x7f030015;
    public static int by_widget_float_view = 0x7f030016;
    public static int newui_activity_contact = 0x7f030017;
    public static int newui_activity_customer_service = 0x7f030018;
    public static int newui_activity_forget_password = 0x7f030019;
    public static int newui_bind_phone_instruction = 0x7f03001a;
    public static int newui_checkbox_password = 0x7f03001b;
    /**
     * newui_dialog_to_wx_hint is the layout 0x7f03001c. The string with the same name is R$string
     * entry 0x7f070032.
     */
    public static int newui_dialog_to_wx_hint = 0x7f03001c;
    public static int newui_fragment_accountlogin = 0x7f03001d;
    public static int newui_fragment_phoneregister = 0x7f03001e;
    public static int newui_fragment_verify_phone = 0x7f03001f;
    public static int newui_fragment_visitorlogin = 0x7f030020;
    public static int newui_lv_customer_service_item = 0x7f030021;
    public static int newui_resetpsw_bindphone_hint = 0x7f030022;
    public static int newui_svip_contact = 0x7f030023;
    public static int newui_unbindphone_hint = 0x7f030024;
}
