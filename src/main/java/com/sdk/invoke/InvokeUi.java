/*
 * Starts the SDK's screens from the core layer, each public method building an Intent for one
 * activity and filling in the extras it reads. Most go through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the caller holds a plain Context rather than an Activity. invokeMain
 * picks between two login screens from the saved account. invokeAntiAddictionDialog instead shows
 * a blocking dialog on the UI thread, which can then open real-name verification. The class keeps
 * no state between calls.
 */
package com.sdk.invoke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.ui.activity.BindTelInstructionActivity;
import com.solnevik.ui.activity.ExitActivity;
import com.solnevik.ui.activity.LoginNotifacationActivity;
import com.solnevik.ui.activity.NewUILoginActivity;
import com.solnevik.ui.activity.NewUISvipContactActivity;
import com.solnevik.ui.activity.NewUIVisitorLoginActivity;
import com.solnevik.ui.floatview.AccountActivity;
import com.solnevik.ui.floatview.CommonFragmentContainerActivity;
import com.solnevik.ui.pay.PayActivity;

/**
 * Bridge from core to the ui screens: core.action.UiAction (and LogicAction.checkBindTel) find
 * these methods by name and parameter types, so names and signatures must stay as they are.
 */
public class InvokeUi {

    public InvokeUi() {
    }

    /**
     * 登录界面：没有保存过账号（首次登录）时进入游客界面
     */
    public void invokeMain(Context context, UserInfo userInfo) {
        LogUtil.d("InvokeUi invokeMain");
        // TextUtils.isEmpty treats both null and "" as empty, so an account of "" or null opens
        // the visitor screen and "abc" opens the normal login; userInfo itself must not be null.
        if (TextUtils.isEmpty(userInfo.getUserAccount())) {
            start(context, new Intent(context, NewUIVisitorLoginActivity.class));
        } else {
            start(context, new Intent(context, NewUILoginActivity.class));
        }
    }

    /**
     * PayActivity reads the order, the user and the H5 page URL from these three extras.
     */
    public void invokePay(Context context, UnionUserInfo userInfo, PayInfo payInfo, String h5PayUrl) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.PAY_INFO, payInfo);
        intent.putExtra(PayActivity.PAY_USER_INFO, userInfo);
        intent.putExtra(PayActivity.PAY_URL, h5PayUrl);
        start(context, intent);
    }

    /**
     * Only the URL is passed here, so PayActivity gets no PAY_INFO or PAY_USER_INFO extra on this
     * path.
     */
    public void invokePayRedirect(Context context, String h5PayUrl) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.PAY_URL, h5PayUrl);
        start(context, intent);
    }

    public void invokeService(Context context) {
        Intent intent = new Intent(context, CommonFragmentContainerActivity.class);
        // The same container is opened with a different "type" text in invokeAntiAddictionDialog,
        // so this text is what picks the page it shows.
        intent.putExtra("type", "客服中心");
        start(context, intent);
    }

    public void invokeUserCenter(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("type", "个人中心");
        start(context, intent);
    }

    public void invokeExit(Context context) {
        start(context, new Intent(context, ExitActivity.class));
    }

    /**
     * 未实名账号充值时的防沉迷提示：去实名打开实名认证（来自充值），关闭则只关掉提示
     */
    public void invokeAntiAddictionDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // context must be an Activity, because the cast before runOnUiThread needs one; a
                // plain Context throws ClassCastException before the dialog is built.
                View view = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "by_dialog_pay_realname"), null);
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                // Back and outside touches do not close the dialog, so it goes away only through
                // one of the two buttons below.
                dialog.setCancelable(false);
                view.findViewById(UIManager.getID(context, "by_btn_pay_cancel")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(UIManager.getID(context, "by_btn_pay_continue")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is dismissed first, so it is not left on screen under the
                        // verification page.
                        dialog.dismiss();
                        Intent intent = new Intent(context, CommonFragmentContainerActivity.class);
                        intent.putExtra("type", "实名认证");
                        // Marks the verification page as opened from a payment, as opposed to the
                        // plain "实名认证" entry.
                        intent.putExtra("is_from_pay", true);
                        // Calls startActivity directly rather than start; no NEW_TASK flag is
                        // needed because context is already known to be an Activity.
                        context.startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
    }

    public void invokeBindTelInstruction(Context context, String accessToken, String uid) {
        Intent intent = new Intent(context, BindTelInstructionActivity.class);
        intent.putExtra(BindTelInstructionActivity.ACCESS_TOKEN, accessToken);
        intent.putExtra(BindTelInstructionActivity.USER_ID, uid);
        start(context, intent);
    }

    public void invokeSVipContact(Context context) {
        start(context, new Intent(context, NewUISvipContactActivity.class));
    }

    public void invokeNotification(Context context) {
        start(context, new Intent(context, LoginNotifacationActivity.class));
    }

    private void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws; an Activity context starts it in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
