/*
 * Registers a new account by phone number and SMS code. requestVerifyCode validates the number,
 * starts a 60-second resend countdown and asks AccountManager to send a code; register then
 * submits the number and code. A successful registration returns a password, which is used at once
 * to log in through the SDK's shared login callback before the screen closes. isVerifyCodeBtnClick
 * links the two steps: it is set when a code is requested and cleared if that request fails.
 * countDownTimer controls the resend label and whether it can be clicked until the timer finishes
 * or is cancelled.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseActivity;
import com.solnevik.ui.base.OnMultiClickListener;

/**
 * 描述:手机注册页面
 */
public class NewUIPhoneRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText newui_etx_phone_account;
    private EditText newui_etx_phone_verify;
    private TextView newui_textview_verify;
    private Button newui_btn_phone_enter_game;
    private TextView newui_tv_visitor_login;
    private TextView newui_tv_account_login;
    private ImageView newui_iv_contact;

    private UnionCallBack<LoginResponse> mUnionCallBack;
    private AccountManager mAccountManager;
    private String tel;
    private boolean isVerifyCodeBtnClick = false;
    private boolean isFirstLogin=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "newui_fragment_phoneregister"));
        LogUtil.d("ExitActivity onCreate");
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        newui_etx_phone_account = (EditText) findViewById(UIManager.getID(this, "newui_etx_phone_account"));
        newui_etx_phone_verify = (EditText) findViewById(UIManager.getID(this, "newui_etx_phone_verify"));
        newui_textview_verify = (TextView) findViewById(UIManager.getID(this, "newui_textview_verify"));
        newui_btn_phone_enter_game = (Button) findViewById(UIManager.getID(this, "newui_btn_phone_enter_game"));
        newui_tv_visitor_login = (TextView) findViewById(UIManager.getID(this, "newui_tv_visitor_login"));
        newui_tv_account_login = (TextView) findViewById(UIManager.getID(this, "newui_tv_account_login"));
        newui_iv_contact = (ImageView) findViewById(UIManager.getID(this, "newui_iv_contact"));
        mAccountManager = new AccountManager();
        // A stored value of 1 hides the visitor entry.
        if (PreferenceUtil.getInt(this, "byShowVisitorRegist") == 1) {
            newui_tv_visitor_login.setVisibility(View.GONE);
        }
        // As on the login screen, an empty value under "cur" means no current account and only
        // changes this button's label.
        String account = UserDao.getInstance(this).findPassword("cur");
        if (TextUtils.isEmpty(account)) {
            isFirstLogin = true;
            newui_tv_visitor_login.setText("游客进入");
        } else {
            isFirstLogin = false;
            newui_tv_visitor_login.setText("账号注册");
        }
    }

    @Override
    protected void initVariable() {
        // Passed straight to the login after registration, so its result goes to the SDK without
        // passing through this screen.
        mUnionCallBack=UnionSDK.sLoginInnerCallback;
    }

    @Override
    protected void initListener() {
        newui_btn_phone_enter_game.setOnClickListener(this);
        newui_textview_verify.setOnClickListener(this);
        newui_tv_visitor_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UiUtil.startActivity(NewUIPhoneRegisterActivity.this, NewUIVisitorLoginActivity.class);
                finish();
            }
        });
        newui_tv_account_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
                UiUtil.startActivity(NewUIPhoneRegisterActivity.this, NewUILoginActivity.class);
            }
        });
        newui_iv_contact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == newui_btn_phone_enter_game.getId()) {
            register();
        } else if (id == newui_textview_verify.getId()) {
            requestVerifyCode();
        } else if (id == newui_iv_contact.getId()) {
            UiUtil.startActivity(this, NewUIContactActivity.class);
        }
    }

    private void register() {
        tel = newui_etx_phone_account.getText().toString();
        String verifyCode = newui_etx_phone_verify.getText().toString();
        // This toast appears only when both fields are empty. An empty phone with a filled code
        // falls through to the later checks.
        if (tel.isEmpty()&&verifyCode.isEmpty()) {
            UiUtil.showShortToast(this, "请输入手机号～");
        }else if(!isVerifyCodeBtnClick ){
            UiUtil.showShortToast(this, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(this, "验证码不能为空");
        } else if (UiUtil.validateTel(this, tel) && UiUtil.validateSmsCode(this, verifyCode)) {
            // On success the returned data is cast to String and used as the new account's
            // password for an immediate login marked as a registration.
            mAccountManager.requestPhoneRegister(tel, verifyCode, new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    String psw = (String) data;
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(tel);
                    userInfo.setPassword(psw);
                    userInfo.setRegister(true);
                    mAccountManager.login(NewUIPhoneRegisterActivity.this, userInfo, mUnionCallBack);
                    // The screen closes without waiting for the login to finish, so the shared
                    // callback reports that result.
                    finish();
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the message is shown as a toast and the entered number and code
                    // stay on screen.
                    UiUtil.showShortToastOnUiThread(NewUIPhoneRegisterActivity.this, msg);
                }
            });
        }
    }

    /**
     * Counts down 60 seconds in one-second ticks.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59999 ms left shows as 59 seconds.
            newui_textview_verify.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the resend text once the countdown ends.
            newui_textview_verify.setClickable(true);
            newui_textview_verify.setText("重新发送");
        }
    };


    private void requestVerifyCode() {
        tel = newui_etx_phone_account.getText().toString();
        // Nothing happens when the number fails validation; UiUtil.validateTel is relied on for
        // any message.
        if (UiUtil.validateTel(this, tel)) {
            //开始倒数
            newui_textview_verify.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;

            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            // The "register" argument is passed to AccountManager with the number, to tell the
            // code request which flow it belongs to.
            mAccountManager.requestVerifyCode(userInfo, "register", new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    // Success needs no action, because the countdown is already running.
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    // The failure callback may not be on the UI thread, so view changes are posted
                    // to it. The countdown is stopped, the resend text restored and the flag
                    // cleared, so register asks for a new code.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countDownTimer.cancel();
                            newui_textview_verify.setClickable(true);
                            newui_textview_verify.setText("重新发送");
                            isVerifyCodeBtnClick = false;
                        }
                    });
                    UiUtil.showShortToastOnUiThread(NewUIPhoneRegisterActivity.this, msg);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update views after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Same exit flow as the login screen: only onExitGame reports "onBackPressed" as a failure
        // and ends the process.
        UnionSDK.getInstance().exit(this, new ExitCallBack() {
            @Override
            public void onExitGame() {
                if (mUnionCallBack != null) {
                    mUnionCallBack.onFailure("onBackPressed");
                }
                finish();
                System.exit(0);
            }

            @Override
            public void onContinueGame() {

            }
        });
    }


}
