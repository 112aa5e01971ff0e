package com.solnevik.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragments (user centre, account forms, contact). Like
 * BaseActivity, each screen calls the init hooks from its own onCreate.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Not called from this base; each screen calls the hooks in the order its data and views need.
	 */
	protected abstract void initView();

	protected abstract void initVariable();

	protected abstract void initListener();
}
