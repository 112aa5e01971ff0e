/*
 * Sends the two payment-time requests to the trade service as sorted JSON posts through
 * HttpUtil.postNew, and turns each reply into a UnionCallBack result. Both methods first add one
 * field to the caller's map and then share the same reply handling. A transport error, a status
 * other than 200, an unparsable body, a state other than 1, and success each map to onSuccess or
 * onFailure. Replies arrive on OkHttp's worker thread, so callers must move to the UI thread
 * before touching views.
 */
package com.solnevik.core.httpServer;

import android.text.TextUtils;

import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.utils.HttpUtil;
import com.solnevik.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHttpHelper {

    /**
     * Created lazily by getInstance; the helper keeps no per-request fields, so one instance can
     * serve every call.
     */
    private static PayHttpHelper sInstance;

    private PayHttpHelper() {

    }

    public static PayHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PayHttpHelper();
        }

        return sInstance;
    }

    /**
     * 下单，获取支付页面地址
     * 请求（postNew）：access_token, out_trade_no, server_id, role_id, role_name, product_id,
     * total_fee, extend（有值时）, pay_type（有值时）
     * 返回：{"state":1,"data":"支付页面地址（h5地址或 weixin:// 链接）"}；
     * state 不为 1 时 {"state":0,"msg":"错误信息"}
     *
     * @param params        PayManager.getPayParams
     * @param payType       支付方式，可为空
     * @param unionCallBack 成功时返回整个 JSON（PayManager 读取 data）
     */
    public void requestOrder(final Map<String, Object> params, String payType, final UnionCallBack<JSONObject> unionCallBack) {
        // pay_type is written into the caller's own map, so the caller sees the change and the key
        // goes into both the JSON body and the params used for the request head; a null or empty
        // payType leaves the map as it was.
        if (!TextUtils.isEmpty(payType)) {
            params.put("pay_type", payType);
        }
        // postNew returns at once; the Callback below runs later, on an OkHttp thread.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/trade/order", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for connection errors and timeouts, before any HTTP status exists; the
                // caller only gets a fixed network-error text, and the exception is only logged.
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // A response body can be read only once, so it is kept in a string and used for
                // both the log line and the parse.
                String body = response.body().string();
                LogUtil.d("response body = " + body);

                // Only status 200 is parsed; any other code, including other 2xx codes, ends in a
                // fixed server-error message and the body is ignored.
                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        // getInt throws JSONException when state is missing or not numeric, and
                        // the catch below turns that into the parse-error failure.
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //下单成功，data 为支付地址
                            unionCallBack.onSuccess(jsonObject);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Also reached when a reply with state 0 has no msg key, so that case
                        // reports a parse error instead of the server's own text.
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 支付前的防沉迷检查
     * 请求（postNew）：access_token, uid
     * 返回：{"state":1,"data":{"is_pay":true}}，is_pay 为 false 时不能支付（弹防沉迷提示）；
     * state 不为 1 时 {"state":0,"msg":"错误信息"}
     *
     * @param params        access_token
     * @param uid           用户ID
     * @param unionCallBack 成功时返回 Boolean（能否支付）
     */
    public void antiAddictionForPay(final Map<String, Object> params, String uid, final UnionCallBack<Boolean> unionCallBack) {
        // uid is written into the caller's map, replacing any uid already there.
        params.put("uid", uid);
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/trade/antiAddiction", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            // data must be an object that holds is_pay; if either is missing, the
                            // JSONException path reports a parse error rather than a false result.
                            boolean isPay = jsonObject.getJSONObject("data").getBoolean("is_pay");
                            unionCallBack.onSuccess(isPay);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
