package com.solnevik.anycore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.utils.LogUtil;

/**
 * Channel adapters for a game built against a single channel SDK.
 */
public class SingleSDKChannelAPI {

    /**
     * Base of a channel adapter: answers every optional hook with nothing, so an adapter writes
     * only what its SDK needs. Created by AnyChannelInterface from the class named in the
     * ANY_CHANNEL_API meta-data.
     */
    public abstract static class SingleSDK implements IChannelUserAPI {
        /**
         * Pay through the channel. totalCharge is the charge as an integer string.
         */
        public abstract void pay(Activity context, String outTradeNo, String totalCharge, String coin,
                String accessToken, String productId, int productAmount, String productDesc,
                String roleId, String roleName, String serverId, String extend, Object extra,
                String notifyUrl, AnyCallBack cb);

        /**
         * Common start of a channel login; the channel's own login follows.
         */
        public void login(Activity activity, AnyCallBack cb) {
            // Only logs. AnyChannelInterface.login calls the three-argument login, not this one.
            LogUtil.d("SingleSDK login " + getClass().getSimpleName());
        }

        @Override
        public void initCfg() {
        }

        @Override
        public void onApplicationEvent(int event, Object... data) {
        }

        @Override
        public void onCreate(Activity context, Bundle savedInstanceState) {
            // Runs from AnyChannelInterface.onCreate, after SdkInfo and DeviceInfo are
            // initialised.
            LogUtil.d("SingleSDK onCreate " + getClass().getSimpleName());
        }

        /**
         * No call in AnyChannelInterface reaches onNewIntent or onWindowFocusChanged.
         */
        @Override
        public void onNewIntent(Activity context, Intent intent) {
        }

        @Override
        public void onStart(Activity context) {
        }

        @Override
        public void onStop(Activity context) {
        }

        @Override
        public void onPause(Activity context) {
        }

        @Override
        public void onResume(Activity context) {
        }

        @Override
        public void onRestart(Activity context) {
        }

        @Override
        public void onDestroy(Activity context) {
        }

        @Override
        public void onWindowFocusChanged(Activity context, boolean hasFocus, AnyCallBack cb) {
        }

        /**
         * Results forwarded by AnyChannelInterface.onActivityResult are dropped unless the adapter
         * overrides this.
         */
        @Override
        public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        }
    }
}
