/*
 * Holds view ID values of the kind passed to findViewById, all with the 0x7f09 prefix. Unlike the
 * other tables, the low half here does not follow name order: by_btn_at_once_bind is 0x004f, while
 * the next name, by_btn_continue_game, is 0x0015. Neighbouring fields therefore say nothing about
 * neighbouring values. The values run from webview at 0x0000 up to newui_btn_to_unbindphone at
 * 0x0075.
 */
package com.solnevik.core;

/**
 * The fields are not final, so a switch over view IDs cannot use them as case labels, and code
 * that compares a clicked view's ID must use equality tests on these fields. Every value is a
 * positive int because the top byte 0x7f is below 0x80, so none equals View.NO_ID (-1) or 0.
 */
public final class R$id {
    /**
     * by_btn_at_once_bind also names a string, R$string.by_btn_at_once_bind (0x7f070003). This
     * field is the view ID 0x7f09004f and cannot be used to fetch text.
     */
    public static int by_btn_at_once_bind = 0x7f09004f;
    public static int by_btn_continue_game = 0x7f090015;
    public static int by_btn_exit_game = 0x7f090014;
    public static int by_btn_pay_cancel = 0x7f09001a;
    public static int by_btn_pay_continue = 0x7f09001b;
    public static int by_chk_agreement = 0x7f09005f;
    public static int by_chk_password = 0x7f090018;
    /**
     * by_close here is the view ID 0x7f09000f. The image with the same name is R$drawable.by_close
     * at 0x7f020010.
     */
    public static int by_close = 0x7f09000f;
    public static int by_container_layout_main_frame = 0x7f09000d;
    public static int by_customWebview = 0x7f090011;
    public static int by_float_btn_account_back = 0x7f09000b;
    public static int by_float_btn_account_bind_phone_code = 0x7f090006;
    public static int by_float_btn_account_bind_phone_get_code = 0x7f090007;
    public static int by_float_btn_account_bind_phone_number = 0x7f090005;
    public static int by_float_btn_account_bind_phone_send = 0x7f09000c;
    public static int by_float_btn_account_bind_phone_user_name = 0x7f09002d;
    public static int by_float_btn_account_change_psw = 0x7f090032;
    public static int by_float_btn_account_item_bindPhone = 0x7f09003b;
    public static int by_float_btn_account_item_content = 0x7f09003a;
    public static int by_float_btn_account_item_icon = 0x7f090039;
    public static int by_float_btn_account_item_layout = 0x7f090038;
    public static int by_float_btn_account_item_name = 0x7f090004;
    public static int by_float_btn_account_item_name1 = 0x7f090024;
    public static int by_float_btn_account_item_name2 = 0x7f090026;
    public static int by_float_btn_account_item_sep = 0x7f09001d;
    public static int by_float_btn_account_listView = 0x7f090034;
    public static int by_float_btn_account_phone = 0x7f090074;
    public static int by_float_btn_account_real_name_name = 0x7f09001e;
    public static int by_float_btn_account_real_name_number = 0x7f09001f;
    public static int by_float_btn_account_reset_pass_new_pass = 0x7f090025;
    public static int by_float_btn_account_reset_pass_new_pass_two = 0x7f090027;
    public static int by_float_btn_account_reset_psw_send = 0x7f090008;
    public static int by_float_btn_account_sa = 0x7f090033;
    public static int by_float_btn_account_title = 0x7f09000a;
    public static int by_float_btn_account_user_name = 0x7f090031;
    public static int by_float_btn_cs_item_btn = 0x7f090065;
    public static int by_float_btn_cs_item_icon = 0x7f090062;
    public static int by_float_btn_cs_item_name = 0x7f090063;
    public static int by_float_btn_cs_item_number = 0x7f090064;
    public static int by_float_btn_cs_item_time = 0x7f090066;
    public static int by_float_btn_cs_listview = 0x7f090012;
    public static int by_float_btn_tv_version = 0x7f090013;
    public static int by_float_view = 0x7f090041;
    public static int by_float_view_icon_imageView = 0x7f090042;
    public static int by_float_view_icon_notify = 0x7f090043;
    public static int by_flyt_container = 0x7f09000e;
    public static int by_flyt_fragment_back = 0x7f090010;
    public static int by_iv_choose_account = 0x7f090054;
    /**
     * by_linearLayout1 (0x7f090001) and iby_linearLayout1 (0x7f090021) differ by one letter yet
     * are separate IDs. A one-letter slip finds a different view, or findViewById returns null.
     */
    public static int by_linearLayout1 = 0x7f090001;
    public static int by_ll_phone = 0x7f090073;
    /**
     * by_lv_account shares its name with R$layout.by_lv_account (0x7f030013). Inflating a layout
     * takes the layout ID, while a view lookup takes this value, 0x7f090037.
     */
    public static int by_lv_account = 0x7f090037;
    public static int by_relativeLayout1 = 0x7f090009;
    public static int by_rl_content = 0x7f090072;
    public static int by_scrollView1 = 0x7f09001c;
    public static int by_textView1 = 0x7f090030;
    public static int by_tv_item = 0x7f09003c;
    public static int by_tv_message = 0x7f090019;
    public static int by_tv_protocol = 0x7f090060;
    public static int by_tv_register_instruction = 0x7f090061;
    public static int by_user_protocol = 0x7f090036;
    public static int by_wv_service = 0x7f090028;
    public static int iby_linearLayout1 = 0x7f090021;
    public static int iby_linearLayout2 = 0x7f09002c;
    public static int iby_linearLayout3 = 0x7f090029;
    public static int iby_linearLayout4 = 0x7f09002a;
    public static int iby_scrollView1 = 0x7f090020;
    public static int iby_textView2 = 0x7f09002f;
    public static int iby_textView3 = 0x7f09002b;
    public static int iby_textView4 = 0x7f09002e;
    public static int jh_scroll_view_protocol = 0x7f090035;
    public static int ll_menu = 0x7f09003d;
    public static int ll_visitorlogin = 0x7f09005b;
    /**
     * newui_btn_find_psw is the view ID 0x7f09004c. The string with the same name is
     * R$string.newui_btn_find_psw at 0x7f070030.
     */
    public static int newui_btn_find_psw = 0x7f09004c;
    public static int newui_btn_phone_enter_game = 0x7f090056;
    public static int newui_btn_to_bindphone = 0x7f090067;
    public static int newui_btn_to_cancel = 0x7f09004e;
    public static int newui_btn_to_unbindphone = 0x7f090075;
    public static int newui_etx_find_psw_verify = 0x7f090022;
    public static int newui_etx_login_password = 0x7f09004b;
    public static int newui_etx_phone_account = 0x7f09004a;
    public static int newui_etx_phone_verify = 0x7f090059;
    public static int newui_hint_title = 0x7f090050;
    public static int newui_imgBtn_account_fresh = 0x7f09005d;
    public static int newui_imgBtn_password_clear = 0x7f09005e;
    public static int newui_iv_close = 0x7f090002;
    public static int newui_iv_contact = 0x7f090049;
    public static int newui_iv_hoshline = 0x7f09006e;
    public static int newui_ll_noti = 0x7f09006f;
    public static int newui_ll_vipinfo = 0x7f090068;
    /**
     * newui_textview_verify is the view ID 0x7f090023, while R$style.newui_textview_verify at
     * 0x7f080021 is a style with the same name in a different table.
     */
    public static int newui_textview_verify = 0x7f090023;
    public static int newui_tv_account_login = 0x7f09005a;
    public static int newui_tv_activity_title = 0x7f09005c;
    public static int newui_tv_forget_psw = 0x7f090055;
    public static int newui_tv_no_vip = 0x7f09006d;
    public static int newui_tv_phone_register = 0x7f090057;
    public static int newui_tv_svip_activity = 0x7f090071;
    public static int newui_tv_svip_name = 0x7f090069;
    public static int newui_tv_svip_noti_content = 0x7f090070;
    public static int newui_tv_svip_qq = 0x7f09006c;
    public static int newui_tv_svip_qrcode = 0x7f09006a;
    public static int newui_tv_svip_wx = 0x7f09006b;
    public static int newui_tv_visitor_login = 0x7f090058;
    public static int newui_ui_contact = 0x7f090048;
    public static int newui_ui_first = 0x7f090044;
    public static int newui_ui_qq = 0x7f090047;
    public static int newui_ui_second = 0x7f090045;
    public static int newui_ui_third = 0x7f090046;
    public static int tv_account = 0x7f09003e;
    public static int tv_by_hint = 0x7f09004d;
    public static int tv_by_noti_content = 0x7f090017;
    public static int tv_by_noti_title = 0x7f090016;
    public static int tv_cancel = 0x7f090052;
    public static int tv_feedback = 0x7f09003f;
    /**
     * tv_hint (0x0003), tv_by_hint (0x004d) and tv_newui_ex_hint (0x0051) are three unrelated IDs,
     * and a lookup matches the whole ID, not a shared part of the name.
     */
    public static int tv_hint = 0x7f090003;
    public static int tv_newui_ex_hint = 0x7f090051;
    public static int tv_to_wx = 0x7f090053;
    public static int tv_vip = 0x7f090040;
    /**
     * webview holds 0x7f090000, the lowest value in this table. It is distinct from
     * by_customWebview at 0x7f090011 and by_wv_service at 0x7f090028.
     */
    public static int webview = 0x7f090000;
}
