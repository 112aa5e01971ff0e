/*
 * Sends the SDK's account, role, order and payment requests and turns each JSON reply into a call
 * on the caller's AnyCallBack. Each request method hands its parameter map to HttpUtil's postNew
 * with an anonymous OkHttp Callback. Its onResponse reads the body once and parses only HTTP 200
 * replies; network errors, other status codes and JSON errors all end in onFailure with a short
 * message. Some replies are checked through a top-level "state" field equal to 1, others only
 * through the presence of "data". activate, uploadLoginRsp and getUserInfo also write reply values
 * into preferences through PreferenceUtil and SdkInfo's context, while midas works with
 * checkUnPayInfo and saveUnPayInfo to keep an unpaid-order row in UserPayDao from a failed request
 * until a later successful one.
 */
package com.solnevik.anycore.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.bean.TokenResponse;
import com.solnevik.anycore.bean.UnPayInfo;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.common.constants.Url;
import com.solnevik.anycore.db.UserPayDao;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.utils.HttpUtil;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.TimeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:HTTP相关的帮助类
 */
public class AccountHttpHelper {

    /**
     * The only field, holding the shared instance, so this class keeps no request state between
     * calls.
     */
    private static AccountHttpHelper sInstance;

    /**
     * Private so that instances come only from getInstance.
     */
    private AccountHttpHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }
        return sInstance;
    }

    /**
     * 激活
     */
    public void activate(Map<String, Object> params, final AnyCallBack<JSONObject> anyCallBack) {
        // Posts the activation parameters. A 200 reply whose "data" object parses is stored into
        // preferences and then handed to onSuccess. Network errors, other statuses and parse
        // errors each wait one second before onFailure.
        HttpUtil.getInstance().postNew("https://api.gateway.example/app/active", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure logs and sleeps on the OkHttp callback thread, then reports
                // the failure to the caller.
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                try {
                    // Blocks the callback thread for one second before reporting.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the endpoint at error level under the fixed tag "TAG" each time a reply
                // arrives, through android.util.Log rather than LogUtil.
                Log.e("TAG", "https://api.gateway.example/app/active");
                LogUtil.d("response = " + response.toString());
                // An OkHttp body can be read only once, so the text is kept in responseBody for
                // both the log line and the parse below.
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                // Only status 200 is parsed; any other code, including other 2xx codes, takes the
                // else branch and reports the HTTP reason phrase.
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        LogUtil.d("activate success");
                        // A missing or non-object "data" throws here and lands in the outer catch,
                        // so nothing is stored and the caller gets the parse-error message after
                        // the one-second wait.
                        JSONObject data = jsonObject.getJSONObject("data");
                        //下边是角色信息全量激活
                        int role = -1;
                        int stream = -1;
                        int interval = 86400;
                        int kf = 0;
                        long lastestIntervalTime = 0;

                        // The four ints are read in order inside one try, and a JSONException
                        // stops the rest: earlier fields keep their parsed values and later ones
                        // keep the defaults above. For example, with "interval" missing, role and
                        // stream are set while interval stays 86400, kf stays 0 and
                        // lastestIntervalTime stays 0. The check below then still stores interval
                        // as "86400" and the time as "0".
                        try {
                            role = data.getInt("role");
                            stream = data.getInt("stream");
                            interval = data.getInt("interval");
                            kf = data.getInt("kf"); //1有客服，0没有客服
                            // Stamped with the current unix time only after all four ints were
                            // read, so the stored time stays 0 when any of them was missing.
                            lastestIntervalTime = TimeUtil.unixTime();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Both flags must be read for any of the four preferences to be written; a
                        // server value of -1 for either counts the same as a missing one.
                        if (role != -1 && stream != -1) { //激活成功
                            PreferenceUtil.putInt(SdkInfo.getInstance().mContext, "isUpdateRoleInfo", role);
                            PreferenceUtil.putInt(SdkInfo.getInstance().mContext, "isUpdateOrderInfo", stream);
                            // interval and time are saved as decimal strings, not ints, by
                            // concatenating with "".
                            PreferenceUtil.putString(SdkInfo.getInstance().mContext, "interval", interval + "");
                            PreferenceUtil.putString(SdkInfo.getInstance().mContext, "lastestIntervalTime", lastestIntervalTime + "");
                        }
                        boolean isShowServies;
                        // Only kf equal to 1 turns the support entry on; 0 or any other value
                        // yields false.
                        if (kf == 1) {
                            isShowServies = true;
                            // "contact" is optional: without it no contact details are stored.
                            JSONObject contact = data.optJSONObject("contact");
                            if (contact != null) {
                                // These four keys are read with getString outside the inner try,
                                // so a missing one sends its JSONException to the outer catch.
                                // Keys written before it stay stored, "any_kefu" is not written,
                                // and the caller gets the parse-error failure.
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "qq", contact.getString("qq"));
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "tel", contact.getString("tel"));
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "email", contact.getString("email"));
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "contact_time", contact.getString("time"));
                                // "mp" is optional and is stored under the preference key "wx";
                                // when absent, whatever was stored there earlier is left as it
                                // was.
                                if (contact.has("mp")) {
                                    PreferenceUtil.putString(SdkInfo.getInstance().mContext, "wx", contact.getString("mp"));
                                }
                                // Any exception while reading "online" and "online_text" is logged
                                // here and parsing goes on. A reply with "online" but no
                                // "online_text" therefore stores contact_online, skips online_text
                                // and still reaches success.
                                try {
                                    if (contact.has("online") && (contact.getString("online") != null) && !TextUtils.isEmpty(contact.getString("online"))) {
                                        PreferenceUtil.putString(SdkInfo.getInstance().mContext, "contact_online", contact.getString("online"));
                                        PreferenceUtil.putString(SdkInfo.getInstance().mContext, "online_text", contact.getString("online_text"));
                                    }
                                } catch (Exception exception) {
                                    LogUtil.e("数据解析错误，没有online");
                                }
                            }
                        } else {
                            isShowServies = false;
                        }
                        // Written on every reply that gets this far, true or false; a false value
                        // does not clear contact details stored by earlier replies.
                        PreferenceUtil.putBoolean(SdkInfo.getInstance().mContext, "any_kefu", isShowServies);
                        if (kf == 1) {
                            // The contact object is fetched again for the group keys, apart from
                            // the block above; with kf other than 1 neither group preference is
                            // touched.
                            JSONObject contact = data.optJSONObject("contact");
                            // Both group keys must be non-empty before either is stored, so the
                            // two preferences are always saved as a pair. A missing
                            // "group_key_android" reads as empty and stores neither.
                            if (contact != null && contact.has("group") && (contact.getString("group") != null) && !TextUtils.isEmpty(contact.getString("group")) && (contact.optString("group_key_android") != null) && !TextUtils.isEmpty(contact.optString("group_key_android"))) {
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "contact_group", contact.getString("group"));
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "contact_group_key", contact.getString("group_key_android"));
                            }
                        }
                        // The caller is notified once the answer is parsed and stored, so a parse
                        // error reports only the failure below.
                        anyCallBack.onSuccess(jsonObject.getJSONObject("data"));
                    } catch (JSONException e1) {
                        // Parse failures anywhere in this handler end here, including the required
                        // "data" and contact keys, with a one-second wait before onFailure.
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                } else {
                    // response.message() is the HTTP reason phrase. It is appended to the failure
                    // text, so a 404 sent with the phrase "Not Found" reaches the caller as the
                    // server-error text followed by "Not Found".
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    LogUtil.d("activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // As on the other failure paths of activate, the report comes only after the
                    // one-second wait.
                    anyCallBack.onFailure("服务器出错了～" + serverMessage);
                    return;
                }
            }
        });
    }

    /**
     * 角色信息更新上传接口
     */
    public void updateRoleInfo(Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Logs the map before the request; params must not be null, since toString is called on
        // it.
        LogUtil.d("Before==" + params.toString());
        // Posts role data. On 200 the int "now" from "data" goes to onSuccess, boxed as an Integer
        // because the callback is raw. Network failures report at once, without the one-second
        // wait used in activate.
        HttpUtil.getInstance().postNew("https://api.gateway.example/game/role", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // A missing "data" object fails the whole parse and reaches the outer
                        // catch with its one-second wait.
                        JSONObject data = jsonObject.getJSONObject("data");
                        try {
                            int now = data.getInt("now");
                            anyCallBack.onSuccess(now);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    // Unlike activate, the reason phrase is only logged here, not added to the
                    // failure text, and there is no wait.
                    anyCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 订单信息更新上传接口
     */
    public void updatePropInfo(Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Same flow as updateRoleInfo, for order data: the int "now" from "data" is the success
        // value. Network and status failures report at once, while parse failures wait one second
        // first.
        HttpUtil.getInstance().postNew("https://api.gateway.example/game/stream", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject data = jsonObject.getJSONObject("data");
                        try {
                            int now = data.getInt("now");
                            anyCallBack.onSuccess(now);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    // The status failure carries only the fixed text; the reason phrase goes to
                    // the log.
                    anyCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 上传登录回应
     */
    public void uploadLoginRsp(final Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Posts the login result. On 200 it stores the "by" flag as the preference isShowAnyPay
        // and returns the "alias" string through onSuccess.
        HttpUtil.getInstance().postNew("https://api.gateway.example/account/login", params, new Callback() {
            // Belongs to this one anonymous Callback, so each uploadLoginRsp call gets its own
            // single retry; the flag survives because the retry reuses this same object.
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // On a network failure the same upload is retried once; the caller hears only the
                // retry's outcome.
                if (!retried) {
                    retried = true;
                    // An OkHttp Call runs only once, so clone() builds a fresh call for the same
                    // request, and enqueue(this) routes its outcome back into these two methods.
                    call.clone().enqueue(this);
                    return;
                }
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                // Starts empty but reaches onSuccess only after "alias" is parsed; a missing alias
                // takes the failure path instead.
                String loginId = "";
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        LogUtil.d("uploadLoginResp success");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // "by" is stored before "alias" is read, so a reply with "by" but no
                        // "alias" updates isShowAnyPay yet reports a parse failure.
                        boolean by = data.getBoolean("by");
                        PreferenceUtil.putBoolean(SdkInfo.getInstance().mContext, "isShowAnyPay", by);
                        loginId = data.getString("alias");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                    // Called after the try, so only JSON errors from the parse take the failure
                    // path above.
                    anyCallBack.onSuccess(loginId);
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    // Here the reason phrase is appended to the failure text, with no wait.
                    anyCallBack.onFailure("服务器出错了～" + serverMessage);
                }
            }
        });
    }

    /**
     * 初始化，获取游戏配置
     */
    public void getApiType(final Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Posts the init parameters and returns the raw "data" object untouched; nothing is
        // written to preferences. Retries work as in uploadLoginRsp, with this callback's own
        // flag.
        HttpUtil.getInstance().postNew("https://api.gateway.example/app/init", params, new Callback() {
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // Retries once after a network failure; the caller hears only the retry's outcome.
                if (!retried) {
                    retried = true;
                    call.clone().enqueue(this);
                    return;
                }
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        LogUtil.d("uploadLoginResp success");
                        JSONObject data = jsonObject.getJSONObject("data");
                        // onSuccess runs inside the try, right after "data" is found, so the
                        // caller receives the whole object with all its keys.
                        anyCallBack.onSuccess(data);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    anyCallBack.onFailure("服务器出错了～" + serverMessage);
                }
            }
        });
    }

    /**
     * 换取token
     */
    public void changeToken(Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Exchanges the parameters for a token. On 200 it builds a TokenResponse from "data" and
        // returns it through onSuccess. Network and status failures report at once; a failure to
        // parse the outer object waits one second first.
        HttpUtil.getInstance().postNew("https://api.gateway.example/account/token", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                // Unlike the other handlers, the body is not logged here, only the response line.
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        LogUtil.d("changeToken success");
                        JSONObject data = jsonObject.getJSONObject("data");
                        TokenResponse tokenResponse;
                        try {
                            tokenResponse = new TokenResponse();
                            // "unique_id" and "access_token" are both read with getString, which
                            // throws when a key is missing.
                            tokenResponse.setId(data.getString("unique_id"));

                            tokenResponse.setAccess_token(data.getString("access_token"));
                            // The username is set to an empty string whatever the reply holds.
                            tokenResponse.setUsername("");
                            // "load" is optional; when absent, setLoad is not called and the field
                            // stays as TokenResponse leaves it.
                            if (data.has("load")) {
                                tokenResponse.setLoad(data.getString("load"));
                            }
                            anyCallBack.onSuccess(tokenResponse);
                            return;
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;

                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    anyCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Anycore的支付接口
     */
    public void pay(final Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Places an order. On 200 the needed fields of "data" are copied into a HashMap that is
        // handed to onSuccess.
        HttpUtil.getInstance().postNew("https://api.gateway.example/trade/place", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject data = jsonObject.getJSONObject("data");
                        HashMap<String, Object> payInfo;
                        try {
                            payInfo = new HashMap<>();
                            payInfo.put("order_no", data.getString("order_no"));
                            payInfo.put("total_fee", data.getString("total_fee"));
                            // "extra" keeps whatever JSON type the server sent: an object, array,
                            // string, number or boolean, or JSONObject.NULL for a JSON null.
                            payInfo.put("extra", data.get("extra"));
                            // coin must be an int and is turned into text, so a reply coin of 60
                            // is stored as "60"; the map thus mixes String values with the raw
                            // extra value.
                            payInfo.put("coin", data.getInt("coin") + "");
                            anyCallBack.onSuccess(payInfo);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    anyCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Anycore支付Init接口
     */
    public void initPay(final Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Returns a one-entry map whose "by" key holds the Boolean read from "data"; unlike
        // uploadLoginRsp, this value is not written to preferences.
        HttpUtil.getInstance().postNew("https://api.gateway.example/trade/init", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject data = jsonObject.getJSONObject("data");
                        HashMap<String, Object> initPayInfo;
                        try {
                            initPayInfo = new HashMap<>();
                            initPayInfo.put("by", data.getBoolean("by"));
                            anyCallBack.onSuccess(initPayInfo);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    anyCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * anycore midas支付接口
     */
    public void midas(final Activity activity, final Map<String, Object> params, final AnyCallBack anyCallBack) {
        // Posts payment parameters; activity serves only as the context for UserPayDao. A 200
        // reply with "data.order_no" counts as success and clears any saved unpaid row for the
        // same uid and order_no.
        HttpUtil.getInstance().postNew("https://api.gateway.example/trade/midas", params, new Callback() {
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // On a network failure the request is reissued once with the same params and the
                // unpaid order is saved once; a second failure reaches the caller.
                if (!retried) {
                    retried = true;
                    // The row is saved before the retry is enqueued, so it exists whether the
                    // retry then succeeds or fails; a later success removes it through
                    // checkUnPayInfo.
                    saveUnPayInfo(activity, params);
                    call.clone().enqueue(this);
                    return;
                }
                anyCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject data = jsonObject.getJSONObject("data");
                        HashMap<String, Object> order = new HashMap<>();
                        order.put("order_no", data.getString("order_no"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        // A body without data or order_no is a failure; the saved unpaid row stays.
                        anyCallBack.onFailure("数据解释错误");
                        return;
                    }
                    // The caller gets an empty string, not the order number, and the cleanup runs
                    // afterwards on the same thread.
                    anyCallBack.onSuccess("");
                    // Uses the request's own params, so it looks for the same uid and order_no
                    // that saveUnPayInfo wrote for this order.
                    checkUnPayInfo(activity, params);
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    // A status failure reports with the reason phrase appended and leaves any
                    // saved row in place.
                    anyCallBack.onFailure("服务器出错了～" + serverMessage);
                }
            }
        });
    }

    /**
     * 检查是否有匹配的未扣款订单，有则删除
     */
    private void checkUnPayInfo(Activity activity, Map<String, Object> params) {
        // Both values are cast to String, so a param of another type under these keys throws
        // ClassCastException. An absent order_no is null and matches no row.
        String uid = (String) params.get("uid");
        String order_no = (String) params.get("order_no");
        UserPayDao userPayDao = UserPayDao.getInstance(activity);
        // Only rows returned for this uid are compared.
        List<UnPayInfo> unPayInfos = userPayDao.findAll(uid);
        for (UnPayInfo unPayInfo : unPayInfos) {
            // Deletes only the rows of this uid whose order_no matched. Deleting while iterating
            // is fine here because the loop walks the list returned earlier, not the table.
            if (unPayInfo.getOrder_no().equals(order_no)){
                // delete is called with the same uid and order_no for each matching entry; the log
                // line appears only when it returns true.
                if (userPayDao.delete(uid, order_no)){
                    LogUtil.e("有未扣款订单请求扣款完成，已删除数据库相关行");
                }
            }
        }
    }

    /**
     * 保存未扣款订单
     */
    private void saveUnPayInfo(Activity activity, Map<String, Object> params) {
        // The Activity is used only as the context for the DAO.
        UserPayDao userPayDao = UserPayDao.getInstance(activity);
        // id, uid and order_no come from the request params and are cast to String; a non-String
        // value throws ClassCastException before anything is saved.
        String id = (String) params.get("id");
        String uid = (String) params.get("uid");
        String order_no = (String) params.get("order_no");
        // The add result is only logged; neither midas nor its caller learns whether the row was
        // saved.
        boolean isAddSuccess = userPayDao.add(id,uid, order_no);
        if (isAddSuccess){
            LogUtil.e("有未扣款订单，已保存到数据库");
        }
    }

    /**
     * 获取个人中心接口
     */
    public void getUserInfo(final Map<String, Object> params, final AnyCallBack<UserInfo> unionCallBack) {
        // Fetches the profile. A "state" of 1 builds a UserInfo from "data" and stores any pending
        // notice in preferences, while other states pass the server's "msg" to onFailure. A
        // network failure reports without logging.
        HttpUtil.getInstance().postNew("https://api.gateway.example/account/profile", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                int serverCode = response.code();
                if (serverCode == 200) {
                    JSONObject jsonObject = null;
                    UserInfo userInfo;
                    try {
                        jsonObject = new JSONObject(responseBody);
                        // A missing "state" throws and is reported as a parse error, just like a
                        // body that is not JSON.
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            userInfo = new UserInfo();
                            userInfo.setUid(data.getString("id"));
                            // Any non-zero "showBind" gives true, and 0 gives false.
                            userInfo.setShowBindPhone(data.getInt("showBind") != 0);
                            // "phone" must be present; an empty value leaves the phone number
                            // unset on UserInfo.
                            if (!TextUtils.isEmpty(data.getString("phone"))) {
                                userInfo.setTelNum(data.getString("phone"));
                            }
                            // The "msg" object inside "data" is required. An "id" of 0 means no
                            // notice, so the three notice preferences keep their earlier values.
                            JSONObject msg = data.getJSONObject("msg");
                            int id = msg.getInt("id");
                            if (id != 0) {
                                String title = msg.getString("title");
                                String content = msg.getString("content");

                                // The id is stored as text, so id 12 is saved as "12". Title and
                                // content are read before any write, so if either is missing
                                // nothing is stored and a parse error is reported.
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "any_notifacation_id", id + "");
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "any_notifacation_title", title);
                                PreferenceUtil.putString(SdkInfo.getInstance().mContext, "any_notifacation_content", content);
                            }
                            unionCallBack.onSuccess(userInfo);
                            return;
                        }
                        // For any state other than 1, the server's top-level "msg" becomes the
                        // failure text; if it is missing, the catch below reports a parse error
                        // instead.
                        String  msg = jsonObject.getString("msg");
                        LogUtil.d("server response msg : " + msg);
                        unionCallBack.onFailure(msg);
                        return;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                        return;
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    unionCallBack.onFailure("服务器出错了～");
                    return;
                }
            }
        });
    }

    /**
     * 请求短信验证码
     */
    public void requestSMSCode(final Map<String, Object> params, final AnyCallBack unionCallBack) {
        // Requests an SMS code. State 1 is success with a null payload, and other states fail with
        // the server's "msg".
        HttpUtil.getInstance().postNew("https://api.gateway.example/app/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                int serverCode = response.code();
                if (serverCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int state = jsonObject.getInt("state");
                        String msg;
                        if (state == 1) {
                            // The value passed is null because only success or failure matters for
                            // this call.
                            unionCallBack.onSuccess(null);
                            return;
                        }
                        msg = jsonObject.getString("msg");
                        unionCallBack.onFailure(msg);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    // The status failure text here differs slightly from the one used by the other
                    // methods.
                    unionCallBack.onFailure("服务器错误～");
                    return;
                }
            }
        });
    }

    /**
     * 解绑手机
     */
    public void unBindTel(final Map<String, Object> params, final AnyCallBack unionCallBack) {
        // Same state handling as requestSMSCode: state 1 calls onSuccess(null), and any other
        // state fails with the server's "msg".
        HttpUtil.getInstance().postNew("https://api.gateway.example/account/phone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                int serverCode = response.code();
                if (serverCode == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseBody);
                        int state = jsonObject.getInt("state");
                        String msg;
                        if (state == 1) {
                            unionCallBack.onSuccess(null);
                            return;
                        }
                        msg = jsonObject.getString("msg");
                        unionCallBack.onFailure(msg);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取华为签名回应
     */
    public void huaweisign(final Map<String, Object> signMap, final AnyCallBack unionCallBack) {
        // Posts signMap to the address held in Url.HUAWEISIGNURL. This reply has no "state" or
        // "data" wrapper and is read at the top level.
        HttpUtil.getInstance().postNew(Url.HUAWEISIGNURL, signMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                int serverCode = response.code();
                if (serverCode == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseBody);
                        // A present "sign" key goes to onSuccess as a string; without it onFailure
                        // gets an empty message, distinct from the parse-error text.
                        if (jsonObject.has("sign")) {
                            unionCallBack.onSuccess(jsonObject.getString("sign"));

                        } else {
                            unionCallBack.onFailure("");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * GDT获取appid
     */
    public void GDTGetAppId(final Map<String, Object> params, final AnyCallBack unionCallBack) {
        // Posts to the address held in Url.GDTGETAPPID. State 1 hands the whole "data" object to
        // onSuccess, and other states fail with the server's "msg".
        HttpUtil.getInstance().postNew(Url.GDTGETAPPID, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                int serverCode = response.code();
                if (serverCode == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseBody);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            unionCallBack.onSuccess(data);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 个人中心初始化接口
     */
    public void accountInit(final Map<String, Object> map, final AnyCallBack unionCallBack) {
        // Posts the profile-init parameters. State 1 returns the "rand" string from "data", and
        // other states fail with "msg". A missing "data" or "rand" is reported as a parse error.
        HttpUtil.getInstance().postNew("https://api.gateway.example/account/init", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);

                int serverCode = response.code();
                if (serverCode == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseBody);
                        int state = jsonObject.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String rand = data.getString("rand");
                            unionCallBack.onSuccess(rand);
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String serverMessage = response.message();
                    LogUtil.d("server response message : " + serverMessage);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
