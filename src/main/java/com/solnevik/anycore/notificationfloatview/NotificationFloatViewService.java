/*
 * Hosts a floating notification view behind a bound service. A caller uses the static bindService,
 * which stores its context in a static weak reference and packs the notification fields into
 * Intent extras. onBind then builds the view against that context cast to an Activity, and the
 * returned binder copies the fields into the view while it is constructed. The caller shows the
 * view through the binder; destroyFloat, which onDestroy also runs, tears the view down and clears
 * it.
 */
package com.solnevik.anycore.notificationfloatview;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.lang.ref.WeakReference;

public class NotificationFloatViewService extends Service {
    /**
     * Static so that onBind, which only receives the Intent, can reach the context passed to
     * bindService; bindService must set it before binding, and the weak reference does not keep
     * that Activity alive.
     */
    private static WeakReference<Context> mContext;
    /**
     * Null until onBind runs and again after destroyFloat, which is why every public operation
     * checks it first.
     */
    private NotificationFloatView mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        String type = intent.getStringExtra("type");
        // The view has to exist before the binder below is built, because the binder constructor
        // pushes the extras straight into it.
        mFloatView = new NotificationFloatView(NotificationFloatViewService.this, (Activity) mContext.get(), type);
        String open = intent.getStringExtra("open");
        String open_value = intent.getStringExtra("open_value");
        String picture = intent.getStringExtra("picture");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String noti_id = intent.getStringExtra("noti_id");
        return new FloatViewServiceBinder(type, open, open_value, title, content, picture, noti_id);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 设置悬浮窗显示的通知内容
     */
    public void setFloatInfo(String type, String open, String open_value, String title, String content, String picture, String noti_id) {
        if (mFloatView != null) {
            mFloatView.setFloatInfo(type, open, open_value, title, content, picture, noti_id);
        }
    }

    public void showFloat() {
        if (mFloatView != null) {
            mFloatView.show();
        }
    }

    public void destroyFloat() {
        if (mFloatView != null) {
            mFloatView.destroy();
        }
        // Cleared after destruction so later setFloatInfo or showFloat calls do nothing instead of
        // touching a destroyed view.
        mFloatView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyFloat();
    }

    /**
     * 创建Binder对象
     */
    public class FloatViewServiceBinder extends Binder {

        /**
         * Applies the notification fields at construction, so the binder handed to the
         * ServiceConnection already carries the content and only needs show.
         */
        FloatViewServiceBinder(String type, String open, String open_value, String title, String content, String picture, String noti_id) {
            setFloatInfo(type, open, open_value, title, content, picture, noti_id);
        }

        /**
         * 获取当前Service的实例
         */
        public NotificationFloatViewService getService() {
            return NotificationFloatViewService.this;
        }

        public void show() {
            showFloat();
        }

    }


    public static void bindService(Context context, ServiceConnection serviceConn, String type, String open, String open_value, String title, String content, String picture, String noti_id){
        mContext = new WeakReference<>(context);
        Intent intent = new Intent(context, NotificationFloatViewService.class);
        intent.putExtra("type",type);
        intent.putExtra("open",open);
        intent.putExtra("open_value",open_value);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("picture",picture);
        intent.putExtra("noti_id",noti_id);

        // BIND_AUTO_CREATE creates the service if it is not running; onBind then reads the extras
        // put above.
        context.bindService(intent, serviceConn, BIND_AUTO_CREATE);

    }

}
