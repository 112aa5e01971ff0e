package com.solnevik.anycore.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.solnevik.anycore.bean.UnionCode;
import com.solnevik.anycore.interfaces.PayJsInterface;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.solnevik.anysdk.R;
import com.solnevik.ui.UiTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The anycore H5 pay page, opened by the demo's pay button when the gateway chose it; the test
 * plays the page's part through its JavaScript interface.
 */
public class AnyPayPageTest extends UiTestBase {
    /**
     * payOrder below must find this order, so it has to match the number of the order placed by
     * invokeType.
     */
    private static final String OUT_TRADE_NO = "Y2_20180911201434332958434";

    private PayJsInterface openPayPage() throws Exception {
        main.findViewById(R.id.btn_pay).performClick();
        PayActivity page = open(PayActivity.class);
        // The web view is the first child of the content frame; it is found by position, not by
        // id.
        BaseWebView webView = (BaseWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The test plays the page's script by calling the interface the page registered under
        // INTERFACE_NAME.
        return (PayJsInterface) shadowOf(webView).getJavascriptInterface(PayJsInterface.INTERFACE_NAME);
    }

    private Intent nextView() throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Started activities are consumed from the queue; non-VIEW starts, such as the pay
            // page itself, are dropped until a VIEW intent turns up.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void pageOrdersWithItsPayTypeAndTheGameHearsSuccessAndFailure() throws Exception {
        server.setAnycorePay(true);
        registerOnPlatform("player01", "secret1");
        login("player01", "secret1");
        // the gateway's answer to the login report chooses the anycore pay page
        waitFor(() -> PreferenceUtil.getBoolean(main, UnionCode.SPCode.SHOWPATTYPE));

        PayJsInterface page = openPayPage();
        page.invokeType(2, "");
        // the gateway placed the order and answered with its cashier link for that pay type
        Intent cashier = nextView();
        // The data string is the failure message, so a wrong link shows up in the report.
        assertTrue(cashier.getDataString(), cashier.getDataString().contains("type=2"));
        assertTrue(server.payOrder(OUT_TRADE_NO));
        page.backToGameWithSuccess();
        waitFor(() -> result().contains("支付成功"));

        // the same order again: the gateway refuses it as paid and the game hears the failure
        openPayPage().invokeType(1, "");
        waitFor(() -> result().contains("支付失败"));
    }
}
