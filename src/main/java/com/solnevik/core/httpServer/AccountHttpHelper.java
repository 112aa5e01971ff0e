/*
 * Wraps the SDK's account and app-setup HTTP calls behind one lazily created instance: each method
 * posts a parameter map through HttpUtil and turns the asynchronous okhttp reply into a
 * UnionCallBack outcome. Replies are read as a JSON envelope where an integer state of 1 means
 * success with a data object, and any other state hands the envelope's msg to onFailure. Network
 * errors, non-200 codes and JSON parse errors become fixed Chinese messages. activate instead
 * retries itself after a one-second pause and writes its config into preferences and Url's static
 * fields. getUserInfo also saves VIP and notice values, and checkSMSCode only logs.
 */
package com.solnevik.core.httpServer;

import android.content.Context;
import android.text.TextUtils;

import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.common.constants.Url;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.FastLoginResponse;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.login.TokenResponse;
import com.solnevik.core.utils.Base64;
import com.solnevik.core.utils.HttpUtil;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.ss.android.common.lib.EventUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no fields besides the singleton. Any state shared between requests lives in
 * PreferenceUtil, in Url's static fields and in SdkInfo.
 */
public class AccountHttpHelper {

    /**
     * Set on the first getInstance call and never replaced afterwards.
     */
    private static AccountHttpHelper sInstance;

    private AccountHttpHelper() {

    }

