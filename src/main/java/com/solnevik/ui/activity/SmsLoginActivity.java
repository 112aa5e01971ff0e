/*
 * Presents an SMS login form inside BaseCloseActivity's container. initView inflates the form,
 * initVariable finds its fields in that inflated view, and initListener routes both buttons to
 * onClick. Requesting a code validates the number, locks the button and runs a 60-second countdown
 * on its label. The login button is refused until a code has been requested.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseCloseActivity;

/**
 * 短信登录
 */
public class SmsLoginActivity extends BaseCloseActivity {
    private EditText telEtx;
    private String tel;
    private EditText verificationCodeEtx;
    private Button getVerificationCodeBtn;
    private Button okBtn;
    private View inflaterView;
    private AccountManager mAccountManager;
    /**
     * Set true by the first request that passes phone validation and never set back to false in
     * this class.
     */
    private boolean isVerifyCodeBtnClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initVariable() {
        super.initVariable();
        telEtx = (EditText) inflaterView.findViewById(UIManager.getID(this, "by_etx_sms_login_tel"));
        verificationCodeEtx = (EditText) inflaterView.findViewById(UIManager.getID(this, "by_etx_sms_login_verification_code"));
        getVerificationCodeBtn = (Button) inflaterView.findViewById(UIManager.getID(this, "by_btn_sms_login_get_verification_code"));
        okBtn = (Button) inflaterView.findViewById(UIManager.getID(this, "by_btn_sms_login_ok"));

        mAccountManager = new AccountManager();
    }

    @Override
    protected void initView() {
        super.initView();
        FrameLayout frameLayout = (FrameLayout) findViewById(UIManager.getID(this, "by_flyt_container"));
        LayoutInflater inflater = getLayoutInflater();
        inflaterView = inflater.inflate(UIManager.getLayout(this, "by_activity_sms_login"), null);
        frameLayout.addView(inflaterView);

    }


    @Override
    protected void initListener() {
        super.initListener();
        // Both buttons use this activity's onClick, which calls the base version first and then
        // matches ids.
        okBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == getVerificationCodeBtn.getId()){
            requestVerifyCode();
        }else if(id == okBtn.getId()){
            smsLogin();
        }
    }
    /**
     * Runs 60000 ms with 1000 ms ticks, and the label shows whole seconds left by integer
     * division, so 59600 ms shows 59. When the countdown ends, the button becomes clickable again
     * with a new label.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished/1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");

        }
    };

    private void requestVerifyCode() {

        tel = telEtx.getText().toString();
        // An invalid number returns before the button is locked, so no countdown starts and the
        // flag stays unchanged.
        if(!UiUtil.validateTel(this, tel)){

            return ;
        }
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;

        UserInfo userInfo = new UserInfo();
        userInfo.setTelNum(tel);
        userInfo.setUnionEvent("forgot_password");

    }
    private void smsLogin() {
        // Refused with a toast until a code has been requested.
        if(!isVerifyCodeBtnClick){
            UiUtil.showShortToast(this, "请先获取验证码～");
            return ;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that ticks do not keep updating the button after the activity is destroyed.
        countDownTimer.cancel();
    }
}
