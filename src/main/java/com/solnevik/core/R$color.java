/*
 * Holds Android resource IDs for color resources as ints that callers pass to resource lookups.
 * Every value here starts with 0x7f05, the type half, so a color ID cannot equal an ID from the
 * other tables in this package.
 */
package com.solnevik.core;

/**
 * The fields are not final, so they are not compile-time constants: readers fetch the current
 * value at run time and cannot use these fields as switch labels.
 */
public final class R$color {
    public static int by_black = 0x7f050000;
    public static int by_blue = 0x7f050001;
    public static int by_btn_cyan = 0x7f050002;
    public static int by_button_blue_default = 0x7f050003;
    public static int by_button_blue_press = 0x7f050004;
    public static int by_button_white_default = 0x7f050005;
    public static int by_button_white_press = 0x7f050006;
    public static int by_exit_background = 0x7f050007;
    public static int by_exit_btn_gray = 0x7f050008;
    public static int by_exit_text_gray = 0x7f050009;
    public static int by_frame_gray_white = 0x7f05000a;
    public static int by_gray = 0x7f05000b;
    public static int by_list_item_click_drawable = 0x7f05000c;
    public static int by_list_item_click_focused = 0x7f05000d;
    public static int by_list_item_click_pressed = 0x7f05000e;
    public static int by_orange = 0x7f05000f;
    public static int by_split_line_gray_white = 0x7f050010;
    public static int by_text_blue = 0x7f050011;
    public static int by_text_gray_black = 0x7f050012;
    public static int by_text_gray_white_hint = 0x7f050013;
    public static int by_text_light_grey = 0x7f050014;
    /**
     * by_white here is 0x7f050015, while R$drawable.by_white is 0x7f02002e, so the class a caller
     * picks decides which resource it loads.
     */
    public static int by_white = 0x7f050015;
    public static int newui_button_green = 0x7f050016;
    public static int newui_frame_gray_white = 0x7f050017;
    public static int newui_text_light_blue = 0x7f050018;
}
