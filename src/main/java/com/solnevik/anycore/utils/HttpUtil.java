package com.solnevik.anycore.utils;

import android.text.TextUtils;

import com.solnevik.anycore.bean.DeviceInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts the anycore gateway requests. Java system property "sdk.server" (an origin such as
 * http://127.0.0.1:8123), read at each request, sends every request to that origin with the URL's
 * host as the first path segment; unset, requests go to the URL as written.
 */
public class HttpUtil {
    /**
     * One client serves every call, so its connection pool is shared. Connect, read and write each
     * have their own 15-second limit.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpUtil sInstance;
    private final OkHttpClient mOkHttpClient;

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    /**
     * Posts params as a JSON body with the signed device header ("head", URL-encoded JSON); the
     * answer comes to callback on OkHttp's thread.
     */
    public void postNew(String url, Map<String, Object> params, Callback callback) {
        // Resolved for each request, so changing the property takes effect on the next post
        // without a restart.
        String target = serverUrl(url);
        LogUtil.d("postNew url = " + target);
        String body = new Gson().toJson(params);
        LogUtil.d("postNew body = " + body);
        Request request = new Request.Builder()
                .url(target)
                .header("head", encode(DeviceInfo.getInstance().getHeadData(params)))
                .post(RequestBody.create(JSON, body))
                .build();
        // Asynchronous. The callback runs on an OkHttp worker thread, so UI work must be posted to
        // the main thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("sdk.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException when the URL cannot be parsed. Only the host
        // is kept, so the original scheme and port are dropped.
        HttpUrl httpUrl = HttpUrl.get(url);
        // One trailing slash is removed so that the joined path has no doubled slash.
        String origin = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        String query = httpUrl.encodedQuery();
        return origin + "/" + httpUrl.host() + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    private static String encode(String value) {
        try {
            // A null value is sent as the text "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
