/*
 * Drives push messages into the logged-in game by broadcasting the push SDK's message intent, then
 * checks how each message type is shown and where its tap leads. The helper push builds that
 * intent with a JSON extra carrying type, open and open_value. floatNotice searches the views the
 * shadow window manager has recorded for the one holding the notice title, and text reads a
 * TextView by resource name. Type 2 is expected as a floating view over the game, and type 1 as a
 * system notification whose content intent is replayed through NotificationActivity.
 */
package com.solnevik.anycore.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnevik.anycore.ui.CustomWebActivity;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.ResourceUtils;
import com.solnevik.anysdk.MainActivity;
import com.solnevik.ui.UiTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Push messages reaching the running game as the push SDK broadcasts them.
 */
public class PushNotificationTest extends UiTestBase {

    /**
     * Runs after each test because system properties are shared by the whole JVM, so the switch
     * set inside a test would otherwise stay on for later tests.
     */
    @After
    public void unbindReal() {
        System.clearProperty("robolectric.bindRealServices");
    }

    private void push(String type, String title, String message, String open, String openValue) throws Exception {
        JSONObject extra = new JSONObject();
        extra.put("type", type);
        extra.put("open", open);
        extra.put("open_value", openValue);
        extra.put("picture", "");
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.addCategory(main.getPackageName());
        // setPackage limits delivery of the broadcast to this app's own components.
        intent.setPackage(main.getPackageName());
        // The id comes from System.nanoTime, so each push gets a different id from the one before
        // it.
        intent.putExtra("cn.jpush.android.MSG_ID", "msg" + System.nanoTime());
        intent.putExtra("cn.jpush.android.TITLE", title);
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        intent.putExtra("cn.jpush.android.EXTRA", extra.toString());
        main.sendBroadcast(intent);
    }

    /** The float notice over the game, or null. */
    private View floatNotice() {
        // Searches the views added to the window manager rather than the activity's layout; the
        // first view containing tv_by_noti_title counts as the notice.
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.findViewById(ResourceUtils.getId(main, "tv_by_noti_title")) != null) {
                return v;
            }
        }
        return null;
    }

    private String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtils.getId(main, id))).getText().toString();
    }

    @Test
    public void pushShowsTheFloatAndTheSystemNoticeAndEachTapRoutes() throws Exception {
        // Set before registering and logging in, so the whole test runs with it; the @After method
        // clears it.
        System.setProperty("robolectric.bindRealServices", "true");
        registerOnPlatform("player01", "secret1");
        login("player01", "secret1");
        String uid = PreferenceUtil.getString(main, "uid");
        assertTrue(uid.length() > 0);

        // type 2: the float notice over the game; tapping it opens the page with the player's uid
        push("2", "活动开启", "限时活动已开始", "2", "https://event.example/act?uid=${uid}");
        // Polls instead of asserting at once, because the notice may appear after sendBroadcast
        // has returned.
        waitFor(() -> floatNotice() != null);
        View notice = floatNotice();
        assertEquals("活动开启", text(notice, "tv_by_noti_title"));
        assertEquals("限时活动已开始", text(notice, "tv_by_noti_content"));
        notice.performClick();
        open(NotificationActivity.class);
        Intent web = open(CustomWebActivity.class).getIntent();
        // The ${uid} placeholder in open_value must come back replaced by the uid stored at login,
        // so act?uid=${uid} becomes act?uid= followed by that uid.
        assertEquals("https://event.example/act?uid=" + uid, web.getStringExtra("h5Url"));
        // After the tap the notice must no longer be among the window manager's views.
        assertNull(floatNotice());

        // type 1: a system notice; with no open_value its tap goes back to the game
        push("1", "维护公告", "今晚维护", "2", "");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait needs exactly one notification, so it would not end if the type 2 message had
        // also posted a system notification.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("维护公告", n.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is a PendingIntent, and its shadow returns the Intent it wraps so the
        // tap can be replayed.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Replays the tap by building NotificationActivity with that intent; with an empty
        // open_value it must finish at once and start the game's MainActivity.
        Activity route = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertTrue(route.isFinishing());
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
    }
}
