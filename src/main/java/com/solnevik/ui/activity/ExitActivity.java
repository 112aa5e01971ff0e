/*
 * Shows the exit prompt with continue and exit buttons. Either choice closes this screen, then
 * reports the choice to the exit callback that UnionSDK.sExitInnerCallback held when the screen
 * was created.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnevik.core.UnionSDK;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseActivity;

public class ExitActivity extends BaseActivity implements View.OnClickListener {

	private Button continueGameBtn, exitGameBtn;
	private ExitCallBack mExitCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(UIManager.getLayout(this, "by_activity_exit"));

		LogUtil.d("ExitActivity onCreate");
		initView();
		initVariable();
		initListener();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initVariable() {
		// The callback is read only once, here, so sExitInnerCallback must be set before launch,
		// and a later change to it does not reach this screen.
		mExitCallBack = UnionSDK.sExitInnerCallback;
		continueGameBtn = (Button) findViewById(UIManager.getID(this, "by_btn_continue_game"));
		exitGameBtn = (Button) findViewById(UIManager.getID(this, "by_btn_exit_game"));
	}


	protected void initListener() {

		continueGameBtn.setOnClickListener(this);
		exitGameBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		UiUtil.onClick(this, v);

		int id = v.getId();
		if (id == continueGameBtn.getId()) {
			LogUtil.d("UnionSDK exit  继续游戏");
			// finish comes before the callback in both branches, so the prompt is already closing
			// when the choice is reported.
			finish();
			mExitCallBack.onContinueGame();
		} else if (id == exitGameBtn.getId()) {
			LogUtil.d("UnionSDK exit 退出游戏");
			finish();
			mExitCallBack.onExitGame();
		}

	}
}
