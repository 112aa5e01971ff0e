/*
 * Generic container screen: the type string from the launching intent sets the title and picks
 * which of seven prebuilt fragments fills the main frame. For four types the top send button is
 * hidden. For the rest, its clicks go to ConfirmClickListener, which reads type and the chosen
 * fragment back through the static accessors at the bottom. initView must run before initVariable,
 * because it opens the transaction and creates the fragments that initVariable commits.
 */
package com.solnevik.ui.floatview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solnevik.core.res.UIManager;
import com.solnevik.ui.base.BaseFragmentActivity;

public class CommonFragmentContainerActivity extends BaseFragmentActivity {
	private TextView title;
	private Button btn_send;
	private Button btn_back;
	private String type;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private NewUICustomerServiceFragment serviceFragment;
	private BindPhoneFragment bindPhoneFragment;
	private UnBindPhoneFragment unBindPhoneFragment;
	private ResetPassFragment resetPassFragment;
	private RnCertificationFragment rnCertificationFragment;
	private PhoneVerifyFragment phoneVerifyFragment;
	private ChangeBindPhoneFragment changeBindPhoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView in initView, because window
		// features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		initVariable();
		initListener();
	}

	protected void initView() {
		setContentView(UIManager.getLayout(this, "by_activity_common_fragment_container"));

		title = (TextView) findViewById(UIManager.getID(this, "by_float_btn_account_title"));
		btn_send = (Button) findViewById(UIManager.getID(this, "by_float_btn_account_bind_phone_send"));
		btn_back = (Button) findViewById(UIManager.getID(this, "by_float_btn_account_back"));

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();

		// All seven fragments are created each time, though only the one matching type is
		// attached.
		serviceFragment = new NewUICustomerServiceFragment();
		bindPhoneFragment = new BindPhoneFragment();
		unBindPhoneFragment = new UnBindPhoneFragment();
		resetPassFragment = new ResetPassFragment();
		rnCertificationFragment = new RnCertificationFragment();
		phoneVerifyFragment = new PhoneVerifyFragment();
		changeBindPhoneFragment = new ChangeBindPhoneFragment();
	}

	protected void initVariable() {
		type = getIntent().getStringExtra("type");

		title.setText(type);
		// type must be a non-null intent extra, or these equals calls throw. For example, "修改密码"
		// hides the send button and shows resetPassFragment.
		if (type.equals("客服中心") || type.equals("个人中心") || type.equals("修改密码") || type.equals("手机验证")) {
			btn_send.setVisibility(View.GONE);
		}
		if (type.equals("绑定手机")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), bindPhoneFragment);
		} else if (type.equals("客服中心")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), serviceFragment);

		} else if (type.equals("解绑手机")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), unBindPhoneFragment);
		} else if (type.equals("修改密码")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), resetPassFragment);
		} else if (type.equals("实名认证")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), rnCertificationFragment);
		} else if (type.equals("手机验证")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), phoneVerifyFragment);
		} else if (type.equals("换绑手机")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), changeBindPhoneFragment);
		}
		// An unmatched type still commits, adding only a back-stack entry with an empty frame.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	protected void initListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CommonFragmentContainerActivity.this.finish();
			}
		});
		// The listener keeps a reference to this activity and looks up the fragment on each click.
		btn_send.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Calling finish before super closes the screen instead of only popping the single
		// back-stack entry.
		finish();
		super.onBackPressed();
	}

	// Accessors used by ConfirmClickListener
	static String getType(CommonFragmentContainerActivity activity) {
		return activity.type;
	}

	static BindPhoneFragment getBindPhoneFragment(CommonFragmentContainerActivity activity) {
		return activity.bindPhoneFragment;
	}

	static UnBindPhoneFragment getUnBindPhoneFragment(CommonFragmentContainerActivity activity) {
		return activity.unBindPhoneFragment;
	}

	static ResetPassFragment getResetPassFragment(CommonFragmentContainerActivity activity) {
		return activity.resetPassFragment;
	}

	static RnCertificationFragment getRnCertificationFragment(CommonFragmentContainerActivity activity) {
		return activity.rnCertificationFragment;
	}

}
