/*
 * Routes the container's send button to the action of whichever fragment the activity is showing,
 * reading the activity's type again on every click. Types without a branch, such as "客服中心" or
 * "换绑手机", do nothing.
 */
package com.solnevik.ui.floatview;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(CommonFragmentContainerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (CommonFragmentContainerActivity.getType(this.activity).equals("绑定手机")) {
			CommonFragmentContainerActivity.getBindPhoneFragment(this.activity).bindTel();
		} else if (CommonFragmentContainerActivity.getType(this.activity).equals("解绑手机")) {
			CommonFragmentContainerActivity.getUnBindPhoneFragment(this.activity).unBindTel();
		} else if (CommonFragmentContainerActivity.getType(this.activity).equals("修改密码")) {
			CommonFragmentContainerActivity.getResetPassFragment(this.activity).resetPassword();
		} else if (CommonFragmentContainerActivity.getType(this.activity).equals("实名认证")) {
			CommonFragmentContainerActivity.getRnCertificationFragment(this.activity).rnCertification();
		}
	}

	/**
	 * Holds the activity so that type and the fragments are read at click time, not at
	 * construction.
	 */
	final CommonFragmentContainerActivity activity;
}
