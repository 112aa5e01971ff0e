/*
 * Presses the demo's buttons on MainActivity and checks what reaches the result text, preferences,
 * dialogs and toasts, with the platform server's switches set per test. Tests that need a user
 * register and log in first. They then wait for the preference flags written from the gateway's
 * answers before pressing a button that depends on them. webPageUrl presses the web button, takes
 * the AnyWebActivity it opened and returns the last URL its WebView loaded.
 */
package com.solnevik.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.solnevik.anycore.bean.UnionCode;
import com.solnevik.anycore.ui.AnyWebActivity;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.ui.UiTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The demo's buttons, each run through the SDK against the platform stand-in (its pay page and
 * exit screen: ui.PayTest, ui.ExitTest, anycore.ui.AnyPayPageTest).
 */
public class MainActivityJobsTest extends UiTestBase {

    private void press(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void refusedActivationFailsInitWithTheExitDialog() throws Exception {
        // The refusal is set before MainActivity is rebuilt, because building it is what leads to
        // the init failure the test waits for.
        server.setActivationRefused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> result().contains("初始化失败"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败,退出游戏", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void loginEndsInTheSecondLoginAndIsReportedToTheGateway() throws Exception {
        server.setAnycorePay(true);
        registerOnPlatform("player06", "secret6");
        login("player06", "secret6");
        // Waiting for SHOWPATTYPE means the gateway has answered the login report before the
        // stored UID is read.
        waitFor(() -> PreferenceUtil.getBoolean(main, UnionCode.SPCode.SHOWPATTYPE));
        assertEquals("10001", PreferenceUtil.getString(main, UnionCode.ServerParams.UID));
    }

    @Test
    public void payBeforeLoginAsksForALogin() throws Exception {
        press(R.id.btn_pay);
        waitForToast("请先登录");
    }

    @Test
    public void logoutAfterLogin() throws Exception {
        registerOnPlatform("player06", "secret6");
        login("player06", "secret6");
        press(R.id.btn_logout);
        waitFor(() -> result().endsWith("退出登录成功"));
    }

    @Test
    public void roleAndPurchaseReportsGoThroughTheGateway() throws Exception {
        registerOnPlatform("player06", "secret6");
        login("player06", "secret6");
        // Waits until both flags read 1 after the login before the role and purchase buttons are
        // pressed.
        waitFor(() -> PreferenceUtil.getInt(main, UnionCode.SPCode.ISUPDATEROLE_INFO) == 1
                && PreferenceUtil.getInt(main, UnionCode.SPCode.ISUPDATEORDER_INFO) == 1);
        press(R.id.btn_updateRoleInfo);
        waitFor(() -> result().endsWith("上传角色信息成功"));
        press(R.id.btn_updatePropInfo);
        waitFor(() -> result().endsWith("上传购买道具信息成功"));
    }

    private String webPageUrl() throws Exception {
        press(R.id.btn_webView);
        AnyWebActivity page = open(AnyWebActivity.class);
        WebView web = page.findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webButtonOpensTheTypedPageOrTheDemoGame() throws Exception {
        ((EditText) main.findViewById(R.id.et_h5Url)).setText("https://h5.example/game.html");
        assertEquals("https://h5.example/game.html", webPageUrl());
        ((EditText) main.findViewById(R.id.et_h5Url)).setText("");
        // With the field emptied, the button falls back to the demo game address carrying
        // game_id=156.
        assertTrue(webPageUrl().startsWith("https://h5game.demo.example/hero_x5_solnevikA_android/index.html?game_id=156"));
    }
}
