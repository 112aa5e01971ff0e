/*
 * Shows a payment page in a web view and exposes a JavaScript bridge to it under the name
 * UnionSDK. The order info, user info and page URL arrive as Intent extras and are reread on every
 * new intent, and onNewIntent also rebuilds the whole web view. pay, given a method type, fills
 * the order with the user's token and that type and hands it to PayManager together with the
 * shared pay callback. upPurchaseToGDT reports a purchase through GDTAction for a user registered
 * today and finishes the activity after the lookup or, for other users, at once.
 */
package com.solnevik.anycore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solnevik.anycore.AnyChannelInterface;
import com.solnevik.anycore.bean.PayInfo;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.http.AccountManager;
import com.solnevik.anycore.http.PayManager;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.interfaces.PayJsInterface;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; the caller must put a serialized PayInfo, a serialized UserInfo and the
     * page URL under them before starting this activity.
     */
    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    public static final String PAY_URL = "pay_url";
    private Dialog dialog = null;

    private PayInfo mPayInfo;
    private UserInfo mUnionUserInfo;
    private Button payContinueBtn;
    private Button payCancelBtn;
    private BaseWebView webView = null;
    /**
     * Read from the static AnyChannelInterface.sPayInnerCallback on each initVariable, so
     * whichever callback is set there when the activity is created or relaunched is the one passed
     * to PayManager.
     */
    private AnyCallBack mUnionCallBack;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so initVariable reads the new extras rather than those of the
        // launching Intent; initView then replaces the web view with one loading the new URL.
        setIntent(intent);
        initVariable();
        initView();
    }

    @Override
    protected void initVariable() {
        mUnionCallBack = AnyChannelInterface.sPayInnerCallback;
        getIntent().getExtras();
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mUnionUserInfo = (UserInfo) getIntent().getSerializableExtra(PAY_USER_INFO);
        mUrl = getIntent().getStringExtra(PAY_URL);
    }

    @Override
    protected void initView() {
        webView = new BaseWebView(this);
        LogUtil.d("pay_ui = " + mUrl);
        webView.loadUrl(mUrl);
        PayJsInterface payJsInterface = new PayJsInterface(this);
        payJsInterface.setWebView(webView);
        // Page scripts reach the PayJsInterface methods through the global UnionSDK object.
        webView.addJavascriptInterface(payJsInterface, "UnionSDK");
        setContentView(webView);
    }

    @Override
    protected void initListener() {
    }

    /***
     * 根据类型区分充值方式
     */
    public void pay(int payType) {
        // Needs both mPayInfo and mUnionUserInfo from the extras. Only the access token, the total
        // fee (copied from the total charge) and the pay type change; the other setters write back
        // the values already held. A payType of 2 is stored as the string "2".
        mPayInfo.setAccess_token(mUnionUserInfo.getToken());
        mPayInfo.setOut_trade_no(mPayInfo.getOutTradeNo());
        mPayInfo.setProduct_amount(mPayInfo.getProduct_amount());
        mPayInfo.setServer_id(mPayInfo.getServer_id());
        mPayInfo.setRole_id(mPayInfo.getRole_id());
        mPayInfo.setRole_name(mPayInfo.getRole_name());
        mPayInfo.setProduct_id(mPayInfo.getProduct_id());
        mPayInfo.setExtend(mPayInfo.getExtend());
        mPayInfo.setTotal_fee(mPayInfo.getTotal_charge());
        mPayInfo.setNotify_url(mPayInfo.getNotify_url());
        mPayInfo.setPay_type(payType + "");
        PayManager.getInstance().pay(this, mPayInfo, mUnionCallBack);

    }


    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; only when there is none left does showDialog
        // run, which just finishes the activity.
        if (webView.canGoBack())
            webView.goBack();
        else
            showDialog();
    }

    public void showDialog() {
        LogUtil.d("payActivity showDialog");
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == payCancelBtn.getId()) {
            dialog.dismiss();
            finish();
        } else if (id == payContinueBtn.getId()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("===========", "==onActivityResult==");
    }

    /**
     * 腾讯广点通上报支付金额
     */
    public void upPurchaseToGDT() {
        String uid = PreferenceUtil.getString(this, "uid");

        if (TextUtils.isEmpty(uid)) {
            // With no stored uid, the uid is taken from the token: it is split on "~" and, when
            // there are at least two parts, the second part is split on "," and its second field
            // used, e.g. "a~b,c" gives "c". Otherwise the user's own uid is used.
            String[] token = mUnionUserInfo.getAccess_token().split("~");
            if (token.length > 1) {
                String[] data = token[1].split(",");
                uid = data[1];
            } else {
                uid = mUnionUserInfo.getUid();
            }
        }

        final AccountManager accountManager = new AccountManager();
        // Registration is checked before the charge is added below; only users registered today go
        // on to the server lookup and the report.
        final boolean isTodayRegister = accountManager.findRegisterTimeIsToday(this, uid);
        LogUtil.d("upPurchaseToGDT isTodayRegister = " + isTodayRegister);
        //累加充值金额
        accountManager.setGDTCharge(this, uid, mPayInfo.getTotal_charge());

        if (isTodayRegister) {

            final String finalUid = uid;
            // Uses the access token that pay copied into the order, so the lookup depends on pay
            // having run first.
            accountManager.getUserInfo(mPayInfo.getAccess_token(), mUnionUserInfo.getUid(), new AnyCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {

                    // Reports only when getRm returns a positive value; either way the activity
                    // finishes afterwards.
                    if (userInfo.getRm() > 0) {
                        if (isTodayRegister) {
                            float charge = mPayInfo.getTotal_charge();
                            //获取广点通优惠系数
                            String discount = PreferenceUtil.getString(PayActivity.this, "anyGdtDiscount");
                            try {
                                // A stored factor above zero scales the reported value, e.g. a
                                // charge of 100 with "0.8" reports 80. A missing, unparsable or
                                // non-positive factor leaves the charge unchanged.
                                float discountF = Float.parseFloat(discount);
                                if (discountF > 0) {
                                    charge = charge * discountF;
                                }
                            } catch (Exception e) {
                            }

                            JSONObject actionParam = new JSONObject();
                            try {
                                actionParam.put("value", charge);
                                actionParam.put("outer_action_id", finalUid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String GDTId = PreferenceUtil.getString(PayActivity.this, "anyGdtDId");
                            // The event is logged, and the user marked as having charged, only
                            // when an id is stored under anyGdtDId.
                            if (!TextUtils.isEmpty(GDTId)) {
                                GDTAction.logAction("PURCHASE", actionParam);
                                //记录本地充值状态
                                accountManager.setChargeBefore(PayActivity.this, finalUid);
                            }
                        }
                    }
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    // A failed lookup still closes the activity, without reporting anything.
                    finish();
                }
            });
        } else {
            finish();
        }
    }


}
