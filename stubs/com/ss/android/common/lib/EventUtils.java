// Stand-in for ByteDance applog's event reporter (EventUtils), which no registry here serves.
// Sends nothing: it logs and records each event it is told, readable through recorded().
package com.ss.android.common.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {

    private static final String TAG = "EventUtils";
    private static final List<String> RECORDED = new ArrayList<String>();

    public static synchronized void setRegister(String method, boolean isSuccess) {
        record("register method=" + method + " success=" + isSuccess);
    }

    public static synchronized void setLogin(String method, boolean isSuccess) {
        record("login method=" + method + " success=" + isSuccess);
    }

    public static synchronized void setPurchase(String contentType, String contentName, String contentId,
                                                int contentNumber, String paymentChannel, String currency,
                                                boolean isSuccess, int currencyAmount) {
        record("purchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static synchronized List<String> recorded() {
        return new ArrayList<String>(RECORDED);
    }

    private static void record(String event) {
        RECORDED.add(event);
        Log.d(TAG, event);
    }
}
