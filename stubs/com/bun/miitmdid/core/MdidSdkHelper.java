// Stand-in for the MSA identifier SDK (miit mdid), which no registry here serves. It answers for
// this device at once: supported, with ids derived from the device's ANDROID_ID (OAID), plus the
// package name (AAID, per app) and the vendor (VAID), so they stay stable on one device.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    /** Returned when the ids were delivered to the listener. */
    public static final int INIT_OK = 0;

    /**
     * Ignores isLogOn and always reports support before returning; the MSA SDK can answer
     * unsupported.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = uuid("oaid:" + androidId);
        final String aaid = uuid("aaid:" + androidId + ":" + context.getPackageName());
        final String vaid = uuid("vaid:" + androidId + ":" + Build.MANUFACTURER);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return INIT_OK;
    }

    private static String uuid(String seed) {
        try {
            return UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
