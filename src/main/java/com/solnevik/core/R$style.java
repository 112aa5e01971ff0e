/*
 * Lists style resource IDs, each 0x7f08 plus an index in case-sensitive name order.
 * by_TranslucentTypeFace takes 0x0000, ahead of by_account_edittext at 0x0001, because uppercase T
 * sorts before lowercase a. Code applies these through APIs that take a style or theme resource
 * ID.
 */
package com.solnevik.core;

/**
 * The fields are mutable and read at run time, so each value must match the style packaged under
 * that ID.
 */
public final class R$style {
    public static int by_TranslucentTypeFace = 0x7f080000;
    public static int by_account_edittext = 0x7f080001;
    public static int by_base_edittext = 0x7f080002;
    public static int by_btn_verification_code = 0x7f080003;
    public static int by_cyan_button = 0x7f080004;
    public static int by_cyan_button_low = 0x7f080005;
    public static int by_dialog_pay_quit_btn = 0x7f080006;
    public static int by_frame_edittext = 0x7f080007;
    public static int by_frame_edittext_low = 0x7f080008;
    public static int by_frame_llyt = 0x7f080009;
    public static int by_frame_llyt_low = 0x7f08000a;
    public static int by_framelayout_llyt = 0x7f08000b;
    public static int by_left_tab_llyt = 0x7f08000c;
    public static int by_left_tab_text_view = 0x7f08000d;
    public static int by_password_edittext = 0x7f08000e;
    public static int by_right_tab_llyt = 0x7f08000f;
    public static int by_text_view_black = 0x7f080010;
    /**
     * by_text_view_black_left_padding (0x0011) is a separate style from by_text_view_black
     * (0x0010). The lookup matches whole IDs, not name prefixes.
     */
    public static int by_text_view_black_left_padding = 0x7f080011;
    public static int by_textview = 0x7f080012;
    public static int by_tv_split_line = 0x7f080013;
    public static int newFeelyouWindowAnimTheme = 0x7f080014;
    public static int newui_TranslucentTypeFace = 0x7f080015;
    public static int newui_cyan_button = 0x7f080016;
    public static int newui_cyan_button_low = 0x7f080017;
    public static int newui_frame_llyt = 0x7f080018;
    public static int newui_frame_llyt_low = 0x7f080019;
    public static int newui_main_llyt = 0x7f08001a;
    public static int newui_main_llyt_gray = 0x7f08001b;
    public static int newui_text_view_black = 0x7f08001c;
    public static int newui_text_view_grey = 0x7f08001d;
    public static int newui_textview_contact_hint = 0x7f08001e;
    public static int newui_textview_parent = 0x7f08001f;
    public static int newui_textview_phonelogin = 0x7f080020;
    public static int newui_textview_verify = 0x7f080021;
}
