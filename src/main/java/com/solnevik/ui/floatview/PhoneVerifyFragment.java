/*
 * Confirms the current account's phone number by SMS code before moving on to the phone-rebinding
 * screen. initData reads the number from the host activity's "phone" intent extra and shows it
 * through ValidatorUtil.ellipsesTel. Tapping the verify text view requests a code, disables itself
 * and starts a 60-second countdown. The send button checks that a code was requested and entered,
 * then calls phoneVerifyAuth with the user's access token. On success it opens
 * CommonFragmentContainerActivity and finishes the host activity; a failure shows the returned
 * message as a toast.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.solnevik.core.usercenter.UserManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.core.utils.ValidatorUtil;
import com.solnevik.ui.base.BaseFragment;

public class PhoneVerifyFragment extends BaseFragment {
    private Button btn_send;
    private EditText tv_phone;
    private EditText newui_etx_find_psw_verify;
    private View view;
    private AccountManager mAccountManager;
    protected Context mContext;
    private String tel;
    /**
     * Set on the first code request and never reset, so verify only requires that a code was
     * requested at some point during this fragment's life.
     */
    private boolean isVerifyCodeBtnClick = false;
    private String verifyCode;
    private TextView newui_textview_verify;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "newui_fragment_verify_phone"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initView() {
        btn_send = view.findViewById(UIManager.getID(mContext, "by_float_btn_account_reset_psw_send"));
        newui_etx_find_psw_verify = view.findViewById(UIManager.getID(mContext, "newui_etx_find_psw_verify"));
        newui_textview_verify = view.findViewById(UIManager.getID(mContext, "newui_textview_verify"));
        tv_phone = view.findViewById(UIManager.getID(mContext, "by_float_btn_account_bind_phone_number"));
        // The phone field is display-only; it cannot take focus or be edited.
        tv_phone.setFocusable(false);
        tv_phone.setFocusableInTouchMode(false);
        initData();
    }

    private void initData() {
        mAccountManager = new AccountManager();
        // The attached context must be an Activity whose intent carries a "phone" extra. Without
        // the extra, tel is null and new StringBuilder(tel) throws.
        tel = ((Activity) mContext).getIntent().getStringExtra("phone");
        StringBuilder sb = new StringBuilder(tel);
        if (ValidatorUtil.validatePhoneNum(tel)) {
            sb.replace(3, 7, "****");
        }
        tv_phone.setText(ValidatorUtil.ellipsesTel(tel));
    }

    @Override
    protected void initListener() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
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
     * 校验验证码，通过后进入换绑手机
     */
    public void verify() {
        verifyCode = newui_etx_find_psw_verify.getText().toString();
        // The checks run in order: a code was requested, the input is non-empty, the number is
        // valid, the code format is valid. The network call happens only when all four pass.
        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(getContext(), "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(getContext(), "验证码不能为空");
        } else if (UiUtil.validateTel(mContext, tel)) {
            if (UiUtil.validateSmsCode(mContext, verifyCode)) {
                mAccountManager.phoneVerifyAuth(tel, verifyCode,
                        UserManager.getInstance().getUserInfo().getAccess_token(), new UnionCallBack() {
                            @Override
                            public String onSuccess(Object o) {
                                Intent intent = new Intent(mContext, CommonFragmentContainerActivity.class);
                                // The "type" extra tells the container activity which screen to
                                // show next.
                                intent.putExtra("type", "换绑手机");
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                                return null;
                            }

                            @Override
                            public void onFailure(String msg) {
                                UiUtil.showShortToastOnUiThread(getContext(), msg);
                            }
                        });
            }
        }
    }

    /**
     * The timer runs 60 s, ticking each second. Integer division truncates, so 59999 ms remaining
     * shows 59. onFinish makes the view clickable again and shows the resend text.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            newui_textview_verify.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            newui_textview_verify.setClickable(true);
            newui_textview_verify.setText("重新发送");
        }
    };

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        if (UiUtil.validateTel(getContext(), tel)) {
            // The view is disabled before the request, so taps during the countdown send no
            // further codes; only onFinish re-enables it.
            newui_textview_verify.setClickable(false);
            countDownTimer.start();
            // The flag is set before the request returns, so a failed request still lets verify
            // proceed past its first check.
            isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(tel);
            userInfo.setUnionEvent("forgot_password");
            mAccountManager.requestVerifyCode(userInfo, "auth", new UnionCallBack() {
                @Override
                public String onSuccess(Object o) {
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
        // Cancelling stops pending ticks from writing to newui_textview_verify after the fragment
        // is destroyed.
        countDownTimer.cancel();
    }
}
