// Stand-in for ByteDance applog (TeaAgent SDK), which no registry here serves. Sends nothing:
// it writes what it is told (config, user id, resume/pause) to the log.
package com.ss.android.common.applog;

import android.app.Activity;
import android.util.Log;

public class TeaAgent {

    private static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getName());
    }
}
