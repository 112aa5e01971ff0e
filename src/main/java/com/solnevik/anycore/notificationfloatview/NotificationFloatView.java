/*
 * Shows one push notification as a strip at the top of the current activity, added through that
 * activity's WindowManager. The constructor inflates the layout and wires the click handlers;
 * setFloatInfo fills in the text, picture and tap target; show attaches the strip and destroy
 * detaches it, with isShowing making repeated calls harmless. Tapping the strip or its open icon
 * launches NotificationActivity with the stored open values, while the close button only
 * dismisses. Both paths also remove the message from NotificationActivity by its id.
 */
package com.solnevik.anycore.notificationfloatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.anycore.notification.NotificationActivity;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.ResourceUtils;
import com.squareup.picasso.Picasso;

/**
 * 游戏界面顶部的悬浮通知：标题、内容、图片，点击按通知的 open/open_value 跳转，关闭按钮收起
 */
public class NotificationFloatView {
    /**
     * mContext is used only to look up resource ids by name; mActivity supplies the window, the
     * inflater, the image loader and the activity that launches on tap.
     */
    private Context mContext;
    private Activity mActivity;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mRootView;
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mPicView;
    /**
     * Keeps the view from being added twice or removed while not attached, both of which make
     * WindowManager throw.
     */
    private boolean isShowing = false;

    private String mOpen;
    private String mOpenValue;
    private String mPicture;
    private String mNotiId;

    public NotificationFloatView(Context context, Activity activity, String type) {
        mContext = context;
        mActivity = activity;
        initView(type);
        initListener();
    }

    private void initView(String type) {
        mWindowManager = mActivity.getWindowManager();
        // Inflated with a null parent, so the root's own layout attributes are dropped and the
        // window LayoutParams below set its size.
        mRootView = LayoutInflater.from(mActivity).inflate(ResourceUtils.getLayoutId(mContext, "any_widget_float_notification_hint"), null);
        mTitleView = (TextView) mRootView.findViewById(ResourceUtils.getId(mContext, "tv_by_noti_title"));
        mContentView = (TextView) mRootView.findViewById(ResourceUtils.getId(mContext, "tv_by_noti_content"));
        mPicView = (ImageView) mRootView.findViewById(ResourceUtils.getId(mContext, "iv_any_pic"));
        setType(type);

        mLayoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION places the strip in this activity's window stack, so no overlay
        // permission is needed.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // 不抢焦点，悬浮条以外的触摸仍交给游戏
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initListener() {
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotification();
            }
        };
        mRootView.setOnClickListener(openListener);
        // The whole strip and the open icon share one listener, so a tap on either opens the
        // notification.
        mRootView.findViewById(ResourceUtils.getId(mContext, "any_iv_toopen")).setOnClickListener(openListener);
        mRootView.findViewById(ResourceUtils.getId(mContext, "any_float_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.removeNotiById(mNotiId);
                destroy();
            }
        });
    }

    /**
     * 会员推送（type 3）与普通推送用不同底色
     */
    private void setType(String type) {
        // Any type other than the string 3, including null, gets the normal background.
        String bg = "3".equals(type) ? "any_noti_vip" : "any_noti_normal";
        mRootView.setBackgroundResource(ResourceUtils.getDrawableId(mContext, bg));
    }

    /**
     * Can be called again on a strip already showing to replace its content. An empty or null
     * picture leaves the image view untouched, so a picture set by an earlier call stays visible.
     */
    public void setFloatInfo(String type, String open, String open_value, String title, String content, String picture, String noti_id) {
        setType(type);
        mOpen = open;
        mOpenValue = open_value;
        mPicture = picture;
        mNotiId = noti_id;
        mTitleView.setText(title);
        mContentView.setText(content);
        if (!TextUtils.isEmpty(picture)) {
            // Picasso fetches the image off the main thread and sets it on the view when it
            // arrives.
            Picasso.with(mActivity).load(picture).into(mPicView);
        }
    }

    /**
     * 点击通知：交给 NotificationActivity 按 open/open_value 跳转
     */
    private void openNotification() {
        LogUtil.d("float notification open = " + mOpen + " open_value = " + mOpenValue);
        // Only the open target, its value and the picture go to NotificationActivity; the title
        // and content are not passed.
        Intent intent = new Intent(mActivity, NotificationActivity.class);
        intent.putExtra("open", mOpen);
        intent.putExtra("open_value", mOpenValue);
        intent.putExtra("picture", mPicture);
        mActivity.startActivity(intent);
        NotificationActivity.removeNotiById(mNotiId);
        destroy();
    }

    public void show() {
        // Nothing is added while the activity is finishing, since its window is about to go away.
        if (isShowing || mActivity.isFinishing()) {
            return;
        }
        mWindowManager.addView(mRootView, mLayoutParams);
        isShowing = true;
    }

    public void destroy() {
        if (isShowing) {
            // removeViewImmediate detaches the view at once, so the same view can be added again
            // right after.
            mWindowManager.removeViewImmediate(mRootView);
            isShowing = false;
        }
    }
}
