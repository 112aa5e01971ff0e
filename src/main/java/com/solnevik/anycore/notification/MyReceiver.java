/*
 * Handles JPush broadcast intents by checking the action string, and for most actions it only
 * logs. A MESSAGE_RECEIVED intent carries an EXTRA JSON with the fields open, open_value, picture
 * and type. Type "1", or any type not listed, posts a system notification whose tap goes to the
 * host app or to NotificationActivity. Type "2", and type "3" when the "byShowSvip" preference is
 * true, records the message in NotificationActivity's static list and shows a floating view. Every
 * exception inside onReceive is caught and logged, so a malformed message is dropped with a log
 * line only.
 */
package com.solnevik.anycore.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.solnevik.anycore.AnyChannelInterface;
import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.notificationfloatview.NotificationFloatViewManager;
import com.solnevik.anycore.utils.ResourceUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	private NotificationFloatViewManager mFloatWindowManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs for every intent before the action is checked, so all extras are
			// logged even for actions that are otherwise ignored.
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				String msg_id = bundle.getString("cn.jpush.android.MSG_ID");
				Logger.d(TAG, "[MyReceiver] 接收MSG_ID Id : " + msg_id);
				String extra_message = bundle.getString("cn.jpush.android.MESSAGE");
				String title = bundle.getString("cn.jpush.android.TITLE");
				String extra = bundle.getString("cn.jpush.android.EXTRA");
				Logger.d(TAG, "[MyReceiver] 接收 extra=" + extra);
				Logger.d(TAG, "[MyReceiver] 接收 title=" + title + " message=" + extra_message);

				// getString throws a JSONException when a key is missing, so a payload without any
				// one of the four fields falls to the outer catch and shows nothing.
				JSONObject jsonObject = new JSONObject(extra);
				String open = jsonObject.getString("open");
				String open_value = jsonObject.getString("open_value");
				String picture = jsonObject.getString("picture");
				String type = jsonObject.getString("type");
				// The type is compared as a string, so "1" matches but a JSON number 1 would not.
				if (type.equals("1")) {
					//通知
					notificationMessage(context, title, extra_message, open, open_value, picture);
				} else if (type.equals("2")) {
					//推送
					showMessage(context, type, msg_id, title, extra_message, open, open_value, picture);
				} else if (type.equals("3")) {
					//显示会员推送
					SharedPreferences userMessage   = context.getSharedPreferences("user", Context.MODE_PRIVATE);
					// This reads the "user" preferences file with a default of false, so type "3"
					// messages are shown only once that flag has been stored as true.
					boolean isShowVipNoti = userMessage.getBoolean("byShowSvip", false);
					if (isShowVipNoti){
						showMessage(context, type, msg_id, title, extra_message, open, open_value, picture);
					}
				} else {
					// Any unrecognised type falls back to a system notification, the same as type
					// "1".
					notificationMessage(context, title, extra_message, open, open_value, picture);
				}


			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// This reads the intent extra directly, with false as the default when the extra
				// is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			Logger.e(TAG, "[MyReceiver] message not handled: " + e);
		}

	}

	/**
	 * The message is added to NotificationActivity's list before the view is shown, and the float
	 * view is built on the static AnyChannelInterface.instance, not on the receiver's context.
	 */
	private void showMessage(Context context, String type, String msg_id, String title, String extra_message, String open, String open_value, String picture) {
		NotificationActivity.addNoti(type, msg_id, title, extra_message, open, open_value, picture);
		NotificationFloatViewManager mFloatWindowManager = new NotificationFloatViewManager(AnyChannelInterface.instance, type, open, open_value, title, extra_message, picture, msg_id);
		mFloatWindowManager.show();
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification ID is read as an int and the connection flag as a boolean, so both
			// print as real values; the EXTRA JSON is expanded key by key, and every other key
			// goes through bundle.get.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA is skipped with a log, and nothing is added for that key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// For example, an EXTRA of {"open":"1","type":"2"} adds two lines:
						// "key:cn.jpush.android.EXTRA, value: [open - 1]" and then one for type.
						sb.append("\nkey:" + key + ", value: [" +
							myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {

	}


	private void notificationMessage(Context context, String title, String extra_message, String open, String open_value, String picture) {
		Intent resultIntent = new Intent();
		// Only open "1" with an empty open_value launches the host package directly; every other
		// case goes through NotificationActivity with the three fields as extras.
		if (open.equals("1") && TextUtils.isEmpty( open_value)) {
			//去启动
			resultIntent = context.getPackageManager().
				getLaunchIntentForPackage(SdkInfo.getInstance().getPackageName());
		} else {
//去NotificationActivity做跳转处理
			resultIntent.setClass(context, NotificationActivity.class);
			resultIntent.putExtra("open", open);
			resultIntent.putExtra("open_value", open_value);
			resultIntent.putExtra("picture", picture);
		}
//创建PendingIntent
		PendingIntent requestIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Both icons use the drawable named "app_icon", looked up by name through ResourceUtils.
		Notification notification = new NotificationCompat.Builder(context).
			setContentTitle(title).
			setContentText(extra_message).
			setWhen(System.currentTimeMillis()).
			setSmallIcon(ResourceUtils.getDrawableId(context, "app_icon")).
			setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getDrawableId(context, "app_icon"))).//文本  标题  内容  小图标  大图标
			setContentIntent(requestIntent).
			setAutoCancel(true).
			build();
		// The notification ID is fixed at 1, and the PendingIntent always uses request code 0 with
		// FLAG_UPDATE_CURRENT. Each new notification therefore replaces the one before it, and its
		// tap target carries the newest extras.
		manager.notify(1, notification);
	}
}
