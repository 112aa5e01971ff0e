/*
 * Opens the customer-service list through AnyChannelInterface.showService once activation has
 * stored the contacts, then checks each row's name, number and button. openList takes the intent
 * showService started, builds it as an AnyServiceActivity and idles the main looper so the list
 * has rows to read. row reads one TextView of a row by resource name. Emptying contact_online in
 * preferences and reopening the list shows that it is rebuilt from the stored values each time.
 */
package com.solnevik.anycore.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.anycore.AnyChannelInterface;
import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anycore.utils.ResourceUtils;
import com.solnevik.ui.UiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The customer-service list, built from the contacts the game's activation stored.
 */
public class AnyServiceTest extends UiTestBase {

    private ListView openList() {
        AnyChannelInterface.showService(main);
        // Under Robolectric a started activity is only recorded, so the screen is built here from
        // that intent. Idling the main looper then lets the ListView create its child rows before
        // they are read.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AnyServiceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) screen.findViewById(ResourceUtils.getId(screen, "zk_float_btn_cs_listview"));
    }

    private String row(ListView list, int i, String id) {
        return ((TextView) list.getChildAt(i).findViewById(ResourceUtils.getId(list.getContext(), id))).getText().toString();
    }

    @Test
    public void listShowsTheStoredContactsAndOpensTheOnlinePage() throws Exception {
        // Waits for activation to have set the any_kefu flag before opening the list.
        waitFor(() -> PreferenceUtil.getBoolean(main, "any_kefu"));
        ListView list = openList();
        // Three rows in this order: online chat, then the WeChat account, then mail.
        assertEquals(3, list.getChildCount());
        assertEquals("在线客服", row(list, 0, "by_float_btn_cs_item_name"));
        assertEquals(PreferenceUtil.getString(main, "online_text"), row(list, 0, "by_float_btn_cs_item_number"));
        assertEquals("gamecenter_kf", row(list, 1, "by_float_btn_cs_item_number"));
        assertEquals("service@gamecenter.example", row(list, 2, "by_float_btn_cs_item_number"));

        list.getChildAt(0).findViewById(ResourceUtils.getId(main, "by_float_btn_cs_item_btn")).performClick();
        Intent online = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        // The online row's button opens a view intent for the chat address, with SdkInfo's online
        // parameters appended after the question mark.
        assertEquals("https://kf.gamecenter.example/chat?" + SdkInfo.getInstance().getOnlineParams(), online.getDataString());

        // without an online contact the list keeps the WeChat and mail rows, each with its own button
        PreferenceUtil.putString(main, "contact_online", "");
        list = openList();
        // Only the WeChat and mail rows remain, so the mail row is now at index 1; its button text
        // is checked rather than its number.
        assertEquals(2, list.getChildCount());
        assertEquals("微信公众号", row(list, 0, "by_float_btn_cs_item_name"));
        assertEquals("发送邮件", row(list, 1, "by_float_btn_cs_item_btn"));
    }
}
