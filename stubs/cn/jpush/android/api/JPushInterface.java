/*
 * Stand-in for the JPush (Jiguang push) SDK's cn.jpush.android.api.JPushInterface.
 * Only the call the SDK makes is here: getRegistrationID, the id the push service gave this
 * install. The stand-in keeps one id per install in the app's preferences, made on first use.
 * Push messages themselves reach the app as the SDK sends them: broadcasts with the
 * cn.jpush.android.intent.* actions to the registered receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        // JPush gives an empty id before registering; this never does.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
