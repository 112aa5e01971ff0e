/*
 * Maps animation resource names to Android resource IDs that share the prefix 0x7f04, with entry
 * numbers rising by name.
 */
package com.solnevik.core;

public final class R$anim {
    public static int by_loading_anim = 0x7f040000;
    public static int newui_ani_in_from_left = 0x7f040001;
    public static int newui_ani_in_from_right = 0x7f040002;
    public static int newui_ani_out_from_left = 0x7f040003;
    public static int newui_ani_out_from_right = 0x7f040004;
}
