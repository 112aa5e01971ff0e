/*
 * Holds the order and player for the pay page and places the order with the gateway. init stores
 * the page's order and player, and getPaymentInfo and getUnionUserInfo read them back. pay
 * replaces the stored order with the one being paid, sends its fields to AccountHttpHelper, and
 * opens the returned pay link in another app on the UI thread. Because there is one shared
 * instance, a later init or pay overwrites what an earlier call stored.
 */
package com.solnevik.anycore.http;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevik.anycore.bean.PayInfo;
import com.solnevik.anycore.bean.ServiceInfo;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The anycore pay page's order: the order and player the page shows, and the order placed with
 * the gateway once the page has chosen a pay type.
 */
public class PayManager {
    private static PayManager sInstance;
    private PayInfo mPayInfo;
    private UserInfo mUserInfo;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * The order and player the pay page opened for.
     */
    public void init(UserInfo userInfo, PayInfo payInfo) {
        mUserInfo = userInfo;
        mPayInfo = payInfo;
    }

    public PayInfo getPaymentInfo() {
        return mPayInfo;
    }

    public UserInfo getUnionUserInfo() {
        return mUserInfo;
    }

    /**
     * Places the order with the gateway and opens the pay link it answers with (data.extra). The
     * outcome of the payment itself comes from the pay page; cb hears only of a failed placing.
     */
    public void pay(final Activity activity, PayInfo payInfo, final AnyCallBack cb) {
        // Stored before the request, so getPaymentInfo returns the order being paid while the
        // request is in flight and after it fails.
        mPayInfo = payInfo;
        // The map is a TreeMap, so its keys iterate in alphabetical order whatever the order of
        // the puts below.
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", payInfo.getAccess_token());
        params.put("out_trade_no", payInfo.getOutTradeNo());
        params.put("total_fee", payInfo.getTotal_fee());
        params.put("coin", payInfo.getCoin());
        params.put("product_id", payInfo.getProduct_id());
        params.put("product_amount", payInfo.getProduct_amount());
        params.put("product_desc", payInfo.getProduct_desc());
        params.put("server_id", payInfo.getServer_id());
        params.put("role_id", payInfo.getRole_id());
        params.put("role_name", payInfo.getRole_name());
        params.put("notify_url", payInfo.getNotify_url());
        // The body's key is type, but it carries the pay type chosen on the page.
        params.put("type", payInfo.getPay_type());
        // extend is added only when it is non-empty, so for a null or empty value the body has no
        // extend key at all.
        if (!TextUtils.isEmpty(payInfo.getExtend())) {
            params.put("extend", payInfo.getExtend());
        }
        AccountHttpHelper.getInstance().pay(params, new AnyCallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> order) {
                LogUtil.d("PayManager order = " + order);
                // String.valueOf turns a missing extra into the text null rather than a null
                // reference, so Uri.parse is never handed null.
                final String payUrl = String.valueOf(order.get("extra"));
                // The gateway callback is not assumed to run on the UI thread, so starting the
                // activity and showing the toast are posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ACTION_VIEW hands the link to whichever app handles it; when none
                            // does, startActivity throws and the user is asked to check that a pay
                            // app is installed.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                        } catch (Exception e) {
                            LogUtil.e("PayManager cannot open " + payUrl);
                            Toast.makeText(activity, "请确认已安装支付应用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                LogUtil.e("PayManager pay fail " + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // cb may be null, and it is called on the same thread as this callback rather than
                // posted to the UI thread, unlike the toast.
                if (cb != null) {
                    cb.onFailure(msg);
                }
            }
        });
    }
}
