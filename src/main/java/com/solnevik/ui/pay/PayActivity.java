/*
 * Shows the order's H5 pay page in a BaseWebView and lets the page call back into this activity
 * through PayJsInterface, which is given both the activity and the web view. onCreate and
 * onNewIntent both read the intent's extras before loading mUrl, so the extras decide which page
 * is shown. pay copies the game's amount into the order, sets the chosen pay type and places the
 * order through PayManager on the UI thread. Back presses walk the page history first and then ask
 * before quitting. upPurchaseToTouTiao adds the charge to a per-account running total and reports
 * the purchase for accounts registered today whose server record shows a charge.
 */
package com.solnevik.ui.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.pay.PayManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.ui.Js.PayJsInterface;
import com.solnevik.ui.base.BaseActivity;
import com.solnevik.ui.base.BaseWebView;
import com.ss.android.common.lib.EventUtils;

/**
 * H5 支付页：页面通过 PayJsInterface 选择支付方式、退出或返回游戏。
 * The first open shows the cashier page with the order; the order's pay page (the URL the server
 * answers with) is opened again here, as is a redirect, which carries only the URL and keeps the
 * order already held.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: the order and user are Serializable extras; the URL is a string extra.
     */
    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    public static final String PAY_URL = "pay_url";

    /**
     * A new dialog and two new buttons are built on each showDialog; onClick compares against the
     * latest ones.
     */
    private Dialog dialog;
    private Button payContinueBtn;
    private Button payCancelBtn;
    /**
     * Set only from an intent carrying PAY_INFO, so the order survives a later intent that brings
     * just a URL.
     */
    private PayInfo mPayInfo;
    private UnionUserInfo mUnionUserInfo;
    private BaseWebView webView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariable must come first because initView loads mUrl straight away.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first intent and initVariable would
        // reload the old URL.
        setIntent(intent);
        initVariable();
        // Reuses the existing web view and its JavaScript interface rather than building the
        // screen again.
        webView.loadUrl(mUrl);
    }

    @Override
    protected void initVariable() {
        // The user info is read only together with the order, so both stay as they were when the
        // intent has no order.
        if (getIntent().hasExtra(PAY_INFO)) {
            mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
            mUnionUserInfo = (UnionUserInfo) getIntent().getSerializableExtra(PAY_USER_INFO);
        }
        // Always overwritten; an intent without PAY_URL leaves mUrl null.
        mUrl = getIntent().getStringExtra(PAY_URL);
    }

    @Override
    protected void initView() {
        webView = new BaseWebView(this);
        LogUtil.d("pay_ui = " + mUrl);
        webView.loadUrl(mUrl);
        PayJsInterface payJsInterface = new PayJsInterface(this);
        payJsInterface.setWebView(webView);
        webView.addJavascriptInterface(payJsInterface, PayJsInterface.INTERFACE_NAME);
        setContentView(webView);
    }

    @Override
    protected void initListener() {
    }

    /**
     * 根据页面选择的支付方式下单
     */
    public void pay(final int payType) {
        // The game's amount is held as total_charge; the order request sends total_fee.
        mPayInfo.setTotal_fee(mPayInfo.getTotal_charge());
        // The page's integer pay type is stored as text, for example 2 becomes "2".
        mPayInfo.setPay_type(payType + "");
        // JavaScript calls come on the page's own thread; ordering shows a dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result goes to the SDK's shared inner pay callback, not to this activity.
                PayManager.getInstance().pay(PayActivity.this, mPayInfo, mUnionUserInfo, UnionSDK.sPayInnerCallback);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Page history is used up first; only on the first page does back ask to quit.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showDialog();
        }
    }

    /**
     * 退出支付确认框
     */
    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout and button ids are looked up by name through UIManager at run time.
                View view = LayoutInflater.from(PayActivity.this).inflate(UIManager.getLayout(PayActivity.this, "by_dialog_pay_quit"), null);
                payCancelBtn = (Button) view.findViewById(UIManager.getID(PayActivity.this, "by_btn_pay_cancel"));
                payContinueBtn = (Button) view.findViewById(UIManager.getID(PayActivity.this, "by_btn_pay_continue"));
                payCancelBtn.setOnClickListener(PayActivity.this);
                payContinueBtn.setOnClickListener(PayActivity.this);
                dialog = new Dialog(PayActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                // Not cancelable, so only the two buttons close the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == payCancelBtn.getId()) {
            dialog.dismiss();
            // Cancel closes the dialog and the pay screen together; continue only closes the
            // dialog and stays on the page.
            finish();
        } else if (id == payContinueBtn.getId()) {
            dialog.dismiss();
        }
    }

    /**
     * 头条上报充值：累加本账号的充值金额，当天注册且服务端有充值记录(rm)时上报本次付费
     */
    public void upPurchaseToTouTiao() {
        final String account = mUnionUserInfo.getUnion_user_account();
        final AccountManager accountManager = new AccountManager();
        // The running total grows by this order's total_charge; for example, a stored 30 plus a
        // charge of 6 gives 36.
        accountManager.setTTCharge(this, account, accountManager.getTTCharge(this, account) + mPayInfo.getTotal_charge());
        // Only accounts whose register time is today trigger the server lookup and the report.
        if (accountManager.findRegisterTimeIsToday(this, account)) {
            accountManager.getUserInfo(mUnionUserInfo.getAccess_token(), new UnionCallBack<UserCenter>() {
                @Override
                public String onSuccess(UserCenter userCenter) {
                    // The purchase is reported only when the server's user record has rm above
                    // zero.
                    if (userCenter.getRm() > 0) {
                        // Reported as one item of the order's product, with the pay type, a
                        // success flag of true and total_charge as the amount.
                        EventUtils.setPurchase("tt", "元宝", mPayInfo.getProduct_id(), 1, mPayInfo.getPay_type(), null, true, mPayInfo.getTotal_charge());
                    }
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    // A failed lookup is only logged; the purchase is then not reported.
                    LogUtil.d("upPurchaseToTouTiao " + msg);
                }
            }, this);
        }
    }
}
