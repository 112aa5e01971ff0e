/*
 * Unbinds the account's phone number after SMS confirmation. initData takes the account name and
 * number from the host intent's "user_name" and "tel" extras and shows the number in a field the
 * user cannot focus. requestVerifyCode starts a 60-second countdown on the code button and sets
 * isVerifyCodeBtnClick; if the request fails, resetGetSMSCode stops the countdown so the button
 * works again. unBindTel requires that flag, sends the number, code and current access token, then
 * finishes the activity and updates AccountActivity.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.solnevik.core.usercenter.UserManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.core.utils.ValidatorUtil;
import com.solnevik.ui.base.BaseFragment;

/**
 * description:解绑手机
 */
public class UnBindPhoneFragment extends BaseFragment{
    /**用户名手机号**/
    private String user_name, phone;
    private AccountManager mAccountManager;
    private TextView tv_user_name;
    private Button btn_code;
    private EditText etx_phone_number,etx_code;
    private View view;
    /**
     * Set in onAttach and cast to Activity in initData and in the callbacks, so the host must be
     * an Activity.
     */
    protected Context mContext;
    //标识是否点击了获取验证码按钮
    private boolean isVerifyCodeBtnClick = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext,"by_fragment_unbind_phone"),container,false);
        return view;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        tv_user_name = (TextView) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_bind_phone_user_name"));
        btn_code = (Button) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_bind_phone_get_code"));
        etx_phone_number = (EditText) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_bind_phone_number"));
        etx_code = (EditText) view.findViewById(UIManager.getID(mContext,"by_float_btn_account_bind_phone_code"));
        initData();
    }

    private void initData(){
        mAccountManager = new AccountManager();
        Intent intent = ((Activity)mContext).getIntent();
        user_name = intent.getStringExtra("user_name");
        phone = intent.getStringExtra("tel");
        tv_user_name.setText(String.format("您的账号：%s", user_name));
        // The field only displays the number, and making it non-focusable stops the user from
        // editing it; phone keeps the full value that is validated and sent.
        etx_phone_number.setText(ValidatorUtil.ellipsesTel(phone));
        etx_phone_number.setFocusable(false);
    }

    @Override
    protected void initListener() {
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
    }

    /**
     * 获取验证码按钮倒计时
     */
    CountDownTimer countDownTimer=new CountDownTimer(60000,1000) {
        // Shows the whole seconds left by integer division, e.g. 42500 ms remaining shows 42.
        @Override
        public void onTick(long millisUntilFinished) {
            //按钮倒计时
            btn_code.setText((millisUntilFinished / 1000) + "秒后重发");
        }
        @Override
        public void onFinish() {
            //按钮倒计时结束
            btn_code.setClickable(true);
            // The button was made unclickable in requestVerifyCode; re-enabling it here allows a
            // new request.
            btn_code.setText("重新发送");
        }
    };

    private void requestVerifyCode() {
        if (UiUtil.validateTel(mContext, phone)) {
            // Blocks taps while the countdown runs; the flag is set before the server replies, so
            // it stays true even if the request fails.
            btn_code.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;

            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            // Tagged with the unbinding event and the "unbindPhone" type; success needs no action
            // because the countdown is already running.
            userInfo.setUnionEvent("phone_unbunding");
            mAccountManager.requestVerifyCode(userInfo, "unbindPhone", new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    return null;
                }

                @Override
                public void onFailure(String msg) {

                    // resetGetSMSCode changes the button, so it is run through runOnUiThread; this
                    // lets the user retry at once instead of waiting out the 60 seconds.
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetGetSMSCode();
                        }
                    });
                }
            });
        }
    }

    // 重置获取验证码按钮
    private void resetGetSMSCode() {
        // Cancelling first stops further ticks from overwriting the label set below.
        countDownTimer.cancel();
        btn_code.setClickable(true);
        btn_code.setText("重新发送");
    }

    /**
     * 解绑手机号
     */
    public void unBindTel() {
        // The code is read at call time; submission needs the code button to have been pressed
        // first, and then both number and code must pass the UiUtil validators.
        String verifyCode = etx_code.getText().toString();
        if (phone.isEmpty() && verifyCode.isEmpty()) {
            UiUtil.showShortToast(mContext, "请输入手机号～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if(UiUtil.validateTel(mContext, phone) && UiUtil.validateSmsCode(mContext, verifyCode)){
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            userInfo.setVerifyCode(verifyCode);
            // The token comes from UserManager's current user info, so a user must be signed in
            // when this runs.
            userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
            mAccountManager.unBindTel(userInfo, new UnionCallBack() {
                @Override
                public String onSuccess(Object data) {
                    UiUtil.showShortToastOnUiThread(mContext, "解绑手机成功");
                    ((Activity)mContext).finish();
                    // Hands AccountActivity a label and an empty number, replacing its bound-phone
                    // values.
                    AccountActivity.setBindPhoneData("解绑手机","");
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
        // Stops the countdown so it no longer updates the button after the fragment is gone.
        countDownTimer.cancel();
    }
}
