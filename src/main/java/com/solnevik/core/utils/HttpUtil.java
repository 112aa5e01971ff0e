/*
 * Both post flavours build a different request body from the same params map and pass it to send.
 * send rewrites the URL, attaches the head header built from those params, and enqueues the call
 * on a single shared OkHttpClient.
 */
package com.solnevik.core.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求（OkHttp，异步，回调在 OkHttp 的线程上）。
 * 每个请求带请求头 "head"：HeadUtils.getHeadContent(参数) 生成的加密设备信息与签名。
 * post 以表单发送参数；postNew 以 JSON 发送参数（按 key 排序，即 SignUtils.BodyJsonJoint）。
 * 设置了系统属性 sdk.server（如 http://127.0.0.1:8123）时，请求发往该地址，
 * 原地址的 host 作为第一段路径：https://api.gamecenter.example/app/active ->
 * http://127.0.0.1:8123/api.gamecenter.example/app/active。
 */
public class HttpUtil {

    public static final String HEAD = "head";
    /**
     * The declared charset tells the server the JSON body is UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtil sInstance;
    /**
     * One client for the whole process, so every request shares its connection pool and threads.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    private HttpUtil() {
    }

    /**
     * synchronized, so threads that call at the same moment still end up with one instance.
     */
    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null" and any other object into its
            // toString.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // params is passed as well so that the header is built from the raw map, not from the
        // encoded form.
        send(url, params, builder.build(), callback);
    }

    public void postNew(String url, Map<String, Object> params, Callback callback) {
        // The body text is SignUtils.BodyJsonJoint(params): the keys sorted by a TreeMap, then
        // written by Gson.
        send(url, params, RequestBody.create(JSON, SignUtils.BodyJsonJoint(params)), callback);
    }

    private void send(String url, Map<String, Object> params, RequestBody body, Callback callback) {
        String target = serverUrl(url);
        LogUtil.d("request " + target + " params = " + params);
        Request request = new Request.Builder()
                .url(target)
                .header(HEAD, HeadUtils.getHeadContent(params))
                .post(body)
                .build();
        // enqueue returns at once; the callback runs later on an OkHttp thread.
        mClient.newCall(request).enqueue(callback);
    }

    /**
     * 按 sdk.server 设置改写请求地址（每次请求时读取）
     */
    static String serverUrl(String url) {
        // Read on every request, so changing the property takes effect on the next call.
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed url, but only this branch
        // parses it.
        HttpUrl httpUrl = HttpUrl.get(url);
        // Trims one trailing slash, so a server value with or without a single trailing slash
        // gives the same result.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        // The original scheme and port are dropped and only host, path and query are kept; a path
        // /app/active with query a=1 becomes server + "/" + host + "/app/active?a=1".
        return server + "/" + httpUrl.host() + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }
}
