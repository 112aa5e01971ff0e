/*
 * Static helpers for SDK screens: a shared progress dialog, toasts built from a custom layout,
 * password visibility, density and dp conversion, input checks that toast on failure, and intents
 * that open a browser or the app's settings page. The dialog and the last toast live in static
 * fields, so show and hide calls from any caller act on the same instance. The OnUiThread variants
 * cast the context to Activity and post to its UI thread, so they need an Activity but may be
 * called from other threads.
 */
package com.solnevik.anycore.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.anycore.bean.SdkInfo;

import java.util.List;

/**
 * UI utils.
 */
public class UiUtil {
	/**
	 * Only the most recently shown dialog is kept; the hide methods dismiss that one and clear the
	 * field.
	 */
	private static ProgressDialog sProgressDialog;
	private static Toast sToast;

	public static void showProgressDialog(Context context) {
		// The last two arguments make it indeterminate and not cancelable, so it stays until a
		// hide method runs.
		sProgressDialog = ProgressDialog.show(context, null, "努力加载中，请稍候……", true, false);
	}

	public static void showProgressDialogOnUiThread(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sProgressDialog = ProgressDialog.show(context, null, "努力加载中，请稍候……", true, false);
			}
		});
	}
	
	public static void hideProgressDialog(Context context) {
		// Dismisses only a dialog that is showing; one no longer showing keeps its reference,
		// while the UI-thread variant dismisses any non-null dialog.
		if (sProgressDialog != null && sProgressDialog.isShowing()) {
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
	}
	
	public static void hideProgressDialogOnUiThread(Context context) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sProgressDialog != null) {
					sProgressDialog.dismiss();
					sProgressDialog = null;
				}
			}
		});
	}
	
	public static void requestSelfPermission(Context context, String[] permissions){
		// Uses request code 1, so the Activity's permission result callback must check for that
		// code.
		ActivityCompat.requestPermissions(((Activity) context), permissions, 1);
	}

	public static void setPasswordVisibility(boolean isChecked, EditText etx) {
		// Checked shows the text as typed, unchecked masks it; both branches then put the cursor
		// at the end of the text.
		if (isChecked) {
			etx.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			etx.setSelection(etx.getText().length());
		} else {
			etx.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			etx.setSelection(etx.getText().length());
		}
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @param activity
	 * @return density
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
	}

	/**
	 * 跳转到浏览器
	 */
	public static void jumpToBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5, and 1dp at 0.75 gives 1.25, so 1.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Make a standard toast that just contains a text view.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 * @param text
	 *            The text to show. Can be formatted text.
	 * @param duration
	 *            How long to display the message. Either {@link Toast#LENGTH_SHORT}
	 *            or {@link Toast#LENGTH_LONG}
	 * 
	 */
	private static Toast makeToastText(Context context, String text, int duration) {
		// The layout and the message view are looked up by name through ResourceUtils, so
		// any_core_toast and any_tv_message must exist in the packaged resources.
		View toastRoot = LayoutInflater.from(context).inflate(
				ResourceUtils.getLayoutId(context, "any_core_toast"), null);

		TextView mTextView = (TextView) toastRoot.findViewById(ResourceUtils
				.getId(context, "any_tv_message"));

		mTextView.setText(text);

		sToast = new Toast(context);
		sToast.setDuration(duration);
		sToast.setView(toastRoot);
		// The toast is already shown here, so the public helpers only store the returned toast in
		// sToast.
		sToast.show();
		return sToast;
	}

	private static Toast makeToastText(Context context, int resId, int duration) {
		View toastRoot = LayoutInflater.from(context).inflate(
				ResourceUtils.getLayoutId(context, "any_core_toast"), null);

		TextView mTextView = (TextView) toastRoot.findViewById(ResourceUtils
				.getId(context, "any_tv_message"));

		mTextView.setText(context.getResources().getText(resId));

		sToast = new Toast(context);
		sToast.setDuration(duration);
		sToast.setView(toastRoot);
		sToast.show();
		return sToast;
	}

	public static void showShortToast(Context context, int resId) {
		// The application context is passed so the toast is not tied to the caller's Activity.
		sToast = makeToastText(context.getApplicationContext(), resId,
				Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String msg) {
		sToast = makeToastText(context.getApplicationContext(), msg,
				Toast.LENGTH_LONG);
	}

	public static void showShortToast(Context context, String msg) {
		sToast = makeToastText(context.getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
	}

	public static void showShortToastOnUiThread(final Context context,
			final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sToast = makeToastText(context.getApplicationContext(), msg,
						Toast.LENGTH_SHORT);
			}
		});
	}

	public static void showShortToastOnUiThread(final Context context,
			final int resId) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the other toast helpers, this passes the given context itself rather than
				// its application context.
				sToast = makeToastText(context, resId,
						Toast.LENGTH_SHORT);
			}
		});
	}

    public static boolean validateSmsCode(Context context, String smsCode) {
	    boolean flag = true;
	    // Only the length is checked, so any four characters pass, e.g. "12ab"; an empty or longer
	    // code shows a toast and returns false.
	    if (smsCode.length() != 4) {
            UiUtil.showShortToast(context, "验证码为4位数字哦～");
            flag = false;
        }
		return flag;
	}

	public static boolean validateTel(Context context, String phone) {
        boolean flag = true;
        // The format check belongs to ValidatorUtil; a failure shows a toast and returns false.
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(context, "手机号码不正确～");
            flag = false;
        }
		return flag;
    }

	/**
	 * 方法描述：跳转到系统应用详情
	 */
	public static void toSettingDetail(Context context) {
		Intent intent = new Intent();
		// On API 9 and above this opens the system details page for the SDK's package name; on API
		// 8 and below it starts the older installed-app details activity with the package name as
		// an extra.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", SdkInfo.getInstance().getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName",SdkInfo.getInstance().getPackageName());
		}
		context.startActivity(intent);
	}

	/**
	 * 复制文本到剪贴板
	 * @param context
	 * @param copyStr
	 * @return 是否复制成功
	 */
	public static boolean copy(Context context,String copyStr){
		try{
			// Any exception here, including a null clipboard service, is caught and returned as
			// false.
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData mClipData = ClipData.newPlainText("Label", copyStr);
			cm.setPrimaryClip(mClipData);
			return true;
		}catch (Exception e){
			return false;
		}
	}

	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Flag 0 asks for basic package info only; the loop returns true on the first exact
		// package-name match and false when the list is null or has no match.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
}
