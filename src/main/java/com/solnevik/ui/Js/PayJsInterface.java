/*
 * Bridges the payment web page to native code. The page calls these methods to start a payment by
 * type, open the quit dialog, read device, payment and user data as Gson JSON, and close the
 * payment screen. Each screen call casts the web view's context to PayActivity, so setWebView must
 * run first and the view must live in that activity. backToGameWithSuccess, backToGameWithFailure
 * and backToGameWithCallback report through UnionSDK.sPayInnerCallback before finishing.
 * backToGame and backToGameWithCallback may also queue a delayed message whose handler calls
 * upPurchaseToTouTiao.
 */
package com.solnevik.ui.Js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.DeviceInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.server.pay.PayManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.ui.base.BaseWebView;
import com.solnevik.ui.pay.PayActivity;
import com.google.gson.Gson;

/**
 * 支付界面内的操作
 *
 */
public class PayJsInterface implements JsInterface {

	public static final String INTERFACE_NAME = "UnionSDK";

	private BaseWebView mWebView;
	/**
	 * Set only by backToGame and backToGameWithCallback, just before they queue the delayed
	 * message, so the handler below acts on the activity those calls closed.
	 */
	PayActivity payActivity;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this object; the message code is not checked, and any message triggers the upload call.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			payActivity.upPurchaseToTouTiao();
		}
	};

	private Context context;
	public PayJsInterface(Context context) {
		this.context = context;
	}

	/**
	 * 调起支付
	 *
	 * @param type
	 * @param extra
	 */
	@JavascriptInterface
	public void invokeType(int type, String extra) {
		LogUtil
				.i("PayJsInterface JS 调起 " + " invokePayType " + " type: "
						+ type + ", extra: " + extra);
		// Throws ClassCastException unless the web view's context is a PayActivity; the same cast
		// recurs in each method that touches the screen.
		final PayActivity payActivity = (PayActivity) mWebView.getContext();
		payActivity.pay(type);

	}

	/**
	 * 调起退出dialog
	 */
	@JavascriptInterface
	public void showQuitDialog() {
		LogUtil.i("PayJsInterface JS 调起 " + " showPayQuitDialog");
		final PayActivity payActivity = (PayActivity) mWebView.getContext();
		payActivity.showDialog();
	}

	/**
	 *	获取设备信息
	 * @return 设备信息的JSON字符串
	 */
	@JavascriptInterface
	public String getDeviceInfo() {
		LogUtil.i("PayJsInterface JS 调起 " + " getDeviceInfo");
		String deviceInfo = new Gson().toJson(DeviceInfo.getInstance().getExtraData());
		LogUtil.i("getDeviceInfo =  " + deviceInfo);
		return 	deviceInfo;
	}

	/**
	 * 获取支付信息
	 * @return 支付信息的JSON字符串
	 */
	@JavascriptInterface
	public String getInfo() {
		LogUtil.i("PayJsInterface JS 调起 " + " getPaymentInfo");
		String paymentInfo = new Gson().toJson(PayManager.getInstance().getPaymentInfo());
		LogUtil.i("getPaymentInfo =  " + paymentInfo);
		return  paymentInfo;
	}

	/**
	 * 获取用户信息
	 * @return 用户信息的JSON字符串
	 */
	@JavascriptInterface
	public String getUserInfo() {
		LogUtil.i("PayJsInterface JS 调起 " + " getUserInfo");
		String userInfo = new Gson().toJson(PayManager.getInstance().getUnionUserInfo());
		LogUtil.i("getUserInfo =  " + userInfo);
		return userInfo;
	}


	/**
	 * 支付关闭(取消/失败)
	 */
	@JavascriptInterface
	public void backToGame() {
		LogUtil.i("PayJsInterface JS 调起 " + " backToGame");
		payActivity = (PayActivity) mWebView.getContext();
		payActivity.finish();
		// The delayed upload is queued only when getTtName and getTtAid are both non-null and
		// neither is the literal text "null", which is treated like a missing value.
		if (SdkInfo.getInstance().getTtName()!=null
				&& !SdkInfo.getInstance().getTtName().equals("null")
				&&SdkInfo.getInstance().getTtAid()!=null
				&& !SdkInfo.getInstance().getTtAid().equals("null")
				&& mHandler !=null )
		{
			// 1000*60 is 60,000 ms, so the upload runs one minute after the screen is told to
			// close.
			mHandler.sendEmptyMessageDelayed(1,1000*60);
		}

	}

	/**
	 * 关闭支付(成功)
	 */
	@JavascriptInterface
	public void backToGameWithSuccess() {
		LogUtil.i("PayJsInterface JS 调起 " + " backToGameWithSuccess");
		// Success is reported before the screen closes; unlike backToGameWithCallback, no delayed
		// upload is queued here.
		UnionSDK.sPayInnerCallback.onSuccess("");

		final PayActivity payActivity = (PayActivity) mWebView.getContext();
		payActivity.finish();

	}

	/**
	 * 关闭支付 (失败)
	 */
	@JavascriptInterface
	public void backToGameWithFailure() {
		LogUtil.i("PayJsInterface JS 调起 " + " backToGameWithFailure");
		UnionSDK.sPayInnerCallback.onFailure("");
		final PayActivity payActivity = (PayActivity) mWebView.getContext();
		payActivity.finish();
	}

	/**
	 *  支付成功 返回游戏
	 */
	@JavascriptInterface
	public void backToGameWithCallback() {
		LogUtil.i("PayJsInterface JS 调起 " + " backToGameWithCallback");
		UnionSDK.sPayInnerCallback.onSuccess("");

		payActivity = (PayActivity) mWebView.getContext();
		payActivity.finish();
		if (SdkInfo.getInstance().getTtName()!=null
				&& !SdkInfo.getInstance().getTtName().equals("null")
				&&SdkInfo.getInstance().getTtAid()!=null
				&& !SdkInfo.getInstance().getTtAid().equals("null")
				&& mHandler !=null )
		{
			mHandler.sendEmptyMessageDelayed(1,1000*60);
		}

	}

	/**
	 * 统计日志
	 */
	@JavascriptInterface
	public void uploadData(String event) {
		LogUtil.i("PayJsInterface JS 调起 " + " uploadData");
	}


	@Override
	public void setWebView(BaseWebView webView) {
		this.mWebView = webView;
	}
}
