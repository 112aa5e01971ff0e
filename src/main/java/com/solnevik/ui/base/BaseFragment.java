package com.solnevik.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the SDK's fragments: each inflates its layout in onCreateView, and the init hooks run
 * once that view exists, so initView can find its views and initListener can use them.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs only after onCreateView has returned a view, so initView can find its views
		// and initListener can use them.
		initView();
		initVariable();
		initListener();
	}

	protected abstract void initVariable();

	protected abstract void initView();

	protected abstract void initListener();
}
