/*
 * Base for screens with a close icon: onCreate inflates the shared container layout, then runs
 * initView, initVariable and initListener in that order, so closeIv is found before its listener
 * is set. A subclass that overrides initVariable without calling super leaves closeIv null.
 */
package com.solnevik.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.UiUtil;

public abstract class BaseCloseActivity extends BaseActivity implements View.OnClickListener {

	private ImageView closeIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIManager.getLayout(this, "by_activity_container_flyt"));
		initView();
		initVariable();
		initListener();
	}

	protected void initView() {
	}

	protected void initVariable() {
		this.closeIv = ((ImageView) findViewById(UIManager.getID(this, "by_close")));
	}

	protected void initListener() {
		this.closeIv.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == this.closeIv.getId()) {
			finish();
		}
		// Runs for every click, the close icon included.
		UiUtil.onClick(this, v);
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
