package com.solnevik.ui.base;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a click within MIN_CLICK_DELAY_TIME of the last one
 * it passed on is dropped, so a double tap opens a screen only once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
	// 两次点击之间的最短间隔
	private static final long MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime;

	public abstract void onMultiClick(View v);

	@Override
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		// A dropped tap does not move the window: taps at t, t+800 and t+1000 ms pass only the
		// first and the third.
		if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = curClickTime;
			onMultiClick(v);
		}
	}
}
