/*
 * Shows the saved login notice inside the by_flyt_container view. It inflates the notice layout
 * into that container and fills the title and body from values stored in preferences. It then
 * records the same id, title and content through DbNotifacationDao.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnevik.core.db.DbNotifacationDao;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.ui.base.BaseCloseActivity;

public class LoginNotifacationActivity extends BaseCloseActivity {

	private View inflaterView;
	private TextView tv_by_noti_title;
	private TextView tv_by_noti_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		FrameLayout flayt_container = (FrameLayout) findViewById(UIManager.getID(this, "by_flyt_container"));
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent and added to the container by hand below; with a null root, the
		// layout parameters declared on the layout's own root are not applied.
		inflaterView = inflater.inflate(UIManager.getLayout(this,
				"by_activity_notification"), null);
		flayt_container.addView(inflaterView);
	}

	@Override
	protected void initVariable() {
		// Depends on initView having already run, because the text views are looked up inside
		// inflaterView.
		super.initVariable();
		// 标题
		tv_by_noti_title = (TextView) inflaterView.findViewById(UIManager.getID(LoginNotifacationActivity.this,"tv_by_noti_title"));
		// 正文
		tv_by_noti_content = (TextView) inflaterView.findViewById(UIManager.getID(LoginNotifacationActivity.this,"tv_by_noti_content"));
		// 取出保存的公告信息
		String noti_id = PreferenceUtil.getString(this, "by_notifacation_id");
		String title = PreferenceUtil.getString(this, "by_notifacation_title");
		String content = PreferenceUtil.getString(this, "by_notifacation_content");
		tv_by_noti_title.setText(title);
		tv_by_noti_content.setText(content);

		// 同时将消息保存到数据库中
		DbNotifacationDao dao = DbNotifacationDao.getInstance(this);
		// The notice is written to the database each time this method runs, using the preference
		// values just read.
		dao.add(noti_id,title,content);
	}
	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
