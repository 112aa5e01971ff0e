/*
 * Stand-in for Tencent GDT's user-action reporting SDK, com.qq.gdt.action.GDTAction.
 * Only the call the SDK makes is here: logAction(type, params). Nothing is sent anywhere; each
 * action is written to the log, in the order told, so a run can see what was reported.
 */
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void logAction(String type, JSONObject params) {
        Log.d("GDTAction", type + " " + params);
    }
}
