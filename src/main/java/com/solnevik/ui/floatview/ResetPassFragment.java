/*
 * Resets a forgotten password by SMS code for the phone number passed in the host activity's
 * "phone" intent extra. initView looks up the views and calls initData, which creates the
 * AccountManager and shows the number; initListener wires the send button to resetPassword and the
 * verify label to requestVerifyCode. requestVerifyCode starts a shared 60-second countdown and
 * sets isVerifyCodeBtnClick, which resetPassword requires before it will submit. On a successful
 * reset the host activity is finished, and onDestroy cancels the countdown.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.core.utils.ValidatorUtil;
import com.solnevik.ui.base.BaseFragment;

/**
 * description: 重置密码
 */
public class ResetPassFragment extends BaseFragment{
    /**
     * Root view inflated in onCreateView; initView looks up every child from it, so it must run
     * after onCreateView.
     */
    private View view;
    //输入验证码
    private EditText newui_etx_find_psw_verify;
    //输入新密码
    private EditText etx_new_pass,etx_new_pass_two;
    //获取验证
    private TextView newui_textview_verify;
    private Button btn_send;
    /**
     * Set in onAttach and cast to Activity in initData and on success, so this fragment must be
     * hosted by an Activity.
     */
    protected Context mContext;
    private AccountManager mAccountManager;
    private String verifyCode;
    private String password,password_tow;
    //手机号
    private TextView newui_etx_phone_account;
    private String tel;
    private TextView tv_phone;
    /**
     * Set once a code request is sent and never cleared, so even a failed request lets
     * resetPassword go on to its other checks.
     */
    private boolean isVerifyCodeBtnClick = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are resolved by name through UIManager, not through
        // generated R constants.
        view = inflater.inflate(UIManager.getLayout(mContext,"by_fragment_reset_pass"),container,false);
        return view;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        etx_new_pass = (EditText) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_reset_pass_new_pass"));
        etx_new_pass_two = (EditText) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_reset_pass_new_pass_two"));
        btn_send = (Button) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_reset_psw_send"));
        newui_etx_find_psw_verify = (EditText) view.findViewById(UIManager.getID(mContext,"newui_etx_find_psw_verify"));
        newui_etx_phone_account = (TextView) view.findViewById(UIManager.getID(mContext,"newui_etx_phone_account"));
        newui_textview_verify = (TextView) view.findViewById(UIManager.getID(mContext,"newui_textview_verify"));
        tv_phone = (TextView) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_bind_phone_number"));
        initData();
    }

    private void initData(){
        mAccountManager = new AccountManager();
        // The host intent must carry a "phone" extra: with null here, the StringBuilder
        // constructor below throws a NullPointerException.
        tel = ((Activity)mContext).getIntent().getStringExtra("phone");
        StringBuilder stringBuilder = new StringBuilder(tel);
        if(ValidatorUtil.validatePhoneNum(tel)){
            stringBuilder.replace(3,7,"****");
        }
        // The label shows the number as returned by ValidatorUtil.ellipsesTel, while the full
        // number in tel is what gets validated and sent.
        tv_phone.setText(ValidatorUtil.ellipsesTel(tel));
    }

    @Override
    protected void initListener() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        newui_textview_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPassword(){

        // All three fields are read at click time and the checks run in order, with only the first
        // failing one showing a toast; for example, new passwords "abc1" and "abc2" stop at the
        // mismatch message and never reach the UiUtil validators.
        password = etx_new_pass.getText().toString();
        password_tow = etx_new_pass_two.getText().toString();
        verifyCode = newui_etx_find_psw_verify.getText().toString();
        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(getContext(),"请先获取验证码～");
        }else if (TextUtils.isEmpty(verifyCode)){
            UiUtil.showShortToast(getContext(),"验证码不能为空");
        }else if (TextUtils.isEmpty(password)){
            UiUtil.showShortToast(getContext(),"密码不能为空");
        }else if (TextUtils.isEmpty(password_tow)){
            UiUtil.showShortToast(getContext(),"确认新密码不能为空");
        }else if (!password.equals(password_tow)){
            UiUtil.showShortToast(getContext(),"确认新密码输入不正确，请检查");
        }else if(UiUtil.validateTel(mContext, tel) && UiUtil.validatePassword(mContext, password) && UiUtil.validateSmsCode(mContext, verifyCode)){
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            userInfo.setNewPassword(password);
            userInfo.setVerifyCode(verifyCode);
            mAccountManager.forgetPassword(userInfo, new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    // Shows the toast through the UI-thread helper, then finishes the host
                    // activity so the reset screen closes.
                    UiUtil.showShortToastOnUiThread(getContext(), "修改密码成功,请重新登录");
                    ((Activity)mContext).finish();
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    // Only the server message is shown; the countdown keeps running, so a new code
                    // can be requested only after it ends.
                    UiUtil.showShortToastOnUiThread(getContext(), msg);
                }
            });
        }
    }

    /**
     * One timer per fragment, running 60 s with a tick each second; the label shows whole seconds
     * left by integer division, e.g. 42500 ms remaining shows 42.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 按钮倒计时
            newui_textview_verify.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the label that requestVerifyCode made unclickable, so a new code can be
            // requested.
            newui_textview_verify.setClickable(true);
            newui_textview_verify.setText("重新发送");
        }
    };

    private void requestVerifyCode() {
        if (UiUtil.validateTel(getContext(), tel)) {
            // Made unclickable before the request so taps during the countdown do nothing;
            // onFinish restores it.
            newui_textview_verify.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            // Tagged with the forgot-password event and the "forgot" type; the success callback
            // has nothing to do because the label is already counting down.
            userInfo.setUnionEvent("forgot_password");
            mAccountManager.requestVerifyCode(userInfo, "forgot", new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update the label after the fragment is destroyed.
        countDownTimer.cancel();
    }
}
