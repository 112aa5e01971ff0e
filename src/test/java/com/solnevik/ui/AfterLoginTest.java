/*
 * Runs the screens that follow an account login against the local platform server: the notice, the
 * bind-phone flow for an account with a paid order, and the SVIP contact screen with its clipboard
 * and missing-app paths. Each test registers its account on the server, logs in through the UI,
 * and builds each screen from the intent the SDK started. Results are read from view text, toasts,
 * the clipboard and the server's own records.
 */
package com.solnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnevik.ui.activity.BindTelActivity;
import com.solnevik.ui.activity.BindTelInstructionActivity;
import com.solnevik.ui.activity.LoginNotifacationActivity;
import com.solnevik.ui.activity.NewUISvipContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a login brings up: the platform's notice, the bind-phone reminder, the SVIP contact. */
public class AfterLoginTest extends UiTestBase {

    /**
     * The lookup goes through view(), which fails the test if the id is not found.
     */
    private String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    @Test
    public void noticeIsShownAfterLogin() throws Exception {
        registerOnPlatform("player01", "secret1");
        login("player01", "secret1");
        Activity notice = open(LoginNotifacationActivity.class);
        assertEquals("系统公告", text(notice, "tv_by_noti_title"));
        assertTrue(text(notice, "tv_by_noti_content").contains("绑定手机"));
        click(notice, "by_close");
        assertTrue(notice.isFinishing());
    }

    @Test
    public void payingAccountWithoutPhoneIsRemindedAndBindsFromTheReminder() throws Exception {
        String token = registerOnPlatform("player01", "secret1");
        // A 6-unit order is placed and marked paid on the server before login, so the account
        // already counts as paying when the bind reminder is decided.
        platform("/trade/order", "access_token=" + token + "&out_trade_no=T1&total_fee=6");
        assertTrue(server.payOrder("T1"));
        login("player01", "secret1");
        click(open(BindTelInstructionActivity.class), "by_btn_at_once_bind");
        Activity bind = open(BindTelActivity.class);
        type(bind, "by_float_btn_account_bind_phone_number", "13800138000");
        click(bind, "by_float_btn_account_bind_phone_get_code");
        // The code is sent asynchronously, so the test polls the server until it holds one for
        // this number.
        waitFor(() -> server.smsCode("13800138000") != null);
        type(bind, "by_float_btn_account_bind_phone_code", server.smsCode("13800138000"));
        click(bind, "by_float_btn_account_reset_psw_send");
        waitForToast("绑定手机号码成功");
        assertTrue(bind.isFinishing());
        // The server's profile is checked as well as the toast, so the binding must really reach
        // the platform.
        assertEquals(true, platform("/profile/overview", "access_token=" + token)
                .getJSONObject("data").getBoolean("is_bind_phone"));
    }

    @Test
    public void svipAccountGetsItsContactAndCopiesTheWechat() throws Exception {
        registerOnPlatform("player01", "secret1");
        // The SVIP flag is set on the server before login, so the account is already flagged when
        // the SDK logs it in.
        server.setSvip("player01", true);
        login("player01", "secret1");
        Activity svip = open(NewUISvipContactActivity.class);
        waitFor(() -> text(svip, "newui_tv_svip_name").equals("专属客服：小悦"));
        assertEquals(View.VISIBLE, view(svip, "newui_ll_vipinfo").getVisibility());
        click(svip, "newui_tv_svip_wx");
        ClipboardManager clip = (ClipboardManager) svip.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gamecenter_svip", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The popup's button for opening the chat app shows the install hint, since no such app is
        // present under Robolectric.
        popup(svip, "tv_to_wx").performClick();
        assertEquals("请先安装微信", toast());
    }

    @Test
    public void svipActivityLinkToQqWithoutQqKeepsTheScreen() throws Exception {
        registerOnPlatform("player01", "secret1");
        login("player01", "secret1");
        // The intent carries an activity link's extras, with open set to 4 and a number as its
        // target, and is built by hand instead of coming from login.
        Intent link = new Intent(main, NewUISvipContactActivity.class)
                .putExtra("notiContent", "充值活动").putExtra("open", "4").putExtra("open_value", "800066666");
        Activity svip = Robolectric.buildActivity(NewUISvipContactActivity.class, link).setup().get();
        // checkActivities makes startActivity throw when nothing resolves the intent, so the click
        // takes the missing-app path and the screen must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(svip, "newui_tv_svip_activity");
        assertFalse(svip.isFinishing());
    }
}
