/*
 * Binds a phone number in two steps: request an SMS code for the typed number, then submit the
 * number and code together with the access token passed in by BindTelInstructionActivity.
 * Requesting a code locks the send button behind a 60-second countdown and sets a flag that
 * bindTel requires, so binding is refused until a code has been requested at least once. A
 * successful bind shows a toast and closes the screen. A failure from either request shows the
 * returned message as a toast, and the countdown is cancelled in onDestroy.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseActivity;

public class BindTelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tel is re-read from the input on every code request and bind; accessToken and uid come from
     * the launching intent's extras.
     */
    private String tel, accessToken, uid;
    private AccountManager mAccountManager;
    private Button okBtn;
    private Button getVerificationCodeBtn;
    private EditText telEtx, verificationCodeEtx;
    /**
     * Becomes true once a code request passes number validation and is never reset, so later binds
     * skip the first-request check.
     */
    private boolean isVerifyCodeBtnClick = false;
    private View inflaterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initVariable, whose findViewById lookups depend on it.
        setContentView(UIManager.getLayout(this, "by_activity_bind_tel"));
        initVariable();
        initListener();

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        telEtx = (EditText) findViewById(UIManager.getID(this, "by_float_btn_account_bind_phone_number"));
        verificationCodeEtx = (EditText) findViewById(UIManager.getID(this, "by_float_btn_account_bind_phone_code"));
        getVerificationCodeBtn = (Button) findViewById(UIManager.getID(this, "by_float_btn_account_bind_phone_get_code"));
        okBtn = (Button) findViewById(UIManager.getID(this, "by_float_btn_account_reset_psw_send"));
        mAccountManager = new AccountManager();
        accessToken = getIntent().getStringExtra(BindTelInstructionActivity.ACCESS_TOKEN);
        uid = getIntent().getStringExtra(BindTelInstructionActivity.USER_ID);
    }


    @Override
    protected void initListener() {
        okBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        ImageView view = (ImageView) findViewById(UIManager.getID(this,"newui_iv_close"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getVerificationCodeBtn.getId()) {

            requestVerifyCode();
        } else if (id == okBtn.getId()) {

            bindTel();
        }
    }

    /**
     * 绑定手机号
     */
    private void bindTel() {
        tel = telEtx.getText().toString();
        String verifyCode = verificationCodeEtx.getText().toString();
        // Only the case where both fields are empty gets this prompt; an empty number with a typed
        // code falls through to the flag check and then to validateTel.
        if (tel.isEmpty() && verifyCode.isEmpty()) {
            UiUtil.showShortToast(BindTelActivity.this, "请输入手机号～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(BindTelActivity.this, "请先获取验证码～");
        } else if (UiUtil.validateTel(BindTelActivity.this, tel)
                && UiUtil.validateSmsCode(BindTelActivity.this, verifyCode)) {
            UserInfo userInfo = new UserInfo();
            // The account stored in UserDao under the key "cur" is sent along with the number,
            // code and token; bindTel is called with 0 as its second argument.
            userInfo.setUserAccount(UserDao.getInstance(BindTelActivity.this).findPassword("cur"));
            userInfo.setTelNum(tel);
            userInfo.setVerifyCode(verifyCode);
            userInfo.setToken(accessToken);
            mAccountManager.bindTel(userInfo, 0, new UnionCallBack() {
                @Override
                public String onSuccess(Object o) {
                    UiUtil.showShortToastOnUiThread(BindTelActivity.this, "绑定手机号码成功");
                    finish();
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(BindTelActivity.this, msg);
                }
            });
        }
    }

    /**
     * Counts down 60,000 ms in 1,000 ms steps; the label shows whole seconds, so 59,400 ms left
     * displays 59, and onFinish makes the button clickable again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        public void onFinish() {
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        tel = telEtx.getText().toString();
        if (UiUtil.validateTel(BindTelActivity.this, tel)) {
            // The button is locked and the countdown started before the server answers, so even a
            // failed request waits out the full minute before a resend.
            getVerificationCodeBtn.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            // The purpose string "bindPhone" is sent with the number; success needs no action here
            // because the countdown is already running.
            mAccountManager.requestVerifyCode(userInfo, "bindPhone", new UnionCallBack() {
                @Override
                public String onSuccess(Object o) {
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(BindTelActivity.this, msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the button of a destroyed screen.
        countDownTimer.cancel();
    }
}
