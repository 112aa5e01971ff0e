package com.solnevik.ui.base;

import android.app.Activity;

/**
 * Base of the SDK's plain screens. Each screen calls the three init hooks from its own onCreate,
 * after setting its layout: initView and initVariable bind views and data, initListener sets the
 * listeners.
 */
public abstract class BaseActivity extends Activity {

	/**
	 * This base never calls the hooks; each screen calls them from its own onCreate, in its own
	 * order.
	 */
	protected abstract void initView();

	protected abstract void initVariable();

	protected abstract void initListener();
}
