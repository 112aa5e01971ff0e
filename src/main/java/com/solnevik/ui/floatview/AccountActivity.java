/*
 * Hosts the user-center fragment under a title taken from the launching intent, and offers static
 * setters so other screens can push updated account data into that fragment. The fragment is held
 * in a static field, so each setter reaches the one built by the most recently created instance.
 * The setters throw NullPointerException if no instance has been created yet.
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

public class AccountActivity extends BaseFragmentActivity {
	private TextView title;
	private Button btn_send;
	private Button btn_back;
	private String type;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private static UserCenterFragment userCenterFragment;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		initVariable();
		initListener();
	}

	@Override
	protected void initView() {
		setContentView(UIManager.getLayout(this, "by_activity_common_fragment_container"));

		title = (TextView) findViewById(UIManager.getID(this, "by_float_btn_account_title"));
		btn_send = (Button) findViewById(UIManager.getID(this, "by_float_btn_account_bind_phone_send"));
		btn_back = (Button) findViewById(UIManager.getID(this, "by_float_btn_account_back"));

		fragmentManager = getSupportFragmentManager();
		// Begun here and committed at the end of initVariable, so initView must run first.
		fragmentTransaction = fragmentManager.beginTransaction();

		userCenterFragment = new UserCenterFragment();
	}

	@Override
	protected void initVariable() {
		// The intent must carry a non-null type extra; the equals checks below would throw
		// otherwise.
		type = getIntent().getStringExtra("type");

		title.setText(type);
		if (type.equals("个人中心")) {
			btn_send.setVisibility(View.GONE);
		}

		// Any other type commits a transaction that only adds an empty back-stack entry, leaving
		// the frame unchanged.
		if (type.equals("个人中心")) {
			fragmentTransaction.replace(UIManager.getID(this, "by_container_layout_main_frame"), userCenterFragment);
		}
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	protected void initListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AccountActivity.this.finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// finish is requested before super, so the screen closes instead of only popping the
		// back-stack entry added in initVariable.
		finish();
		super.onBackPressed();
	}

	public static void setBindPhoneData(String type, String phone) {
		userCenterFragment.setBindPhoneData(type, phone);
	}

	public static void setNewPass(String newPass) {
		userCenterFragment.setNewPass(newPass);

	}

	public static void setRealNameData(String realName, String idCard) {
		userCenterFragment.setRealNameData(realName, idCard);

	}

}
