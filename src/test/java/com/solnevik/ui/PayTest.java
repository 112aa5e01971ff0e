/*
 * Drives the demo's pay button through the SDK cashier: a PayActivity whose content is a WebView,
 * with the page's side played by calling the PayJsInterface the activity registered on it.
 * Choosing a pay type opens a second PayActivity loaded with the order URL. The test then marks
 * the order paid on the local server and calls the interface to report success, failure or the
 * quit dialog back to the game. An account without a real name is sent to the real-name form
 * first, and a payment by an account registered the same day is recorded as a purchase event one
 * minute later.
 */
package com.solnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.solnevik.anysdk.R;
import com.solnevik.core.res.UIManager;
import com.solnevik.ui.Js.PayJsInterface;
import com.solnevik.ui.activity.NewUIVisitorLoginActivity;
import com.solnevik.ui.floatview.CommonFragmentContainerActivity;
import com.solnevik.ui.pay.PayActivity;
import com.ss.android.common.lib.EventUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The demo's pay button; the H5 page's part is played by calling its JavaScript interface. */
public class PayTest extends UiTestBase {

    /**
     * The WebView is taken as the first child of the content view, so the cashier must set it as
     * its top-level view.
     */
    private WebView page(Activity pay) {
        return (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface, so this is
     * the instance the page would call.
     */
    private PayJsInterface js(Activity pay) {
        return (PayJsInterface) shadowOf(page(pay)).getJavascriptInterface(PayJsInterface.INTERFACE_NAME);
    }

    @Test
    public void chosenPayTypePlacesTheOrderAndSuccessAndCancelReachTheGame() throws Exception {
        String token = registerOnPlatform("player01", "secret1");
        // A real name is bound on the server first, so the pay button opens the cashier and not
        // the real-name prompt.
        platform("/profile/bindIdentity", "access_token=" + token + "&real_name=张三&id_card=11010519491231002X");
        login("player01", "secret1");
        main.findViewById(R.id.btn_pay).performClick();
        Activity cashier = open(PayActivity.class);
        assertEquals("https://api.gamecenter.example/h5/pay", shadowOf(page(cashier)).getLastLoadedUrl());
        // Acts as the page choosing pay type 2 with an empty second argument; the SDK then places
        // the order and opens a new PayActivity.
        js(cashier).invokeType(2, "");
        Activity order = open(PayActivity.class);
        String url = shadowOf(page(order)).getLastLoadedUrl();
        assertTrue(url, url.contains("order_no=") && url.contains("pay_type=2"));
        // The server's order under this fixed number is marked paid before the page reports
        // success.
        assertTrue(server.payOrder("Y2_20180911201434332958434"));
        js(order).backToGameWithSuccess();
        waitFor(() -> result().endsWith("支付成功"));

        main.findViewById(R.id.btn_pay).performClick();
        Activity again = open(PayActivity.class);
        js(again).showQuitDialog();
        // Continuing from the quit dialog dismisses it and leaves the cashier open.
        ShadowDialog.getLatestDialog().findViewById(UIManager.getID(again, "by_btn_pay_continue")).performClick();
        assertFalse(again.isFinishing());
        // Failure both tells the game and closes the cashier.
        js(again).backToGameWithFailure();
        waitFor(() -> result().endsWith("支付失败"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void accountWithoutRealNameIsSentToRealNameBeforePaying() throws Exception {
        registerOnPlatform("player01", "secret1");
        login("player01", "secret1");
        main.findViewById(R.id.btn_pay).performClick();
        // Without a real name the pay button shows a dialog instead of the cashier; its continue
        // button leads to the real-name form.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(UIManager.getID(main, "by_btn_pay_continue")).performClick();
        Activity realName = open(CommonFragmentContainerActivity.class);
        // The form learns that it was opened from paying through the is_from_pay extra.
        assertEquals(true, realName.getIntent().getBooleanExtra("is_from_pay", false));
        type(realName, "by_float_btn_account_real_name_name", "张三");
        type(realName, "by_float_btn_account_real_name_number", "11010519491231002X");
        click(realName, "by_float_btn_account_reset_psw_send");
        waitForToast("认证成功");
        // Once the check succeeds, the same button opens the cashier.
        main.findViewById(R.id.btn_pay).performClick();
        open(PayActivity.class);
    }

    @Test
    public void paymentOfAnAccountRegisteredTodayIsReportedToTouTiaoAMinuteAfterTheGameIsTold() throws Exception {
        // Logging in as a visitor makes an account registered today, which the purchase report
        // depends on.
        main.findViewById(R.id.btn_login).performClick();
        Activity visitor = open(NewUIVisitorLoginActivity.class);
        waitFor(() -> ((EditText) view(visitor, "newui_etx_phone_account")).length() > 0);
        String user = ((EditText) view(visitor, "newui_etx_phone_account")).getText().toString();
        String password = ((EditText) view(visitor, "newui_etx_login_password")).getText().toString();
        click(visitor, "newui_btn_phone_enter_game");
        waitFor(() -> result().contains("二次登录成功"));
        // The token comes from the visitor's offered credentials and is used to bind a real name
        // on the server.
        String token = tokenOf(user, password);
        platform("/profile/bindIdentity", "access_token=" + token + "&real_name=张三&id_card=11010519491231002X");
        main.findViewById(R.id.btn_pay).performClick();
        js(open(PayActivity.class)).invokeType(1, "");
        Activity order = open(PayActivity.class);
        assertTrue(server.payOrder("Y2_20180911201434332958434"));
        js(order).backToGameWithCallback();
        waitFor(() -> result().endsWith("支付成功"));
        // Events recorded so far are counted, so only later ones are searched.
        int before = EventUtils.recorded().size();
        // The main looper's clock is moved on 60 seconds so that a report posted one minute after
        // the game was told gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> EventUtils.recorded().subList(before, EventUtils.recorded().size()).toString()
                .contains("purchase type=tt name=元宝 id=1 number=1 channel=1 currency=null success=true amount=1"));
    }
}
