/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * the number, the code and a new password. Both steps go through one AccountManager created in
 * initVariable, and a 60-second timer locks the send link in between. isVerifyCodeBtnClick ties
 * the steps together, so submitting is refused until a code has been requested in this activity.
 * Callback results are shown through UiUtil.showShortToastOnUiThread.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseActivity;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码
 */
public class NewUIFindPswActivity extends BaseActivity implements View.OnClickListener {

    private EditText newui_etx_phone_account;
    private EditText newui_etx_find_psw_verify;
    private EditText newui_etx_login_password;
    private TextView newui_textview_verify;
    private Button newui_btn_find_psw;
    private AccountManager mAccountManager;
    /**
     * Set once a valid number is sent and never reset, so a failed code request still unlocks the
     * submit step.
     */
    private boolean isVerifyCodeBtnClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "newui_activity_forget_password"));
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        newui_etx_phone_account = (EditText) findViewById(UIManager.getID(this, "newui_etx_phone_account"));
        newui_etx_find_psw_verify = (EditText) findViewById(UIManager.getID(this, "newui_etx_find_psw_verify"));
        newui_etx_login_password = (EditText) findViewById(UIManager.getID(this, "newui_etx_login_password"));
        newui_textview_verify = (TextView) findViewById(UIManager.getID(this, "newui_textview_verify"));
        newui_btn_find_psw = (Button) findViewById(UIManager.getID(this, "newui_btn_find_psw"));
    }

    @Override
    protected void initVariable() {
        mAccountManager = new AccountManager();
    }

    @Override
    protected void initListener() {
        newui_textview_verify.setOnClickListener(this);
        newui_btn_find_psw.setOnClickListener(this);
        findViewById(UIManager.getID(this, "newui_iv_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatch by view id; every other registered view, which here is only the close icon,
        // finishes the activity.
        if (id == newui_textview_verify.getId()) {
            requestVerifyCode();
        } else if (id == newui_btn_find_psw.getId()) {
            findPassword();
        } else {
            finish();
        }
    }

    /**
     * 60 s in 1 s ticks; created with the activity, so the same timer is restarted on each resend.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 truncates, so 59,400 ms shows 59.
            newui_textview_verify.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Makes the link tappable again, after requestVerifyCode turned that off.
            newui_textview_verify.setClickable(true);
            newui_textview_verify.setText("重新发送");
        }
    };

    private void requestVerifyCode() {
        String tel = newui_etx_phone_account.getText().toString();
        // Nothing is sent and the timer does not start unless the number passes validateTel.
        if (UiUtil.validateTel(this, tel)) {
            // Turning the link off before the request stops a second tap from sending again while
            // the countdown runs.
            newui_textview_verify.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            userInfo.setUnionEvent("forgot_password");
            // Success needs no action because the countdown is already running; failure only shows
            // the message and leaves the countdown going.
            mAccountManager.requestVerifyCode(userInfo, "forgot", new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(NewUIFindPswActivity.this, msg);
                }
            });
        }
    }

    private void findPassword() {
        String tel = newui_etx_phone_account.getText().toString();
        String verifyCode = newui_etx_find_psw_verify.getText().toString();
        String password = newui_etx_login_password.getText().toString();
        // Checks run in order and stop at the first failure: a code was requested, the code is not
        // empty, then the number, code and password formats.
        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(this, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(this, "验证码不能为空");
        } else if (UiUtil.validateTel(this, tel) && UiUtil.validateSmsCode(this, verifyCode)
                && UiUtil.validatePassword(this, password)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            userInfo.setVerifyCode(verifyCode);
            userInfo.setNewPassword(password);
            // The number sent is whatever the phone field holds now, read again at submit time.
            mAccountManager.forgetPassword(userInfo, new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    UiUtil.showShortToastOnUiThread(NewUIFindPswActivity.this, "修改密码成功,请重新登录");
                    // finish closes the screen only after a successful reset; on failure the user
                    // stays and can retry.
                    finish();
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(NewUIFindPswActivity.this, msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing into a view after the activity is
        // gone.
        countDownTimer.cancel();
    }
}
