/*
 * Sets up process-wide state when the application starts. It keeps the application context for
 * static lookup and initializes the SdkInfo and DeviceInfo singletons from it. It starts the
 * TeaAgent event logger only when both the name and aid settings are present and are not the text
 * "null". It then asks MdidSdkHelper for device identifiers; these arrive later in a listener and
 * are saved to preferences under byOaid, byAaid and byVaid.
 */
package com.solnevik.core;

import android.app.Application;
import android.content.Context;

import com.solnevik.core.common.bean.DeviceInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class UnionApplication extends Application{


    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getContext() returns a non-null value to any caller that runs after
        // this point.
        sContext = getApplicationContext();
        SdkInfo.getInstance().init(getApplicationContext());
        DeviceInfo.getInstance().init(getApplicationContext());

//        头条信息
        String ttName = SdkInfo.getInstance().getTtName();
        String ttAid = SdkInfo.getInstance().getTtAid();
        String ttChannel = SdkInfo.getInstance().getTtChannel();

        // The empty branch skips TeaAgent setup when either value is missing; otherwise parseInt
        // below needs a decimal aid, e.g. "1234" becomes 1234, and throws NumberFormatException
        // for anything else.
        if(ttName == null || ttName.equals("null") || ttAid == null || ttAid.equals("null")) {

        }else {
            LogUtil.e("TeaAgent=="+ttName+"==="+ttChannel+"==="+ttAid);
            TeaAgent.init(TeaConfigBuilder.create(sContext)
                    .setAppName(ttName)
                    .setChannel(ttChannel)
                    .setAid(Integer.parseInt(ttAid))
                    .createTeaConfig());
        }



        // The return code is only logged; when identifiers are supported, all three are persisted
        // and the supplier is shut down after they are read.
        int mdid = MdidSdkHelper.InitSdk(sContext, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                LogUtil.d("unionSDk Mdid isSupported=="+isSupport);
                if (isSupport) {
                    String OAID = supplier.getOAID();
                    String AAID = supplier.getAAID();
                    String VAID = supplier.getVAID();

                    LogUtil.d("unionSDk Mdid OAID=="+OAID+",AAID="+AAID+",VAID="+VAID);
                    PreferenceUtil.putString(sContext,"byOaid",OAID);
                    PreferenceUtil.putString(sContext,"byAaid",AAID);
                    PreferenceUtil.putString(sContext,"byVaid",VAID);
                    supplier.shutDown();
                }
            }
        });

        LogUtil.d("unionSDk Mdid mdid=="+mdid);
    }
}
