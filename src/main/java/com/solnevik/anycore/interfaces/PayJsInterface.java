/*
 * Exposes payment methods to JavaScript running in a BaseWebView, with INTERFACE_NAME holding the
 * object name "UnionSDK". setWebView must be called before any method that reads mWebView, and
 * that web view's context must be a PayActivity, because those methods cast it. The getters
 * serialize DeviceInfo and PayManager singletons to JSON with Gson. Three of the back-to-game
 * methods first report to the static AnyChannelInterface.sPayInnerCallback if it is set, and every
 * back-to-game method then finishes the activity. backToGameWithCallback also schedules
 * PayActivity.upPurchaseToGDT to run 60 seconds later through mHandler.
 */
package com.solnevik.anycore.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.solnevik.anycore.AnyChannelInterface;
import com.solnevik.anycore.bean.DeviceInfo;
import com.solnevik.anycore.http.PayManager;
import com.solnevik.anycore.ui.BaseWebView;
import com.solnevik.anycore.ui.PayActivity;
import com.solnevik.anycore.utils.LogUtil;
import com.google.gson.Gson;

public class PayJsInterface implements JsInterface {

    /**
     * Js接口对象名称
     */
    public static final String INTERFACE_NAME = "UnionSDK";

    /**
     * 父级WebView对象
     */
    private BaseWebView mWebView;
    /**
     * Set only by backToGameWithCallback and read later by mHandler when the delayed message
     * fires.
     */
    PayActivity payActivity;
    private Context mContext;

    /**
     * mWebView stays null until setWebView is called.
     */
    public PayJsInterface(Context context) {
        mContext = context;
    }

    /**
     * 调起支付接口
     *
     * @param type  支付类型
     * @param extra 扩展数据
     */
    @JavascriptInterface
    public void invokeType(int type, String extra) {
        LogUtil.i("PayJsInterface JS 调起  invokePayType " + " " + "type: " + type + ", " + "extra: "
            + extra);

        // The type value is passed on to PayActivity.pay, while extra is only logged.
        PayActivity ctx = (PayActivity) mWebView.getContext();
        ctx.pay(type);
    }

    /**
     * 显示退出确认框
     */
    @JavascriptInterface
    public void showQuitDialog() {
        LogUtil.i("PayJsInterface JS 调起 showPayQuitDialog");
        PayActivity ctx = (PayActivity) mWebView.getContext();
        ctx.showDialog();
    }

    /**
     * 获取设备详细信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("PayJsInterface JS 调起 getDeviceInfo");

        String ret = new Gson().toJson(DeviceInfo.getInstance().getExtraData());

        LogUtil.i("getDeviceInfo =  " + ret);

        return ret;
    }

    /**
     * 获取支付数据
     */
    @JavascriptInterface
    public String getInfo() {
        LogUtil.i("PayJsInterface JS 调起 getPaymentInfo");

        // The result is whatever PayManager currently holds, serialized to a JSON string for the
        // page.
        String ret = new Gson().toJson(PayManager.getInstance().getPaymentInfo());

        LogUtil.i("getPaymentInfo =  " + ret);

        return ret;
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        LogUtil.i("PayJsInterface JS 调起 getUserInfo");

        String ret = new Gson().toJson(PayManager.getInstance().getUnionUserInfo());

        LogUtil.i("getUserInfo =  " + ret);
        return ret;
    }

    /**
     * 返回游戏
     */
    @JavascriptInterface
    public void backToGame() {
        LogUtil.i("PayJsInterface JS 调起 backToGame");

        PayActivity ctx = (PayActivity) mWebView.getContext();
        ctx.finish();
    }

    /**
     * 返回游戏 并且支付成功
     */
    @JavascriptInterface
    public void backToGameWithSuccess() {
        LogUtil.i("PayJsInterface JS 调起 backToGameWithSuccess");
        if (AnyChannelInterface.sPayInnerCallback != null) {
            // An empty string is passed as the result payload; the failure and callback variants
            // do the same.
            AnyChannelInterface.sPayInnerCallback.onSuccess("");
        }
        PayActivity ctx = (PayActivity) mWebView.getContext();
        ctx.finish();
    }

    /**
     * 返回游戏 支付失败
     */
    @JavascriptInterface
    public void backToGameWithFailure() {
        LogUtil.i("PayJsInterface JS 调起 backToGameWithFailure");
        if (AnyChannelInterface.sPayInnerCallback != null) {
            AnyChannelInterface.sPayInnerCallback.onFailure("");
        }
        PayActivity ctx = (PayActivity) mWebView.getContext();
        ctx.finish();
    }

    /**
     * 返回游戏  付款后回调中
     */
    @JavascriptInterface
    public void backToGameWithCallback() {
        LogUtil.i("PayJsInterface JS 调起 backToGameWithCallback");
        if (AnyChannelInterface.sPayInnerCallback != null) {
            AnyChannelInterface.sPayInnerCallback.onSuccess("");
        }
        // The activity is kept in a field so the delayed handler can still reach it after
        // finish().
        payActivity =  (PayActivity) mWebView.getContext();
        payActivity.finish();
        if (mHandler != null) {
            // Message code 1 is delayed by 60000 ms, which is 60 seconds; handleMessage does not
            // check the code.
            mHandler.sendEmptyMessageDelayed(1, 60000);
        }
    }
    @JavascriptInterface
    public void uploadData(String types) {
        LogUtil.i("PayJsInterface JS 调起 uploadData");
    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * builds this object. The delayed work therefore runs there, and not on the WebView thread
     * that calls JavaScript bridge methods.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            payActivity.upPurchaseToGDT();
        }
    };

    @Override
    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }
}
