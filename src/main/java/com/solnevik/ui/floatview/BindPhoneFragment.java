/*
 * Lets the user bind a phone number. requestVerifyCode asks the server for an SMS code and locks
 * the code button behind a 60-second countdown, and bindTel sends the number, the code and the
 * current access token. When the code request fails, handler routes control back to
 * resetGetSMSCode, which unlocks the button early. On a successful bind the host activity is
 * closed and AccountActivity is given the new number, so an AccountActivity must have been created
 * before then. ConfirmClickListener also calls bindTel from outside.
 */
package com.solnevik.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.usercenter.UserManager;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseFragment;

public class BindPhoneFragment extends BaseFragment {
	private Button btn_bindphone;

	private Button btn_code;
	private EditText etx_phone_number;

	private EditText etx_code;

	private View view;

	private AccountManager mAccountManager;

	/**
	 * Set once a code has been requested, and bindTel refuses to submit until then; it is never
	 * cleared, even when the request fails.
	 */
	private boolean isVerifyCodeBtnClick = false;

	/**
	 * Any message, whatever its what value, cancels the countdown and re-enables the code button,
	 * so the failure callback reaches the view on the thread that created the fragment.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			resetGetSMSCode();
			return false;
		}
	});

	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(UIManager.getLayout(mContext, "by_fragment_bind_phone"), container, false);
		return view;
	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void initView() {
		btn_code = (Button) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_bind_phone_get_code"));
		etx_phone_number = ((EditText) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_bind_phone_number")));

		etx_code = (EditText) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_bind_phone_code"));

		// Caps the number field at 11 characters.
		etx_phone_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		btn_bindphone = (Button) view.findViewById(UIManager.getID(mContext, "by_float_btn_account_reset_psw_send"));

		initData();

	}

	private void initData() {
		mAccountManager = new AccountManager();

	}

	@Override
	protected void initListener() {
		btn_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestVerifyCode();
			}
		});
		btn_bindphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindTel();
			}
		});

	}

	private void requestVerifyCode() {
		final String tel = etx_phone_number.getText().toString();
		if (UiUtil.validateTel(this.mContext, tel)) {
			this.btn_code.setClickable(false);
			this.countDownTimer.start();
			this.isVerifyCodeBtnClick = true;

			UserInfo userInfo = new UserInfo();
			userInfo.setTelNum(tel);
			this.mAccountManager.requestVerifyCode(userInfo, "bindPhone", new UnionCallBack() {
				public String onSuccess(Object data) {
					return null;
				}

				public void onFailure(String err) {
					UiUtil.showShortToastOnUiThread(BindPhoneFragment.this.mContext, err);
					BindPhoneFragment.this.handler.sendEmptyMessage(0);
				}

			});
		}
	}

	/**
	 * Fires onTick about once a second for 60 seconds; with 45,500 ms left, integer division gives
	 * "45秒后重发". onFinish unlocks the button.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
		public void onTick(long millisUntilFinished) {
			BindPhoneFragment.this.btn_code.setText(millisUntilFinished / 1000L + "秒后重发");
		}

		public void onFinish() {
			BindPhoneFragment.this.btn_code.setClickable(true);
			BindPhoneFragment.this.btn_code.setText("重新发送");
		}
	};

	private void resetGetSMSCode() {
		this.countDownTimer.cancel();
		this.btn_code.setClickable(true);
		this.btn_code.setText("重新发送");
	}

	public void bindTel() {
		final String tel = this.etx_phone_number.getText().toString();
		String verifyCode = this.etx_code.getText().toString();
		// Only the case where both fields are empty gets this prompt; an empty number with a typed
		// code falls through to validateTel.
		if (tel.isEmpty() && verifyCode.isEmpty()) {
			UiUtil.showShortToast(this.mContext, "请输入手机号～");
		} else if (!this.isVerifyCodeBtnClick) {
			UiUtil.showShortToast(this.mContext, "请先获取验证码～");
		} else if (UiUtil.validateTel(this.mContext, tel)) {
			if (UiUtil.validateSmsCode(this.mContext, verifyCode)) {
				UserInfo userInfo = new UserInfo();
				userInfo.setTelNum(tel);
				userInfo.setVerifyCode(verifyCode);
				// Requires a logged-in user in UserManager, because the token is read from its
				// stored user info.
				userInfo.setToken(UserManager.getInstance().getUserInfo().getAccess_token());
				// Passes 0 here; ChangeBindPhoneFragment calls the same method with 1.
				this.mAccountManager.bindTel(userInfo, 0, new UnionCallBack() {
					public String onSuccess(Object result) {
						UiUtil.showShortToastOnUiThread(BindPhoneFragment.this.mContext, "绑定手机号码成功");
						((Activity) BindPhoneFragment.this.mContext).finish();
						// 通知AccountActivity更新数据
						AccountActivity.setBindPhoneData("绑定手机", tel);
						return null;
					}

					public void onFailure(String msg) {
						UiUtil.showShortToastOnUiThread(BindPhoneFragment.this.mContext, msg);
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and drops queued reset messages so neither one touches btn_code after
		// the fragment is gone.
		this.countDownTimer.cancel();
		this.handler.removeCallbacksAndMessages(null);
	}
}
