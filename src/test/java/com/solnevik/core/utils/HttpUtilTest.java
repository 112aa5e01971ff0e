/*
 * Checks serverUrl's redirect. Without the sdk.server property a URL comes back unchanged; with
 * it, the scheme is dropped and host, path and query are appended to the property's value.
 */
package com.solnevik.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class HttpUtilTest {

    /**
     * The property is JVM-wide, so it is cleared after each test.
     */
    @After
    public void clearServer() {
        System.clearProperty("sdk.server");
    }

    @Test
    public void sdkServerTakesTheRequestWithTheHostAsFirstSegment() {
        String url = "https://api.gamecenter.example/sms/bind?from=2";
        assertEquals(url, HttpUtil.serverUrl(url));
        System.setProperty("sdk.server", "http://127.0.0.1:8123/");
        assertEquals("http://127.0.0.1:8123/api.gamecenter.example/sms/bind?from=2", HttpUtil.serverUrl(url));
        assertEquals("http://127.0.0.1:8123/api.gamecenter.example/app/active",
                HttpUtil.serverUrl("https://api.gamecenter.example/app/active"));
    }
}
