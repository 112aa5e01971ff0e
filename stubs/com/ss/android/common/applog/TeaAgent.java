// Stand-in for ByteDance applog (TeaAgent SDK), which no registry here serves. Sends nothing:
// it logs and records what it is told (config, user id, resume/pause), readable through
// recorded().
package com.ss.android.common.applog;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TeaAgent {

    private static final String TAG = "TeaAgent";
    private static final List<String> RECORDED = new ArrayList<String>();

    public static synchronized void init(TeaConfig config) {
        record("init " + config);
    }

    public static synchronized void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }

    public static synchronized void onResume(Activity activity) {
        record("onResume " + activity.getClass().getName());
    }

    public static synchronized void onPause(Activity activity) {
        record("onPause " + activity.getClass().getName());
    }

    public static synchronized List<String> recorded() {
        return new ArrayList<String>(RECORDED);
    }

    private static void record(String event) {
        RECORDED.add(event);
        Log.d(TAG, event);
    }
}
