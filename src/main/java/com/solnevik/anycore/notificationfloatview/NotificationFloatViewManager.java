/*
 * Shows a push notification through NotificationFloatViewService. Each manager holds one
 * notification's fields, and show binds the service with them; once the bind completes, the
 * connection calls show on the service's binder. The static fields remember the last binding
 * across all managers, so show can unbind it before binding again.
 */
package com.solnevik.anycore.notificationfloatview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solnevik.anycore.utils.LogUtil;

/**
 * 绑定 NotificationFloatViewService，在游戏界面上显示一条悬浮通知
 */
public class NotificationFloatViewManager {
    /**
     * 上一条悬浮通知的绑定：服务按 Intent 缓存 Binder，新通知到来时先解绑旧的，服务才会按新内容重新绑定
     */
    private static Activity sBoundActivity;
    private static ServiceConnection sBoundConnection;

    private Activity mActivity;
    private String mType;
    private String mOpen;
    private String mOpenValue;
    private String mTitle;
    private String mContent;
    private String mPicture;
    private String mNotiId;

    /**
     * Runs when the bind completes and calls the binder's show; the cast expects the service to
     * return its FloatViewServiceBinder.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("NotificationFloatViewService connected");
            ((NotificationFloatViewService.FloatViewServiceBinder) service).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d("NotificationFloatViewService disconnected");
        }
    };

    public NotificationFloatViewManager(Activity activity, String type, String open, String open_value, String title, String content, String picture, String noti_id) {
        mActivity = activity;
        mType = type;
        mOpen = open;
        mOpenValue = open_value;
        mTitle = title;
        mContent = content;
        mPicture = picture;
        mNotiId = noti_id;
    }

    public void show() {
        // Each manager has its own connection object, so the previous one must be unbound through
        // the activity that bound it, not the current one.
        if (sBoundConnection != null) {
            try {
                sBoundActivity.unbindService(sBoundConnection);
            } catch (IllegalArgumentException e) {
                // 旧界面已销毁，系统已解绑
                LogUtil.d("float view service already unbound");
            }
        }
        // Recorded before binding so the next show can unbind this connection even if it never
        // completes.
        sBoundActivity = mActivity;
        sBoundConnection = mServiceConnection;
        NotificationFloatViewService.bindService(mActivity, mServiceConnection, mType, mOpen, mOpenValue, mTitle, mContent, mPicture, mNotiId);
    }
}
