/*
 * Owns one floating view attached to the game Activity's window. showFloatWindow inflates it on
 * first use, attaches it once and refreshes it; hideFloatWindow only hides it; release detaches it
 * and drops its references, so a later show inflates it again. Every method moves to the UI thread
 * through runOnUiThread. Preferences read there decide whether the view appears, which icon it
 * shows and whether the support entry is present.
 */
package com.solnevik.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnevik.core.action.UiAction;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;

/**
 * 登录后显示在游戏界面左侧的悬浮窗：点击图标展开菜单，"个人中心" 打开用户中心，
 * "客服中心" 打开客服界面（激活返回 kf=1 时才有）。激活返回 fl=0 时不显示。
 * 悬浮窗加在游戏 Activity 的 DecorView 上，所有界面操作都在 UI 线程执行。
 */
public class UserCenterAdapter {

    private final Activity mActivity;
    private UnionUserInfo mUserInfo;
    private View mFloatView;
    private ImageView mIcon;
    private View mMenu;

    public UserCenterAdapter(Context context) {
        // The Context must be an Activity; any other Context fails this cast.
        mActivity = (Activity) context;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void showFloatWindow() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float appears only after user info has been set and while the
                // "showFloatView" flag is true; if either is missing, any earlier view is left as
                // it was.
                if (mUserInfo == null || !PreferenceUtil.getBoolean(mActivity, "showFloatView")) {
                    LogUtil.d("UserCenterAdapter float window not shown");
                    return;
                }
                if (mFloatView == null) {
                    initView();
                }
                // The parent check keeps repeated shows from adding the same view twice, which
                // ViewGroup.addView rejects for a view that already has a parent.
                if (mFloatView.getParent() == null) {
                    ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
                    decorView.addView(mFloatView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.START | Gravity.CENTER_VERTICAL));
                }
                updateIcon();
                // Each show starts collapsed, with only the icon visible.
                mMenu.setVisibility(View.GONE);
                mFloatView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideFloatWindow() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void release() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatView != null && mFloatView.getParent() != null) {
                    ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
                }
                // Clearing the fields makes the next showFloatWindow run initView again and attach
                // a fresh view.
                mFloatView = null;
                mIcon = null;
                mMenu = null;
            }
        });
    }

    /**
     * 从用户中心返回时，VIP 状态可能已更新，刷新图标
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UserCenterAdapter onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing before the first show or after release; requestCode and resultCode
                // are only logged.
                if (mFloatView != null) {
                    updateIcon();
                }
            }
        });
    }

    private void initView() {
        // Inflated with a null root, so its layout params come from the addView call in
        // showFloatWindow.
        mFloatView = LayoutInflater.from(mActivity).inflate(UIManager.getLayout(mActivity, "by_widget_float_view"), null);
        mIcon = (ImageView) mFloatView.findViewById(UIManager.getID(mActivity, "by_float_view_icon_imageView"));
        mMenu = mFloatView.findViewById(UIManager.getID(mActivity, "ll_menu"));
        View account = mFloatView.findViewById(UIManager.getID(mActivity, "tv_account"));
        View feedback = mFloatView.findViewById(UIManager.getID(mActivity, "tv_feedback"));
        // "by_kefu" is read only here, at inflation, so a later change reaches the menu only after
        // release and a new show.
        feedback.setVisibility(PreferenceUtil.getBoolean(mActivity, "by_kefu") ? View.VISIBLE : View.GONE);

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon toggles the menu between shown and gone.
                mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(View.GONE);
                new UiAction().invokeUserCenterUI(mActivity);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(View.GONE);
                new UiAction().invokeServiceUI(mActivity);
            }
        });
    }

    private void updateIcon() {
        // Reread on every call, so the icon follows the latest "byShowSvip" value; true picks the
        // VIP drawable.
        boolean isSvip = PreferenceUtil.getBoolean(mActivity, "byShowSvip");
        mIcon.setImageResource(UIManager.getDrawable(mActivity, isSvip ? "newui_float_logo_vip" : "newui_float_logo"));
    }
}
