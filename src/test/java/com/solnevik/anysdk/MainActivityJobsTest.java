package com.solnevik.anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.solnevik.anycore.bean.UnionCode;
import com.solnevik.anycore.ui.AnyWebActivity;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.ui.Js.PayJsInterface;
import com.solnevik.ui.UiTestBase;
import com.solnevik.ui.activity.ExitActivity;
import com.solnevik.ui.pay.PayActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The demo's buttons, each run through the SDK against the platform stand-in.
 */
public class MainActivityJobsTest extends UiTestBase {

    private void press(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void refusedActivationFailsInitWithTheExitDialog() throws Exception {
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
        waitFor(() -> PreferenceUtil.getBoolean(main, UnionCode.SPCode.SHOWPATTYPE));
        assertEquals("10001", PreferenceUtil.getString(main, UnionCode.ServerParams.UID));
    }

    private PayJsInterface payPage() throws Exception {
        PayActivity page = open(PayActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (PayJsInterface) shadowOf(web).getJavascriptInterface(PayJsInterface.INTERFACE_NAME);
    }

    /** The channel's cashier page opens for the demo's order; choosing a pay type opens the order's page. */
    private PayJsInterface orderPage() throws Exception {
        press(R.id.btn_pay);
        payPage().invokeType(1, "");
        return payPage();
    }

    @Test
    public void payNeedsALoginThenTheChannelPageDecides() throws Exception {
        press(R.id.btn_pay);
        waitForToast("请先登录");
        String token = registerOnPlatform("player06", "secret6");
        platform("/profile/bindIdentity", "access_token=" + token + "&real_name="
                + URLEncoder.encode("张三", "UTF-8") + "&id_card=11010519491231002X");
        login("player06", "secret6");

        orderPage().backToGameWithSuccess();
        waitFor(() -> result().endsWith("支付成功"));
        orderPage().backToGameWithFailure();
        waitFor(() -> result().endsWith("支付失败"));
    }

    @Test
    public void payGoesToTheAnycorePageWhenTheGatewayChoosesIt() throws Exception {
        server.setAnycorePay(true);
        registerOnPlatform("player06", "secret6");
        login("player06", "secret6");
        waitFor(() -> PreferenceUtil.getBoolean(main, UnionCode.SPCode.SHOWPATTYPE));
        press(R.id.btn_pay);
        com.solnevik.anycore.ui.PayActivity page = open(com.solnevik.anycore.ui.PayActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        com.solnevik.anycore.interfaces.PayJsInterface js =
                (com.solnevik.anycore.interfaces.PayJsInterface) shadowOf(web).getJavascriptInterface("UnionSDK");
        assertTrue(js.getInfo(), js.getInfo().contains("\"out_trade_no\":\"Y2_20180911201434332958434\""));

        js.invokeType(1, "");
        waitFor(() -> {
            Intent i = shadowOf(page).getNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction())
                    && i.getDataString().contains("/h5/cashier?order_no=");
        });
        js.backToGameWithSuccess();
        waitFor(() -> result().endsWith("支付成功"));
    }

    @Test
    public void logoutAfterLogin() throws Exception {
        registerOnPlatform("player06", "secret6");
        login("player06", "secret6");
        press(R.id.btn_logout);
        waitFor(() -> result().endsWith("退出登录成功"));
    }

    @Test
    public void exitScreenContinuesOrQuits() throws Exception {
        press(R.id.btn_exit);
        click(open(ExitActivity.class), "by_btn_continue_game");
        waitFor(() -> result().endsWith("退出游戏失败，继续游戏"));
        press(R.id.btn_exit);
        click(open(ExitActivity.class), "by_btn_exit_game");
        waitFor(() -> main.isFinishing());
    }

    @Test
    public void roleAndPurchaseReportsGoThroughTheGateway() throws Exception {
        registerOnPlatform("player06", "secret6");
        login("player06", "secret6");
        waitFor(() -> PreferenceUtil.getInt(main, UnionCode.SPCode.ISUPDATEROLE_INFO) == 1
                && PreferenceUtil.getInt(main, UnionCode.SPCode.ISUPDATEORDER_INFO) == 1);
        press(R.id.btn_updateRoleInfo);
        waitFor(() -> result().endsWith("上传角色信息成功"));
        press(R.id.btn_updatePropInfo);
        waitFor(() -> result().endsWith("上传购买道具信息成功"));
    }

    private String webPageUrl() throws Exception {
        press(R.id.btn_webView);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnyWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AnyWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)
                .findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webButtonOpensTheTypedPageOrTheDemoGame() throws Exception {
        ((EditText) main.findViewById(R.id.et_h5Url)).setText("https://h5.example/game.html");
        assertEquals("https://h5.example/game.html", webPageUrl());
        ((EditText) main.findViewById(R.id.et_h5Url)).setText("");
        assertTrue(webPageUrl().startsWith("https://h5game.demo.example/hero_x5_solnevikA_android/index.html?game_id=156"));
    }
}
