/*
 * Static UI helpers used across the SDK: custom-layout toasts, one shared blocking progress
 * dialog, input checks that toast their failure reason, activity navigation, permission requests,
 * clipboard copy, package-presence checks and the app-settings screen. The toast and progress
 * dialog are static fields that every caller shares, so each show replaces the previous reference
 * and a hide closes whichever dialog was shown last. The OnUiThread variants cast the context to
 * Activity and post the work with runOnUiThread, so they need an Activity.
 */
package com.solnevik.core.utils;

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
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.res.UIManager;

import java.util.List;

public class UiUtil {

    /**
     * Holds one dialog at a time: a second show overwrites the reference, and after that only the
     * newer dialog can be closed through this class.
     */
    private static ProgressDialog sProgressDialog;
    /**
     * The toast built most recently; every makeToastText call replaces it.
     */
    private static Toast sToast;

    /**
     * Toasts are built from the application context, not the passed activity.
     */
    public static void showLongToast(Context context, int messageId) {
        sToast = makeToastText(context.getApplicationContext(), messageId, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, int messageId) {
        sToast = makeToastText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String message) {
        sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String message) {
        sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * The context must be an Activity or the cast throws; the toast itself is built and shown on
     * the UI thread.
     */
    public static void showShortToastOnUiThread(final Context context, final String message) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShortToastOnUiThread(final Context context, final int messageId) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike its siblings, this one builds the toast from the passed context itself,
                // not its application context.
                sToast = makeToastText(context, messageId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongToastOnUiThread(final Context context, final int messageId) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), messageId, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLongToastOnUiThread(final Context context, final String message) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showProgressDialog(Context context) {
        // Indeterminate and not cancelable, so the back key cannot close it; only the
        // hideProgressDialog methods do. Call it on the UI thread, or use
        // showProgressDialogOnUiThread.
        sProgressDialog = ProgressDialog.show(context, null, "努力加载中，请稍候……", true, false);
    }

    public static void showProgressDialogOnUiThread(final Context context) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sProgressDialog = ProgressDialog.show(context, null, "努力加载中，请稍候……", true, false);
            }
        });
    }

    public static void hideProgressDialog(Context context) {
        // Dismisses only a dialog that is currently showing, and clears the field only in that
        // case.
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    public static void hideProgressDialogOnUiThread(final Context context) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike hideProgressDialog, this dismisses any non-null dialog, whether or not it
                // is showing.
                if (sProgressDialog != null) {
                    sProgressDialog.dismiss();
                    sProgressDialog = null;
                }
            }
        });
    }

    public static void requestSelfPermission(Context context, String[] permissions) {
        // 不判断权限是否已被允许，直接请求
        ActivityCompat.requestPermissions((Activity) context, permissions, 1);
    }

    public static void setPasswordVisibility(boolean isChecked, EditText etx) {
        if (isChecked) {
            etx.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());// 显示密码
            // Both branches move the cursor to the end of the text after the transformation
            // changes.
            etx.setSelection(etx.getText().length());
        } else {
            etx.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());// 隐藏密码
            etx.setSelection(etx.getText().length());
        }
    }

    public static boolean validateInput(Context context, String account, String password) {
        // The account is checked first; if it fails, only its toast is shown and the password is
        // not checked.
        if (!ValidatorUtil.validateUserName(account)) {
            UiUtil.showShortToast(context, "账号不能少于6位");
            return false;
        }
        return validatePassword(context, password);
    }

    public static boolean validatePassword(Context context, String password) {
        if (!ValidatorUtil.validatePassword(password)) {
            UiUtil.showShortToast(context, "密码不能少于6位哦～");
            return false;
        }
        return true;
    }

    public static boolean validateSmsCode(Context context, String checkCode) {
        // Only the length is tested: "1234" and "ab12" both pass, "123" fails.
        if (checkCode.length() != 4) {
            UiUtil.showShortToast(context, "验证码为4位数字哦～");
            return false;
        }
        return true;
    }

    public static boolean validateTel(Context context, String tel) {
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            UiUtil.showShortToast(context, "手机号码不正确～");
            return false;
        }
        return true;
    }

    public static void startActivity(Activity activity, Class<?> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startAndFinishActivity(Activity activity, Class<?> clz) {
        // finish() only schedules the close, so the new activity is still started from this one.
        activity.finish();
        activity.startActivity(new Intent(activity, clz));
    }

    public static void onClick(Context context, View v) {
        LogUtil.d("base onclick");
        // Only logs the tag, which is cast to String and so must be one if it is set.
        if (v.getTag() != null) {
            String tag = (String) v.getTag();
            LogUtil.d("v.getTag() = " + tag);
        }
    }

    public static float getDensity(Activity act) {
        DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }

    private static Toast makeToastText(Context context, String message, int duration) {
        // The layout and view id are looked up by name through UIManager, and each call inflates a
        // new view and shows the toast straight away.
        View toastRoot = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "by_core_toast"), null);
        TextView textView = (TextView) toastRoot.findViewById(UIManager.getID(context, "by_tv_message"));
        textView.setText(message);
        sToast = new Toast(context);
        sToast.setDuration(duration);
        sToast.setView(toastRoot);
        sToast.show();
        return sToast;
    }

    private static Toast makeToastText(Context context, int messageId, int duration) {
        View toastRoot = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "by_core_toast"), null);
        TextView textView = (TextView) toastRoot.findViewById(UIManager.getID(context, "by_tv_message"));
        textView.setText(context.getResources().getText(messageId));
        sToast = new Toast(context);
        sToast.setDuration(duration);
        sToast.setView(toastRoot);
        sToast.show();
        return sToast;
    }

    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5, where a plain cast of 4.5 would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean copy(Context context, String copyStr) {

        // Any exception from the clipboard service turns into false instead of reaching the
        // caller.
        try {

            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clipData = ClipData.newPlainText("Label", copyStr);// android api 11及以上的复制

            cm.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {

            return false;
        }

    }


    public static boolean isWeixinAvilible(Context context) {// 判断微信是否安装
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Lists every installed package and compares each name exactly, returning true on the
        // first match.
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

    public static boolean isQQAvilible(Context context) {// 判断是否安装QQ
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void toSettingDetail(Context context) {
        // 直接跳到应用详情界面
        Intent intent = new Intent();
        // From GINGERBREAD on, the app details screen is opened through a package: URI for the
        // SDK's package name; the else-if covers every older release, so one branch always fills
        // the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", SdkInfo.getInstance().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", SdkInfo.getInstance().getPackageName());
        }
        context.startActivity(intent);
    }

}
