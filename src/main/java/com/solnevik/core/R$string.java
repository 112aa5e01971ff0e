/*
 * Maps string resource names to IDs formed as 0x7f07 plus an entry index. The index follows
 * case-sensitive name order, from by_account at 0x0000 to newui_visitor_login_psw at 0x0046.
 * Callers pass these IDs to getString or setText(int) to fetch the localized text, and the text
 * itself is not stored in this class.
 */
package com.solnevik.core;

/**
 * setText(int) treats its argument as a resource ID and shows the text. Turning one of these
 * fields into a String first would display the number itself, for example 2131165184 for
 * by_account.
 */
public final class R$string {
    public static int by_account = 0x7f070000;
    public static int by_account_login = 0x7f070001;
    public static int by_account_register = 0x7f070002;
    /**
     * by_btn_at_once_bind here is text at 0x7f070003, distinct from the view ID
     * R$id.by_btn_at_once_bind at 0x7f09004f.
     */
    public static int by_btn_at_once_bind = 0x7f070003;
    public static int by_btn_bind = 0x7f070004;
    public static int by_btn_cancel = 0x7f070005;
    public static int by_btn_enter_game = 0x7f070006;
    public static int by_btn_exit_game = 0x7f070007;
    public static int by_btn_fastenter_game = 0x7f070008;
    public static int by_btn_get_verification_code = 0x7f070009;
    public static int by_btn_ok = 0x7f07000a;
    public static int by_btn_register = 0x7f07000b;
    public static int by_confirm_exit = 0x7f07000c;
    public static int by_customer_service = 0x7f07000d;
    public static int by_dialog_pay_quit_btn_close = 0x7f07000e;
    public static int by_dialog_pay_quit_btn_continue = 0x7f07000f;
    /**
     * The by_dialog_pay_quit_ strings are text entries 0x000e to 0x0011. The layout
     * R$layout.by_dialog_pay_quit at 0x7f03000a is a separate resource.
     */
    public static int by_dialog_pay_quit_text_detail = 0x7f070010;
    public static int by_dialog_pay_quit_text_title = 0x7f070011;
    public static int by_dialog_pay_realname_btn_close = 0x7f070012;
    public static int by_dialog_pay_realname_btn_continue = 0x7f070013;
    public static int by_dialog_pay_realname_text_detail = 0x7f070014;
    public static int by_forget_account = 0x7f070015;
    public static int by_forget_password = 0x7f070016;
    public static int by_input_account = 0x7f070017;
    public static int by_input_bind_tel = 0x7f070018;
    public static int by_input_new_password = 0x7f070019;
    public static int by_input_new_password_instruction = 0x7f07001a;
    public static int by_input_old_password = 0x7f07001b;
    public static int by_input_password = 0x7f07001c;
    public static int by_input_tel = 0x7f07001d;
    public static int by_input_verification_code = 0x7f07001e;
    public static int by_login_success = 0x7f07001f;
    public static int by_not_bind_tel = 0x7f070020;
    /**
     * by_number_filter and by_string_filter (0x002c) are only IDs. Their content has to be read
     * through a resource lookup before use.
     */
    public static int by_number_filter = 0x7f070021;
    public static int by_one_key_login = 0x7f070022;
    public static int by_one_key_register = 0x7f070023;
    public static int by_password = 0x7f070024;
    public static int by_password_instruction = 0x7f070025;
    public static int by_please_bind_tel = 0x7f070026;
    public static int by_privilege_instruction = 0x7f070027;
    public static int by_register_instruction = 0x7f070028;
    public static int by_register_success = 0x7f070029;
    public static int by_reset_password = 0x7f07002a;
    public static int by_reset_password_success = 0x7f07002b;
    public static int by_string_filter = 0x7f07002c;
    public static int by_support_bind_tel = 0x7f07002d;
    public static int by_user_agreement = 0x7f07002e;
    public static int by_verification_code_login = 0x7f07002f;
    /**
     * newui_btn_find_psw at 0x7f070030 begins the newui_ run right after
     * by_verification_code_login at 0x002f, because b sorts before n.
     */
    public static int newui_btn_find_psw = 0x7f070030;
    public static int newui_contact_hint = 0x7f070031;
    public static int newui_dialog_to_wx_hint = 0x7f070032;
    public static int newui_find_password = 0x7f070033;
    public static int newui_forget_psw = 0x7f070034;
    public static int newui_input_account = 0x7f070035;
    public static int newui_input_account_login = 0x7f070036;
    public static int newui_input_new_psw = 0x7f070037;
    public static int newui_input_psw = 0x7f070038;
    public static int newui_input_register_account = 0x7f070039;
    public static int newui_input_verify = 0x7f07003a;
    public static int newui_phone_login = 0x7f07003b;
    public static int newui_phone_register = 0x7f07003c;
    public static int newui_phone_register_hint = 0x7f07003d;
    public static int newui_phone_register_to_account = 0x7f07003e;
    public static int newui_realname_hint = 0x7f07003f;
    public static int newui_svip_novipinfo_hint = 0x7f070040;
    public static int newui_svip_qq_hint = 0x7f070041;
    public static int newui_svip_wx_hint = 0x7f070042;
    public static int newui_verify_bt = 0x7f070043;
    public static int newui_visitor_login = 0x7f070044;
    public static int newui_visitor_login_account = 0x7f070045;
    /**
     * newui_visitor_login_psw, at 0x7f070046, has the highest index in this table.
     */
    public static int newui_visitor_login_psw = 0x7f070046;
}
