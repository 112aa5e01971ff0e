/*
 * Rebinds the account to a new phone number, using a verify-phone layout whose label, hint and
 * button text are rewritten in initView. requestVerifyCode sends an SMS code to the typed number
 * and starts a 60-second countdown on the code text view. changeBindTel then submits the number,
 * the code and the access token through the same AccountManager.bindTel used for a first bind,
 * passing 1 instead of 0. On success it closes the host activity and pushes the number into
 * AccountActivity, which must already have been created.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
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
import com.solnevik.ui.base.BaseFragment;

public class ChangeBindPhoneFragment extends BaseFragment {
	private View view;
	private Button btn_send;//绑定
	
	private EditText newui_etx_find_psw_verify;
	private TextView newui_etx_phone_account;
	private TextView newui_textview_verify;//获取验证码
	private EditText tv_phone;//新手机号
	
	private String verifyCode;
	private String tel;
	
	/**
	 * Set after a code request passes validation and never reset, so changeBindTel only checks
	 * that a request was attempted.
	 */
	private boolean isVerifyCodeBtnClick = false;
	private AccountManager mAccountManager;
	
	protected Context mContext;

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
		this.btn_send = ((Button) this.view.findViewById(UIManager.getID(this.mContext, "by_float_btn_account_reset_psw_send")));
		this.newui_etx_find_psw_verify = ((EditText) this.view.findViewById(UIManager.getID(this.mContext, "newui_etx_find_psw_verify")));
		this.newui_etx_phone_account = ((TextView) this.view.findViewById(UIManager.getID(this.mContext, "newui_etx_phone_account")));
		this.newui_textview_verify = ((TextView) this.view.findViewById(UIManager.getID(this.mContext, "newui_textview_verify")));
		this.tv_phone = ((EditText) this.view.findViewById(UIManager.getID(this.mContext, "by_float_btn_account_bind_phone_number")));
		// Text set here overrides whatever the inflated layout holds for these widgets.
		this.tv_phone.setHint("请输入新手机号");
		TextView tv_item_name = (TextView) this.view.findViewById(UIManager.getID(this.mContext, "by_float_btn_account_item_name"));
		tv_item_name.setText("新手机号");
		this.btn_send.setText("绑定");

		initData();
	}

	private void initData() {
		this.mAccountManager = new AccountManager();
		
	}

	@Override
	protected void initListener() {
		this.btn_send.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                changeBindTel();
            }
        });
		this.newui_textview_verify.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                requestVerifyCode();
            }
        });
		
	}
	

	/**
	 * 换绑手机号
	 */
	public void changeBindTel() {
        // This local tel shadows the field of the same name; it is final so the success callback
        // can report it.
        final String tel = this.tv_phone.getText().toString();
        String verifyCode = this.newui_etx_find_psw_verify.getText().toString();
        boolean telEmpty = tel.isEmpty();
        boolean codeEmpty = verifyCode.isEmpty();
        // Checks run in order: both fields empty, no code requested yet, then an empty code. An
        // empty number on its own passes on to validateTel. For example, a typed code with no
        // earlier request gets the second prompt.
        if(telEmpty && codeEmpty){
        	UiUtil.showShortToast(this.mContext,"请输入手机号～");
        }else if(!isVerifyCodeBtnClick){
        	UiUtil.showShortToast(this.mContext,"请先获取验证码～");
        }else if(codeEmpty){
        	UiUtil.showShortToast(this.mContext,"请输入验证码～");
        }else {
            // Both validators must pass; if validateTel fails, the short-circuit && skips
            // validateSmsCode.
            if(UiUtil.validateTel(this.mContext, tel)&& UiUtil.validateSmsCode(this.mContext, verifyCode)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setTelNum(tel);
                userInfo.setVerifyCode(verifyCode);
                // Requires a logged-in user in UserManager.
                userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
                this.mAccountManager.bindTel(userInfo,1, new UnionCallBack() {
                    public String onSuccess(Object result) {
                    	// On success the toast, finish and AccountActivity update run in that
                    	// order, and the update reuses the "绑定手机" type string with the new number.
                    	UiUtil.showShortToastOnUiThread(ChangeBindPhoneFragment.this.mContext, "换绑手机号码成功");
                        ((Activity)ChangeBindPhoneFragment.this.mContext).finish();
                        //通知AccountActivity更新数据
                        AccountActivity.setBindPhoneData("绑定手机", tel);
                        return null;
                    }

                    public void onFailure(String msg) {
                    	UiUtil.showShortToastOnUiThread(ChangeBindPhoneFragment.this.mContext, msg);
                    }
                });
            }
        }
        
    }
	
	private void requestVerifyCode() {
        this.tel = this.tv_phone.getText().toString();
        if(UiUtil.validateTel(this.getContext(), this.tel)) {
            this.newui_textview_verify.setClickable(false);
            this.countDownTimer.start();
            this.isVerifyCodeBtnClick = true;
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(this.tel);
            this.mAccountManager.requestVerifyCode(userInfo, "bindPhone", new UnionCallBack() {
                public String onSuccess(Object result) {
                    return null;
                }

                // Failure only shows the error; unlike BindPhoneFragment, the countdown keeps
                // running and the text view stays locked until the countdown finishes.
                public void onFailure(String err) {
                    UiUtil.showShortToastOnUiThread(mContext, err);
                }
            });
        }

    }
	
	
	/**
	 * Ticks every 1000 ms for 60000 ms; with 12,300 ms left the label reads "12秒后重发". onFinish
	 * makes the text view clickable again.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            newui_textview_verify.setText(millisUntilFinished / 1000L + "秒后重发");
        }

        @Override
        public void onFinish() {
            newui_textview_verify.setClickable(true);
            newui_textview_verify.setText("重新发送");
        }
    };

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick from writing to the text view after the fragment is destroyed.
		this.countDownTimer.cancel();
	}
}
