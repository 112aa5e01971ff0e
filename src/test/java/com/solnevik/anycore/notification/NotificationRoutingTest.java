/*
 * Checks where a tapped push notice leads. NotificationActivity reads "open" and "open_value" from
 * its intent, starts the matching screen and finishes; open 2 opens an in-app web page, 3 the
 * browser, 4 a chat link, 5 the dialer, and anything else or an empty value for a web page goes
 * back to MainActivity. Placeholders in a URL are filled from the stored uid, the game channel id
 * and the JPush registration id. MyReceiver, given a JPush custom message, posts a notification
 * whose tap intent goes straight to MainActivity when open is 1 and otherwise goes through
 * NotificationActivity with the same extras.
 */
package com.solnevik.anycore.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.ui.CustomWebActivity;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anysdk.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where a tapped notice leads: NotificationActivity's rules per "open", and the receiver's direct
 * launch of the game.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkInfo.getInstance().init(app);
        // The stored uid is what ${uid} in a notice URL is replaced with.
        PreferenceUtil.putString(app, "uid", "10001");
    }

    private Intent route(String open, String openValue) {
        Intent tap = new Intent(app, NotificationActivity.class);
        tap.putExtra("open", open);
        tap.putExtra("open_value", openValue);
        Activity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        // The router must finish itself after starting its target, so it leaves no blank screen
        // behind.
        assertTrue(activity.isFinishing());
        // Returns the intent the router started, as recorded by Robolectric.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachOpenKindLeadsToItsTargetWithThePlaceholdersFilled() {
        // ${appid} is filled with the game channel id and ${jg_id} with the JPush registration id.
        Intent web = route("2", "https://event.example/a?u=${uid}&app=${appid}&jg=${jg_id}");
        // Open 2 goes to CustomWebActivity, with the filled URL in the "h5Url" extra.
        assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://event.example/a?u=10001&app=" + SdkInfo.getInstance().getGameChannelId()
                + "&jg=" + JPushInterface.getRegistrationID(app), web.getStringExtra("h5Url"));

        // Open 3 hands the filled URL to any app that can view it.
        Intent browser = route("3", "https://event.example/b?u=${uid}");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://event.example/b?u=10001", browser.getDataString());

        // Open 4 builds a chat URI with the value as the uin parameter.
        Intent qq = route("4", "800012345");
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", qq.getDataString());

        // Open 5 only opens the dialer with the number filled in; it does not place the call.
        Intent dial = route("5", "400-800-1234");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // A web page kind with an empty value falls back to the game.
        Intent game = route("2", "");
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        // any other kind (1: the game) goes back to the game
        game = route("1", "https://event.example/d");
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
    }

    @Test
    public void aNoticeToOpenTheGameLaunchesItDirectlyAndOthersGoThroughTheRouter() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Open 1 in the notice extra; the notification's content intent is read back from the
        // shadow NotificationManager.
        notice("1", "");
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        notice("3", "https://event.example/c");
        tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Any other kind is routed through NotificationActivity, carrying open and open_value
        // unchanged.
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("open"));
        assertEquals("https://event.example/c", tap.getStringExtra("open_value"));
    }

    private void notice(String open, String openValue) throws Exception {
        JSONObject extra = new JSONObject();
        // The extra JSON carries the notice type, open kind, open value and picture, as MyReceiver
        // reads them.
        extra.put("type", "1");
        extra.put("open", open);
        extra.put("open_value", openValue);
        extra.put("picture", "");
        // Uses JPush's custom-message action and extra keys.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.putExtra("cn.jpush.android.MSG_ID", "m1");
        intent.putExtra("cn.jpush.android.TITLE", "公告");
        intent.putExtra("cn.jpush.android.MESSAGE", "内容");
        intent.putExtra("cn.jpush.android.EXTRA", extra.toString());
        // Calls the receiver directly rather than sending a broadcast, so the notification is
        // posted before this returns.
        new MyReceiver().onReceive(app, intent);
    }
}