    /**
     * Returns the same instance on every call after the first one creates it. The private
     * constructor makes this the only way to obtain one.
     */
    public static AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }

        return sInstance;
    }

    /**
     * sdk激活，失败时每隔1秒重试
     *
     * @param params        json value
     * @param unionCallBack 回调
     */
    public void activate(final Map<String, Object> params, final UnionCallBack<JSONObject> unionCallBack, final Context context) {
        // Unlike the other methods, a network failure, a non-200 code or a JSON error never
        // reaches unionCallBack. Each of these sleeps one second and calls activate again with the
        // same arguments, with no cap on the number of attempts. Only a parsed reply reaches the
        // callback: state 1 gives onSuccess with the data object, and any other state gives
        // onFailure with msg.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/app/active", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors are only logged here; the caller is not told and waits for a
                // later attempt.
                LogUtil.w(e.toString());
                LogUtil.d( "activate 网络错误～");
                try {
                    // The sleep blocks the thread that delivers this callback for one second
                    // before the new request is posted.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Re-enters activate with the captured params, callback and context. The caller
                // therefore hears nothing until some attempt gets a 200 reply whose envelope
                // parses.
                activate(params, unionCallBack, context);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                // string() reads the whole body into memory and can be called only once, so the
                // text is kept in body for both logging and parsing.
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                // Only an exact 200 counts as a reply to parse. Any other status, including other
                // 2xx codes, goes to the retry branch at the bottom.
                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        // getInt throws JSONException when state is missing or not numeric, which
                        // lands in the catch below and triggers a retry.
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            LogUtil.d( "activate success");
                            //成功激活
                            JSONObject jsonData = jsonObject.getJSONObject("data");//获取激活的信息的JSONObject对象
                            // 获取logo信息
                            int logo = 0;
                            // These defaults are what the later steps see for any key the reads
                            // below do not reach. kf 0 means no contact info, sec -1 means nothing
                            // is stored, and fl 1 means the float view is shown.
                            int kf = 0;
                            String h5lk = "";//需要解码
                            int sec = -1;
                            int fl = 1;//判断是否开启悬浮窗
                            String lp = "";
                            // The six reads run in the order logo, kf, lk, sec, lp, fl. The first
                            // missing or mistyped key throws, and all the keys after it keep their
                            // defaults. For example, if data lacks sec, then logo, kf and h5lk are
                            // read, but sec stays -1, lp stays empty and fl stays 1, so the float
                            // view is still enabled.
                            try {
                                logo = jsonData.getInt("logo");
                                kf = jsonData.getInt("kf");
                                h5lk = jsonData.getString("lk");
                                sec = jsonData.getInt("sec");
                                lp = jsonData.getString("lp");
                                fl = jsonData.getInt("fl");
                            } catch (JSONException e) {
                                // The error is swallowed here, so a partly read config still goes
                                // on to be stored instead of causing a retry.
                                e.printStackTrace();
                            }

                            // -1 doubles as the "not read" marker, so a server value of -1 is
                            // never stored either, and any earlier autoRegistSec value remains.
                            if (sec != -1) {
                                PreferenceUtil.putInt(context, "autoRegistSec", sec);
                            }
                            // An empty or absent lk leaves the previous static web URL untouched
                            // for the rest of the process.
                            if (!TextUtils.isEmpty(h5lk)) {
                                // new String turns the decoded bytes into text with the platform
                                // default charset. The result replaces the static Url.WebJs_URL
                                // for every later reader in the process.
                                Url.WebJs_URL = new String(Base64.decode(h5lk));
                                LogUtil.i( "response_lk=="
                                        + h5lk
                                        + "response_h5=="
                                        + Url.WebJs_URL);
                            }

                            if (!TextUtils.isEmpty(lp)) {
                                // Same pattern for lp: the decoded value replaces the static H5
                                // pay base URL, and an empty value keeps the old one.
                                Url.H5_PAY_BASE_URL_HTTPS = new String(Base64.decode(lp));
                                LogUtil.i( "response_lp=="
                                                + lp
                                                + "response_payUrl=="
                                                + Url.H5_PAY_BASE_URL_HTTPS);
                            }
                            //公共信息储存
                            PreferenceUtil.putBoolean(context, "logo", logo == 1);

                            // 获取客服信息
                            JSONObject contact = null;
                            // Contact fields are read only when kf is 1. getJSONObject throws when
                            // contact is missing, and each getString below throws on a missing
                            // key. An incomplete contact block therefore sends the whole reply to
                            // the retry path after logo, sec and the URLs have already been saved.
                            if (kf == 1) {
                                contact = jsonData.getJSONObject("contact");
                                if (contact != null) {
                                    // The JSON key mp is stored under wx and time under
                                    // contact_time, so readers must use these preference keys
                                    // rather than the JSON names.
                                    PreferenceUtil.putString(context, "qq", contact.getString("qq"));
                                    PreferenceUtil.putString(context, "tel", contact.getString("tel"));
                                    PreferenceUtil.putString(context, "email", contact.getString("email"));
                                    PreferenceUtil.putString(context, "wx", contact.getString("mp"));
                                    PreferenceUtil.putString(context, "contact_time", contact.getString("time"));
                                    // online is optional. When it is present and non-empty it is
                                    // Base64-decoded before storage, but online_text then becomes
                                    // required, and a missing one throws into the retry path.
                                    if (contact.has("online") && contact.getString("online") != null && !TextUtils.isEmpty(contact.getString("online"))) {
                                        String online = new String(Base64.decode(contact.getString("online")));
                                        PreferenceUtil.putString(context, "contact_online", online);
                                        PreferenceUtil.putString(context, "online_text", contact.getString("online_text"));
                                    }
                                }
                            }
                            // by_kefu is true only for kf == 1. Any other kf value, including the
                            // default 0 when kf was not read, turns the flag off.
                            PreferenceUtil.putBoolean(context, "by_kefu", kf == 1);
                            // Any nonzero fl, including the default 1, shows the float view; only
                            // an explicit 0 hides it.
                            PreferenceUtil.putBoolean(context, "showFloatView", fl != 0);
                            if (kf == 1){
                                // Group info is saved only when both group and group_key_android
                                // are non-empty. If group is present but group_key_android is
                                // absent, getString throws and the reply is retried. When this
                                // step is skipped, any group values saved earlier stay in
                                // preferences.
                                if (contact != null && contact.has("group") && contact.getString("group") != null
                                        && !TextUtils.isEmpty(contact.getString("group")) && contact.getString("group_key_android") != null
                                        && !TextUtils.isEmpty(contact.getString("group_key_android"))){
                                    // The key is stored under contact_group_key, not under the
                                    // server's field name.
                                    PreferenceUtil.putString(context,"contact_group",contact.getString("group"));
                                    PreferenceUtil.putString(context,"contact_group_key",contact.getString("group_key_android"));
                                }
                            }

                            // phone is optional, unlike the contact reads above. has() guards it,
                            // so a missing key keeps the earlier byShowVisitorRegist value, while
                            // a non-numeric one throws into the retry path.
                            if (jsonData.has("phone")){
                                int showvisitorRegister = jsonData.getInt("phone");//根据ui情况，显示快速注册的图标
                                PreferenceUtil.putInt(context, "byShowVisitorRegist", showvisitorRegister);
                            }
                            // Runs only after every preference and URL write above, so the caller
                            // can read the stored values as soon as it is notified. Fetching data
                            // again from the envelope returns the same object held in jsonData.
                            unionCallBack.onSuccess(jsonObject.getJSONObject("data"));


                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            // A reply with a state other than 1 is final: msg goes to onFailure
                            // with no retry. If msg itself is missing, that throws into the retry
                            // path instead.
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors retry just like network errors, and any preference writes
                        // made before the failure are kept.
                        LogUtil.d( "activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        activate(params, unionCallBack, context);
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    LogUtil.d( "activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Non-200 replies retry the same way; response.message() is only logged and
                    // never shown to the caller.
                    activate(params, unionCallBack, context);
                }
            }
        });
    }

    /**
     * 执行用户登录操作
     *
     * @param context
     * @param params
     * @param unionCallBack
     */
    public void login(Context context, final Map<String, Object> params, final UnionCallBack<LoginResponse> unionCallBack) {
        // Posts credentials, and on state 1 reports a LoginResponse built from the request's own
        // username and the server's authorize_code. No other data field is read and nothing is
        // stored locally.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/account/authorize", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                // The body is read once before the status check, and unlike activate it is not
                // logged.
                String body = response.body().string();

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        // state must be an integer, and 1 is the only success value, so for
                        // example both 0 and 2 route to msg.
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //表示登录成功，获取授权登录信息
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            LoginResponse loginResponse = new LoginResponse();

                            // The account comes from params, not from the reply, so params must
                            // hold a String under username. A non-String value throws
                            // ClassCastException, which the JSONException catch does not handle,
                            // and a missing key gives null.
                            loginResponse.setUnionUserAccount((String) params.get("username"));
                            loginResponse.setAuthorizeCode(jsonData.getString("authorize_code"));

                            LogUtil.d( "UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing state, data or authorize_code all end here with the same
                        // generic parse-error message.
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    // The server's status text is only logged; for any non-200 code the caller
                    // always gets this fixed message.
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 快速登录
     *
     * @param params
     * @param unionCallBack
     */
    public void fashLogin(final Map<String, Object> params, final UnionCallBack<FastLoginResponse> unionCallBack) {
        // Requests a generated account and returns its username and password as a
        // FastLoginResponse. Both fields are required, so a reply missing either becomes the
        // parse-error failure.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/account/quick", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //获取快速登录的账号密码
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            FastLoginResponse loginResponse = new FastLoginResponse();

                            loginResponse.setUsername(jsonData.getString("username"));
                            // If password is missing, the object that already holds username is
                            // discarded and never reported.
                            loginResponse.setPassword(jsonData.getString("password"));

                            LogUtil.d( "UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 注册用户
     *
     * @param params
     * @param unionCallBack
     */
    public void register(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Reports success with a null payload. It also reports the result to EventUtils, but only
        // when SdkInfo carries both a TtName and a TtAid.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/account/register", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //注册成功
                            unionCallBack.onSuccess(null);

                            // The check rejects both null and the literal four-character text
                            // "null" for each of the two values. The event is sent after onSuccess
                            // returns, so an exception thrown by the callback skips it.
                            if (SdkInfo.getInstance().getTtName() != null && !SdkInfo.getInstance().getTtName().equals("null") && SdkInfo.getInstance().getTtAid() != null && !SdkInfo.getInstance().getTtAid().equals("null")) {
                                //头条注册事件上报
                                EventUtils.setRegister("mobile", true);
                            }
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);

                            // A rejected registration reports false, under the same condition.
                            if (SdkInfo.getInstance().getTtName() != null && !SdkInfo.getInstance().getTtName().equals("null") && SdkInfo.getInstance().getTtAid() != null && !SdkInfo.getInstance().getTtAid().equals("null")) {
                                //头条注册事件上报
                                EventUtils.setRegister("mobile", false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");

                    // Non-200 replies also report false, while a JSON parse error in the catch
                    // above sends no event at all.
                    if (SdkInfo.getInstance().getTtName() != null && !SdkInfo.getInstance().getTtName().equals("null") && SdkInfo.getInstance().getTtAid() != null && !SdkInfo.getInstance().getTtAid().equals("null")) {
                        //头条注册事件上报
                        EventUtils.setRegister("mobile", false);
                    }
                }
            }
        });
    }

    /**
     * 获取用户accessToken
     *
     * @param params
     * @param unionCallBack
     */
    public void getAccessToken(final Map<String, Object> params, final UnionCallBack<TokenResponse> unionCallBack) {
        // Uses HttpUtil.post rather than postNew, as checkSMSCode does. All four data fields are
        // required, so a reply without username, access_token, expires_in or id fails with the
        // parse-error message.
        HttpUtil.getInstance().post("https://api.gamecenter.example/account/token", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //获取token信息
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            TokenResponse tokenResponse = new TokenResponse();

                            tokenResponse.setUsername(jsonData.getString("username"));
                            tokenResponse.setAccess_token(jsonData.getString("access_token"));
                            // org.json's getInt also accepts numeric strings, so "3600" and 3600
                            // both work, while a non-numeric value throws.
                            tokenResponse.setExpires_in(jsonData.getInt("expires_in"));
                            tokenResponse.setId(jsonData.getInt("id"));

                            LogUtil.d( "UnionSDK accessToken onSuccess");
                            unionCallBack.onSuccess(tokenResponse);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取快速注册的信息
     *
     * @param params
     * @param unionCallBack
     */
    public void getRegisterInfo(final Map<String, Object> params, final UnionCallBack<UserInfo> unionCallBack) {
        // Posts to the same endpoint as fashLogin and reads the same username and password fields.
        // It differs only in wrapping them in a UserInfo.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/account/quick", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //获取注册的账号密码
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            UserInfo userInfo = new UserInfo();

                            userInfo.setUserAccount(jsonData.getString("username"));
                            userInfo.setPassword(jsonData.getString("password"));

                            unionCallBack.onSuccess(userInfo);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取个人个人中心信息
     *
     * @param params
     * @param unionCallBack
     */
    public void getUserInfo(final Map<String, Object> params, final UnionCallBack<UserCenter> unionCallBack, final Context context) {
        // Builds a UserCenter from the profile reply. As side effects, it stores the VIP flag and
        // the latest notice in preferences before reporting success.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/profile/overview", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the other methods, the network exception is not logged before the failure
                // is reported.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //获取用户信息
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            UserCenter userCenter = new UserCenter();
                            // These eight fields are mandatory. If any one is missing or of the
                            // wrong type, the outer catch runs, so the caller gets the parse-error
                            // message and no partial UserCenter.
                            userCenter.setId(jsonData.getInt("id"));
                            userCenter.setIs_bind_identity(jsonData.getBoolean("is_bind_identity"));
                            userCenter.setIs_bind_phone(jsonData.getBoolean("is_bind_phone"));
                            userCenter.setId_card(jsonData.getString("id_card"));
                            userCenter.setPhone(jsonData.getString("phone"));
                            userCenter.setReal_name(jsonData.getString("real_name"));
                            userCenter.setUsername(jsonData.getString("username"));
                            // rm is read as a double, so an integer value such as 5 is accepted
                            // and becomes 5.0.
                            userCenter.setRm(jsonData.getDouble("rm"));

                            //有密码时一并保存
                            if (jsonData.has("password")) {
                                userCenter.setPassword(jsonData.getString("password"));
                            }

                            //获取是否为VIP的情况
                            if (jsonData.has("svip")) {
                                // This first svip read sits outside any inner try. If svip exists
                                // but is_svip is missing, the whole reply fails with the
                                // parse-error message.
                                int is_svip = jsonData.getJSONObject("svip").getInt("is_svip");
                                // Only 1 turns on byShowSvip. With is_svip 2, for example, the
                                // flag is false here, yet the VIP contact fields below are still
                                // filled because that check uses != 0.
                                boolean showSvip = is_svip == 1;
                                PreferenceUtil.putBoolean(context, "byShowSvip", showSvip);

                                userCenter.setIs_svip(is_svip);
                            }

                            // The VIP contact fields are best effort: any exception is swallowed,
                            // and fields set before the failing read stay set. For example, if
                            // wechat_qrcode is missing, gm_name and wechat are kept, but the QR
                            // code and qq stay unset.
                            try {
                                if (jsonData.has("svip")) {//VIP用户的专属客服信息
                                    JSONObject vipAuth = jsonData.getJSONObject("svip");
                                    int is_svip = vipAuth.getInt("is_svip");
                                    //判断是否是VIP用户
                                    if (is_svip != 0) {
                                        userCenter.setGm_name(vipAuth.getString("gm_name"));
                                        userCenter.setWechat(vipAuth.getString("wechat"));
                                        userCenter.setWechat_qrcode(vipAuth.getString("wechat_qrcode"));
                                        userCenter.setQq(vipAuth.getString("qq"));
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // The notice block is also best effort. A missing msg object or field
                            // leaves the stored notice unchanged.
                            try {
                                //公告信息，保存在本地
                                JSONObject msg = jsonData.getJSONObject("msg");
                                int notitid = msg.getInt("id");
                                // An id of 0 means there is no notice, so nothing is written.
                                // Otherwise the id is stored as text, so 42 becomes "42".
                                if (notitid != 0) {
                                    String notiTitle = msg.getString("title");
                                    String notiContent = msg.getString("content");
                                    PreferenceUtil.putString(context, "by_notifacation_id", notitid + "");
                                    PreferenceUtil.putString(context, "by_notifacation_title", notiTitle);
                                    PreferenceUtil.putString(context, "by_notifacation_content", notiContent);
                                }
                            } catch (Exception e) {

                            } finally {
                                // Because this sits in finally, success is reported whether or not
                                // the notice block threw, and only after any notice values were
                                // written.
                                unionCallBack.onSuccess(userCenter);
                            }


                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });

    }

    /**
     * 检查是否已经绑定了手机号
     *
     * @param params
     * @param unionCallBack
     */
    public void checkBindTel(final Map<String, Object> params, final UnionCallBack<Boolean> unionCallBack) {
        // Answers with the server's is_bind_phone value. Both data and that key are required, and
        // the boolean is autoboxed into the callback.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/profile/isBindPhone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //获取是否绑定手机
                            JSONObject jsonData = jsonObject.getJSONObject("data");

                            unionCallBack.onSuccess(jsonData.getBoolean("is_bind_phone"));
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 绑定用户手机号码
     *
     * @param params
     * @param unionCallBack
     */
    public void bindTel(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Posts the binding request and reports only pass or fail. State 1 gives onSuccess with
        // null, and any other state passes msg through.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/code/bindPhone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        // Any state other than 1, not only 0, counts as a failure.
                        if (resultState == 1) {
                            //绑定成功，成功没有其他数据携带过来
                            unionCallBack.onSuccess(null);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 解绑手机号码
     *
     * @param params
     * @param unionCallBack
     */
    public void unBindTel(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Same reply handling as bindTel, against the unbind endpoint. Nothing is stored locally
        // on either outcome.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/code/unbindPhone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //解绑手机验证成功
                            unionCallBack.onSuccess(null);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 绑定实名信息
     *
     * @param params
     * @param unionCallBack
     */
    public void identityBind(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Submits real-name data. As with the phone binding calls, only state decides the outcome,
        // and no data field is read.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/profile/bindIdentity", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }


    /**
     * 请求验证码
     *
     * @param params
     * @param SMSType       验证码的类型
     * @param unionCallBack
     */
    public void requestSMSCode(final Map<String, Object> params, String SMSType, final UnionCallBack unionCallBack) {
        // SMSType is formatted in as the last path segment without escaping, so a value containing
        // '/' or '?' changes the request path or query.
        HttpUtil.getInstance().postNew(String.format("https://api.gamecenter.example/sms/%s", SMSType), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //手机验证码获取成功
                            unionCallBack.onSuccess(null);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    // This non-200 message differs slightly from the one the other methods use.
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 检测验证码的正确性
     *
     * @param params
     */
    public void checkSMSCode(final Map<String, Object> params) {
        // There is no callback parameter, so the result is only logged and the caller cannot learn
        // whether the code matched.
        HttpUtil.getInstance().post("https://api.gamecenter.example/?", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                // The body is read once, straight into the log, and never parsed.
                LogUtil.d( "response body = " + response.body().string());
            }
        });
    }

    /**
     * 重置密码
     *
     * @param params
     * @param uid           用户ID
     * @param unionCallBack
     */
    public void resetPassword(final Map<String, Object> params, String uid, final UnionCallBack unionCallBack) {
        // Reports null on state 1 and msg otherwise, the same reply handling as forgetPassword.
        HttpUtil.getInstance().postNew(
                String.format("https://api.gamecenter.example/profile/passwordReset", uid),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.w( e.toString());
                        unionCallBack.onFailure("网络错误～");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.d( "response = " + response.toString());
                        String body = response.body().string();
                        LogUtil.d( "response body = " + body);

                        if (response.code() == 200) {
                            try {
                                //成功获取到Http服务器返回数据
                                JSONObject jsonObject = new JSONObject(body);
                                int resultState = jsonObject.getInt("state");
                                if (resultState == 1) {
                                    //密码重置成功，不用携带数据
                                    unionCallBack.onSuccess(null);
                                } else {
                                    //获取错误信息
                                    String message = jsonObject.getString("msg");
                                    unionCallBack.onFailure(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                unionCallBack.onFailure("数据解释错误");
                            }

                        } else {
                            //Http服务器返回数据出错
                            String message = response.message();
                            LogUtil.d( "server response message : " + message);
                            unionCallBack.onFailure("服务器出错了～");
                        }
                    }
                });
    }

    /**
     * 忘记密码，修改密码
     *
     * @param params
     * @param unionCallBack
     */
    public void forgetPassword(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Changes the password through the verification-code flow. Success carries no data, and
        // failures log msg before forwarding it.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/code/forgot", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            //密码修改成功
                            unionCallBack.onSuccess(null);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 获取应用配置，返回logo配置值
     *
     * @param params
     * @param unionCallBack
     */
    public void getAppConfig(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Returns the logo setting through a raw UnionCallBack. Nothing is stored here, whereas
        // activate saves the same kind of value in preferences.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/app/config", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            // Both data and logo are required; a missing one becomes the
                            // parse-error failure.
                            int logo = jsonObject.getJSONObject("data").getInt("logo");
                            // onSuccess receives an autoboxed Integer, so the raw callback's
                            // receiver must cast it.
                            unionCallBack.onSuccess(logo);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 手机号码注册
     *
     * @param params
     * @param unionCallBack
     */
    public void requestPhoneRegister(final Map<String, Object> params, final UnionCallBack unionCallBack) {

        // On state 1, the server's password for the new phone account is handed to onSuccess as a
        // String. The body is not logged here, but the password still passes through the callback.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/code/register", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            // org.json's getString converts a numeric value to text, so a password
                            // sent as the number 123456 arrives as "123456".
                            String psw = jsonObject.getJSONObject("data").getString("password");
                            unionCallBack.onSuccess(psw);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            LogUtil.d( "server response msg : " + message);
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 手机验证码验证
     *
     * @param unionCallBack
     */
    public void phoneVerifyAuth(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Checks a phone verification code and reports only success or msg; no data field is read.
        HttpUtil.getInstance().postNew("https://api.gamecenter.example/code/auth", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w( e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d( "response = " + response.toString());
                String body = response.body().string();
                LogUtil.d( "response body = " + body);

                if (response.code() == 200) {
                    try {
                        //成功获取到Http服务器返回数据
                        JSONObject jsonObject = new JSONObject(body);
                        int resultState = jsonObject.getInt("state");
                        if (resultState == 1) {
                            unionCallBack.onSuccess(null);
                        } else {
                            //获取错误信息
                            String message = jsonObject.getString("msg");
                            unionCallBack.onFailure(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }

                } else {
                    //Http服务器返回数据出错
                    String message = response.message();
                    LogUtil.d( "server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
