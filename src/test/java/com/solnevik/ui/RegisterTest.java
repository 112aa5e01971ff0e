/*
 * Tests the first login: with no current account the demo's login button opens the visitor screen,
 * which fills in an offered account and password. The tests log in with that account, refresh it
 * during the automatic registration countdown, check that login is refused without agreeing to the
 * protocol, register by phone with an SMS code, and use the contact screen's copy and mail
 * buttons. visitorScreen waits until the account field is filled, since the offer arrives
 * asynchronously.
 */
package com.solnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.anysdk.R;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.ui.activity.NewUIContactActivity;
import com.solnevik.ui.activity.NewUIPhoneRegisterActivity;
import com.solnevik.ui.activity.NewUIVisitorLoginActivity;
import com.solnevik.ui.activity.ProtocolActivity;
import com.solnevik.ui.floatview.CustomerServiceFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A new user's first login: the visitor screen and what it leads to. */
public class RegisterTest extends UiTestBase {

    /**
     * Clicks the demo's login button and returns the visitor screen once its offered account has
     * arrived.
     */
    private Activity visitorScreen() throws Exception {
        main.findViewById(R.id.btn_login).performClick();
        final Activity visitor = open(NewUIVisitorLoginActivity.class);
        waitFor(() -> ((EditText) view(visitor, "newui_etx_phone_account")).length() > 0);
        return visitor;
    }

    @Test
    public void visitorTakesTheOfferedAccountAndLogsInWithIt() throws Exception {
        Activity visitor = visitorScreen();
        String account = ((EditText) view(visitor, "newui_etx_phone_account")).getText().toString();
        // The offered password has at least six characters, in line with the password rule.
        assertTrue(((EditText) view(visitor, "newui_etx_login_password")).length() >= 6);
        click(visitor, "newui_btn_phone_enter_game");
        waitFor(() -> result().contains(account + "二次登录成功"));
    }

    @Test
    public void refreshDuringTheAutomaticRegistrationCountdownRegistersOnlyTheNewAccount() throws Exception {
        // A 5-second countdown stored in preferences makes the screen register and log in by
        // itself once it runs out.
        PreferenceUtil.putInt(main, "autoRegistSec", 5);
        Activity visitor = visitorScreen();
        String first = ((EditText) view(visitor, "newui_etx_phone_account")).getText().toString();
        click(visitor, "newui_imgBtn_account_fresh");
        // The refresh replaces the offered account, and the wait makes sure the new one is shown
        // before its name is read.
        waitFor(() -> !first.equals(((EditText) view(visitor, "newui_etx_phone_account")).getText().toString()));
        String account = ((EditText) view(visitor, "newui_etx_phone_account")).getText().toString();
        // The looper's clock is moved on by the whole countdown so the automatic registration
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> result().contains(account + "二次登录成功"));
        // No custom toast saying the account already exists may have appeared, so the refresh must
        // not lead to registering an account that exists.
        assertFalse(ShadowToast.showedCustomToast("该账号已存在", UIManager.getID(main, "by_tv_message")));
    }

    @Test
    public void visitorMustAgreeToTheProtocolWhichOpensFromTheScreen() throws Exception {
        Activity visitor = visitorScreen();
        // The agreement box starts checked, so this click unchecks it.
        view(visitor, "by_chk_agreement").performClick();
        click(visitor, "newui_btn_phone_enter_game");
        assertEquals("必须同意用户协议哦～", toast());
        click(visitor, "by_tv_protocol");
        Activity protocol = open(ProtocolActivity.class);
        String text = ((TextView) view(protocol, "by_user_protocol")).getText().toString();
        // The protocol text opens with its title and mentions real-name verification.
        assertTrue(text, text.startsWith("用户协议") && text.contains("实名认证"));
    }

    @Test
    public void phoneRegistersWithTheSmsCodeAndLogsIn() throws Exception {
        click(visitorScreen(), "newui_tv_phone_register");
        Activity register = open(NewUIPhoneRegisterActivity.class);
        type(register, "newui_etx_phone_account", "13800138000");
        click(register, "newui_btn_phone_enter_game");
        // Entering the game before asking for a code is refused on the device, without waiting for
        // the server.
        assertEquals("请先获取验证码～", toast());
        click(register, "newui_textview_verify");
        waitFor(() -> server.smsCode("13800138000") != null);
        type(register, "newui_etx_phone_verify", server.smsCode("13800138000"));
        click(register, "newui_btn_phone_enter_game");
        waitFor(() -> result().contains("13800138000二次登录成功"));
    }

    @Test
    public void contactListsTheServiceTheActivationGaveAndCopiesTheAccount() throws Exception {
        click(visitorScreen(), "newui_iv_contact");
        Activity contact = open(NewUIContactActivity.class);
        ListView list = (ListView) view(contact, "by_float_btn_cs_listview");
        // Three service entries, which come from the server's activation answer.
        assertEquals(3, list.getAdapter().getCount());
        // The button in row 1 copies that entry's account to the clipboard.
        list.getAdapter().getView(1, null, list).findViewById(UIManager.getID(contact, "by_float_btn_cs_item_btn")).performClick();
        ClipboardManager clip = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gamecenter_kf", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void mailButtonWithNoMailAppShowsAHint() throws Exception {
        click(visitorScreen(), "newui_iv_contact");
        FragmentActivity contact = (FragmentActivity) open(NewUIContactActivity.class);
        // commitNow puts the CustomerServiceFragment in the main frame at once, so its list exists
        // for the lookup below.
        contact.getSupportFragmentManager().beginTransaction().replace(UIManager.getID(contact,
                "by_container_layout_main_frame"), new CustomerServiceFragment()).commitNow();
        ListView list = (ListView) view(contact, "by_float_btn_cs_listview");
        // From here on an intent that nothing resolves makes startActivity throw, which the mail
        // button must handle by showing a hint.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Row 3 of the fragment's list is the mail entry.
        list.getAdapter().getView(3, null, list).findViewById(UIManager.getID(contact, "by_float_btn_cs_item_btn")).performClick();
        assertEquals("请确认已安装邮箱", toast());
    }
}
