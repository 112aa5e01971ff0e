/*
 * Assigns Android resource IDs to drawable resources. Each ID has 0x7f02 in its upper half and an
 * entry index in its lower half, counted in name order from any_kf_back at 0x0000 to
 * newui_svip_title at 0x0055. Code passes these ints to drawable lookups or to view setters that
 * take a resource ID. Because the type half differs from the other tables, a field with the same
 * name in another table is a different resource.
 */
package com.solnevik.core;

/**
 * The fields are public and non-final, so code reads them at run time rather than inlining them,
 * and each value must match the drawable entry packaged with the app.
 */
public final class R$drawable {
    /**
     * any_kf_back takes index 0x0000 because its name sorts ahead of every by_ name.
     */
    public static int any_kf_back = 0x7f020000;
    public static int by_account_button = 0x7f020001;
    public static int by_account_button_bottm = 0x7f020002;
    public static int by_account_button_bottm_default = 0x7f020003;
    public static int by_account_button_bottm_press = 0x7f020004;
    public static int by_account_button_top = 0x7f020005;
    public static int by_account_button_top_default = 0x7f020006;
    public static int by_account_button_top_press = 0x7f020007;
    public static int by_account_gray = 0x7f020008;
    public static int by_anim_background = 0x7f020009;
    public static int by_arrow_icon = 0x7f02000a;
    public static int by_bind_tel_privilege = 0x7f02000b;
    public static int by_btn_back = 0x7f02000c;
    public static int by_btn_bind_phone = 0x7f02000d;
    public static int by_btn_real_name = 0x7f02000e;
    public static int by_btn_reset_pass = 0x7f02000f;
    public static int by_close = 0x7f020010;
    /**
     * by_core_toast shares its name with R$layout.by_core_toast (0x7f030009). This field is
     * 0x7f020011 and yields a drawable, while the other yields a layout.
     */
    public static int by_core_toast = 0x7f020011;
    public static int by_float_btn_cs_e_mail = 0x7f020012;
    public static int by_float_btn_wx_qq = 0x7f020013;
    public static int by_image_float_left = 0x7f020014;
    public static int by_image_float_logo = 0x7f020015;
    public static int by_image_float_right = 0x7f020016;
    public static int by_image_float_right_normal = 0x7f020017;
    public static int by_list_item_click = 0x7f020018;
    public static int by_logo = 0x7f020019;
    public static int by_menu_account = 0x7f02001a;
    public static int by_menu_bg = 0x7f02001b;
    public static int by_menu_fb = 0x7f02001c;
    public static int by_password_hide = 0x7f02001d;
    public static int by_password_show = 0x7f02001e;
    public static int by_realname_hint = 0x7f02001f;
    public static int by_sdk_version_bg = 0x7f020020;
    public static int by_selector_checkbox_password = 0x7f020021;
    public static int by_selector_color_btn_exit_game = 0x7f020022;
    public static int by_selector_color_btn_exit_hot = 0x7f020023;
    public static int by_selector_color_btn_exit_welfare = 0x7f020024;
    public static int by_selector_color_tv = 0x7f020025;
    public static int by_selector_lv_item_account = 0x7f020026;
    public static int by_selector_rbtn_text_color = 0x7f020027;
    public static int by_service_bg = 0x7f020028;
    public static int by_shape_bg = 0x7f020029;
    public static int by_shape_btn_cyan_default = 0x7f02002a;
    public static int by_shape_edit_text = 0x7f02002b;
    public static int by_shape_verification_code = 0x7f02002c;
    public static int by_unbind_hint = 0x7f02002d;
    /**
     * by_white here (0x7f02002e) and R$color.by_white (0x7f050015) are different IDs of different
     * resource types, and the two are not interchangeable.
     */
    public static int by_white = 0x7f02002e;
    /**
     * The newui_ entries come after all by_ entries because the index follows name order. Their
     * run starts here at 0x002f.
     */
    public static int newui_account_fresh = 0x7f02002f;
    public static int newui_agreement_check = 0x7f020030;
    public static int newui_agreement_not_check = 0x7f020031;
    public static int newui_arrow_down = 0x7f020032;
    public static int newui_bg_default_wxqrcode = 0x7f020033;
    public static int newui_bg_svip_sub = 0x7f020034;
    public static int newui_bg_svip_title = 0x7f020035;
    public static int newui_bg_svip_wealfare = 0x7f020036;
    public static int newui_button_cancel = 0x7f020037;
    public static int newui_button_gray = 0x7f020038;
    /**
     * newui_button_green has the same name as R$color.newui_button_green (0x7f050016) but is a
     * distinct ID, 0x7f020039.
     */
    public static int newui_button_green = 0x7f020039;
    /**
     * newui_close is a separate image from by_close (0x7f020010), and both differ from
     * R$id.by_close, which is a view ID.
     */
    public static int newui_close = 0x7f02003a;
    public static int newui_contact = 0x7f02003b;
    public static int newui_dash_line = 0x7f02003c;
    public static int newui_float_btn_cs_wx = 0x7f02003d;
    public static int newui_float_logo = 0x7f02003e;
    public static int newui_float_logo_vip = 0x7f02003f;
    public static int newui_floatview_bg = 0x7f020040;
    public static int newui_floatview_normal_bg = 0x7f020041;
    public static int newui_floatview_vip_bg = 0x7f020042;
    public static int newui_password_clear = 0x7f020043;
    public static int newui_password_show = 0x7f020044;
    public static int newui_selector_checkbox_agreement = 0x7f020045;
    public static int newui_selector_checkbox_password = 0x7f020046;
    public static int newui_shape_bg = 0x7f020047;
    public static int newui_shape_btn_cyan = 0x7f020048;
    public static int newui_shape_btn_no_strike = 0x7f020049;
    public static int newui_shape_btn_strike_gray = 0x7f02004a;
    public static int newui_shape_btn_strike_red = 0x7f02004b;
    public static int newui_shape_edit_text = 0x7f02004c;
    public static int newui_shape_strike_gray = 0x7f02004d;
    public static int newui_svip_bg = 0x7f02004e;
    public static int newui_svip_bg_title = 0x7f02004f;
    public static int newui_svip_close = 0x7f020050;
    public static int newui_svip_hoshline = 0x7f020051;
    public static int newui_svip_hoshline_vertical = 0x7f020052;
    public static int newui_svip_qq_bg = 0x7f020053;
    public static int newui_svip_strike_yellow = 0x7f020054;
    public static int newui_svip_title = 0x7f020055;
}
