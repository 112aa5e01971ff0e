/*
 * Acts as a dispatch activity with no UI: it reads the open and open_value extras, builds an
 * intent for the chosen action, starts it and finishes. The static NotiInfoList stays alive for
 * the whole process; MyReceiver adds to it through addNoti, and entries are removed by their id.
 */
package com.solnevik.anycore.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.ui.BaseActivity;
import com.solnevik.anycore.ui.CustomWebActivity;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

	public static List<NotiInfoBean> NotiInfoList = new ArrayList<>();
	public static void addNoti(String type, String noti_id, String title, String extra_message, String open, String open_value, String picture){
		NotiInfoBean bean = new NotiInfoBean(type,  noti_id,  title,  extra_message,  open,
			 open_value,  picture);
		NotiInfoList.add(bean);
		LogUtil.e("add Noti id = " +noti_id);
	}

	/**
	 * i-- after each removal makes the loop check again the element that slid into the freed slot,
	 * so every match is removed. For example, with ids [a, a, b] and a target of a, the loop
	 * removes at index 0 twice and then keeps b.
	 */
	public static void removeNotiById(String noti_id){
		for (int i = 0; i < NotiInfoList.size(); i++) {
			if (NotiInfoList.get(i).getNoti_id().equals(noti_id)){
				NotiInfoList.remove(i--);
				LogUtil.e("remoye Noti id = " +noti_id);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String open = getIntent().getStringExtra("open");
		String open_value = getIntent().getStringExtra("open_value");
		getIntent().getStringExtra("picture");
		// An empty or missing open_value always launches the host package, whatever the open code
		// says.
		if (!TextUtils.isEmpty(open_value)) {
			Intent intent = new Intent();

			// Codes: "2" opens CustomWebActivity with the URL, "3" views the URI, "4" views an
			// mqqwpa URI built from open_value, "5" opens the dialer, and any other code launches
			// the host package.
			if (open.equals("2")) {
				// Substitution runs only when at least one of the three placeholders is present.
				if (open_value.contains("${uid}") || open_value.contains("${appid}") || open_value.contains("${jg_id}")) {
					open_value = initUrlParams(open_value);

				}
				intent.setClass(this, CustomWebActivity.class);
				intent.putExtra("h5Url", open_value);
			} else if (open.equals("3")) {
				if (open_value.contains("${uid}") || open_value.contains("${appid}") || open_value.contains("${jg_id}")) {
					open_value = initUrlParams(open_value);
				}
				Uri uri = Uri.parse(open_value);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
			} else if (open.equals("4")) {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + open_value;
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
			} else if (open.equals("5")) {
				intent.setAction(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + open_value);
				intent.setData(data);
			} else {
				//其他类型（如1）回到游戏
				intent = getPackageManager().getLaunchIntentForPackage(SdkInfo.getInstance().getPackageName());
			}

			startActivity(intent);
		} else {
			Intent resultIntent = getPackageManager().
				getLaunchIntentForPackage(SdkInfo.getInstance().getPackageName());
			startActivity(resultIntent);
		}

		// Finishing right after startActivity keeps this dispatcher out of the back stack.
		finish();

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initVariable() {
	}

	@Override
	protected void initListener() {

	}

	/**
	 * String.replace swaps every occurrence of each placeholder. For example, "p?u=${uid}" with a
	 * stored uid of "42" becomes "p?u=42", and ${appid} and ${jg_id} take the channel ID and the
	 * JPush registration ID.
	 */
	private String initUrlParams(String open_value) {
		String uid = PreferenceUtil.getString(this, "uid");
		String appid = SdkInfo.getInstance().getGameChannelId();
		String registrationId = JPushInterface.getRegistrationID(this);
		return open_value.replace("${uid}", uid).replace("${appid}", appid).replace("${jg_id}", registrationId);
	}
}
