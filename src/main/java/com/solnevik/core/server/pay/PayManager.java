package com.solnevik.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevik.core.action.UiAction;
import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.ServiceInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.httpServer.PayHttpHelper;
import com.solnevik.core.interfaces.IPay;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.UiUtil;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PayManager mInstance;

    private PayManager() {

    }

    private PayInfo mPayInfo;
    private IPay mIPay;
    /**
     * Static so the static nested PayInnerCallback can reach it; as a soft reference, get()
     * returns null once the activity is reclaimed.
     */
    private static SoftReference<Activity> mActivity;
    private UnionUserInfo mUnionUserInfo;

    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    /**
     * Fills both fields read later: getPayParams reads the pay info, getUnionUserInfo and
     * isAntiAddiction read the user.
     */
    public void init(UnionUserInfo unionUserInfo, PayInfo payInfo) {
        mUnionUserInfo = unionUserInfo;
        mPayInfo = payInfo;
    }

    /**
     * Shows a blocking progress dialog, requests an order, then opens the returned URL either as a
     * WeChat deep link or in the SDK pay UI. The unionUserInfo parameter, not the field, is what
     * reaches the pay UI.
     */
    public void pay(Context context, final PayInfo payInfo, final UnionUserInfo unionUserInfo, final UnionCallBack<String> payCallBack) {

        // Must be set before getPayParams, which reads this field rather than the parameter.
        mPayInfo = payInfo;
        // The context is cast to Activity, so any other Context throws ClassCastException here.
        mActivity = new SoftReference<>((Activity) context);
        Map<String, Object> params = getPayParams();
        // The dialog stays up until the success runnable or onFailure hides it.
        UiUtil.showProgressDialog(context);
        String payType = payInfo.getPay_type();
        PayHttpHelper.getInstance().requestOrder(params, payType, new UnionCallBack<JSONObject>() {
            @Override
            public String onSuccess(JSONObject jsonObject) {

                String order_no = "";

                try {
                    // The "data" field holds the pay URL; if it is missing, JSONException is
                    // caught below and the order fails as onFailure does.
                    final String h5PayUrl = jsonObject.getString("data");
                    // Hiding the dialog and starting the pay screen are both posted to the
                    // activity's UI thread.
                    mActivity.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.hideProgressDialog(mActivity.get());
                            if (h5PayUrl.contains("weixin://")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(h5PayUrl));
                                    mActivity.get().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mActivity.get(), "请确认已安装微信", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                new UiAction().invokePayUI(mActivity.get(), unionUserInfo, payInfo, h5PayUrl);
                            }
                        }
                    });
                } catch (JSONException e) {
                    LogUtil.d("server response h5_pay_url is error : " + e.toString());
                    e.printStackTrace();
                    // Calls this callback's own onFailure, so a bad response ends exactly like a
                    // failed request.
                    onFailure("数据解释错误");
                }

                return order_no;
            }


            @Override
            public void onFailure(String msg) {
                // The caller is notified first, then the dialog is hidden and the message is shown
                // as a toast on the UI thread.
                payCallBack.onFailure(msg);
                UiUtil.hideProgressDialog(mActivity.get());
                UiUtil.showShortToastOnUiThread(mActivity.get(), msg);
            }
        });

    }

    /**
     * Begins with the shared public request fields and adds the order fields from the stored pay
     * info; "extend" is sent only when it is neither null nor empty.
     */
    public Map<String, Object> getPayParams() {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", mPayInfo.getAccess_token());
        params.put("out_trade_no", mPayInfo.getOutTradeNo());
        params.put("server_id", mPayInfo.getServer_id());
        params.put("role_id", mPayInfo.getRole_id());
        params.put("role_name", mPayInfo.getRole_name());
        params.put("product_id", mPayInfo.getProduct_id());
        params.put("total_fee", mPayInfo.getTotal_fee());
        if (!TextUtils.isEmpty(mPayInfo.getExtend())) {
            params.put("extend", mPayInfo.getExtend());
        }
        return params;
    }

    /**
     * Forwards the result only when an IPay has been set.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mIPay != null)
            mIPay.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Stamps the SDK app id and union channel onto the stored user before returning it. A null
     * user gets a toast and null.
     */
    public UnionUserInfo getUnionUserInfo() {
        if (mUnionUserInfo == null) {
            UiUtil.showShortToast(mActivity.get(), "setUserInfo is null");
            return null;
        }
        // This changes the stored object itself, so anyone holding it sees the app id and channel.
        mUnionUserInfo.setUnion_app_id(SdkInfo.getInstance().getAppId());
        mUnionUserInfo.setUnion_channel(SdkInfo.getInstance().getUnionChannel());
        LogUtil.d("getUnionUserInfo " + mUnionUserInfo);
        return mUnionUserInfo;
    }

    public PayInfo getPaymentInfo() {
        return mPayInfo;
    }

    /**
     * Wraps a caller's callback so that both its success and its failure are delivered on the UI
     * thread of the activity stored by the latest pay().
     */
    public static class PayInnerCallback implements UnionCallBack {

        private UnionCallBack unionCallBack;

        public PayInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public String onSuccess(Object data) {
            LogUtil.d("PayInnerCallback onSuccess");
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The incoming data is dropped, so the caller always receives null.
                    unionCallBack.onSuccess(null);
                }
            });
            return null;
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("PayInnerCallback onFailure :" + msg);
            // If pay() has never stored an activity, the failure is delivered directly on the
            // current thread.
            if (mActivity == null) {
                unionCallBack.onFailure(msg);
            } else {
                mActivity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unionCallBack.onFailure(msg);
                    }
                });
            }
        }
    }

    /**
     * Sends the stored user's access token and id to the anti-addiction check, whose outcome
     * reaches only the given callback; the return value is always true.
     */
    public boolean isAntiAddiction(final UnionCallBack unionCallBack) {
        Map<String, Object> signParams;
        signParams = ServiceInfo.getServerPublicParams();
        signParams.put("access_token", mUnionUserInfo.getAccess_token());
        PayHttpHelper.getInstance().antiAddictionForPay(signParams, mUnionUserInfo.getUnion_user_id(), unionCallBack);
        return true;
    }
}
