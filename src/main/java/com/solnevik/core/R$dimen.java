/*
 * Lists dimension resource IDs, each made of 0x7f06 followed by a 16-bit entry index. In this
 * table the index rises with the field name in case-sensitive order, so by_btn_height is 0x0000
 * and newui_textview_size_16 is 0x0029. Callers hand these ints to Android resource lookups to get
 * the sizes.
 */
package com.solnevik.core;

/**
 * These are mutable statics, so an assignment anywhere changes the ID that every later lookup
 * uses. A value that is not in the packaged resource table makes the lookup throw
 * Resources.NotFoundException.
 */
public final class R$dimen {
    public static int by_btn_height = 0x7f060000;
    public static int by_btn_margin_bottom = 0x7f060001;
    public static int by_btn_margin_top = 0x7f060002;
    public static int by_button_textView_margin = 0x7f060003;
    public static int by_check_box_protocol_margin = 0x7f060004;
    public static int by_check_box_protocol_width = 0x7f060005;
    public static int by_close_btn_width = 0x7f060006;
    public static int by_edge_width = 0x7f060007;
    public static int by_editText_margin = 0x7f060008;
    public static int by_etx_height = 0x7f060009;
    public static int by_flyt_width = 0x7f06000a;
    public static int by_iv_height = 0x7f06000b;
    public static int by_left_tab_width = 0x7f06000c;
    public static int by_logo_height = 0x7f06000d;
    public static int by_main_height = 0x7f06000e;
    public static int by_main_width = 0x7f06000f;
    /**
     * The name has no effect on the lookup: by_margin_12 is only entry 0x0010, and the size it
     * yields comes from the resource table.
     */
    public static int by_margin_12 = 0x7f060010;
    public static int by_margin_protocol_width = 0x7f060011;
    public static int by_protocol_scrollView_height = 0x7f060012;
    public static int by_question_mark_padding = 0x7f060013;
    public static int by_right_padding_16 = 0x7f060014;
    public static int by_split_line_margin = 0x7f060015;
    public static int by_split_line_width = 0x7f060016;
    public static int by_text_size_btn_verification_code = 0x7f060017;
    public static int by_text_size_etx = 0x7f060018;
    public static int by_text_size_left_tab = 0x7f060019;
    public static int by_text_size_privilege_instruction = 0x7f06001a;
    public static int by_text_size_protocol = 0x7f06001b;
    public static int by_text_size_support_bind_tel = 0x7f06001c;
    public static int by_view_padding_8 = 0x7f06001d;
    public static int newui_btn_height = 0x7f06001e;
    public static int newui_button_textView_margin = 0x7f06001f;
    public static int newui_edge_width = 0x7f060020;
    public static int newui_etx_height = 0x7f060021;
    public static int newui_main_height = 0x7f060022;
    public static int newui_main_height_gray = 0x7f060023;
    public static int newui_main_width_gray = 0x7f060024;
    /**
     * Uppercase sorts before lowercase in this ordering, which is why newui_text_margin_Top gets
     * 0x0025 and newui_text_margin_bottom gets 0x0026.
     */
    public static int newui_text_margin_Top = 0x7f060025;
    public static int newui_text_margin_bottom = 0x7f060026;
    public static int newui_text_size_12 = 0x7f060027;
    public static int newui_textview_size = 0x7f060028;
    public static int newui_textview_size_16 = 0x7f060029;
}
