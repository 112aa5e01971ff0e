package com.solnevik.anycore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.anycore.bean.RoleInfo;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.interfaces.AnyCallBack;

/**
 * Contract every channel adapter implements; the game calls the channel only through these
 * methods.
 */
public interface IChannelUserAPI {

	/**
	 * 初始化渠道SDK
	 * @param context
	 * @param cb
	 */
	public void init(Activity context, AnyCallBack cb);

	/**
	 * 渠道账号登录
	 * @param context
	 * @param cb
	 * @param accountName 渠道名字
	 */
	public void login(Activity context, AnyCallBack cb, String accountName);

	/**
	 * 登录成功后的回调
	 * @param context
	 * @param userInfo
	 * @return
	 */
	public boolean onLoginRsp(Activity context, UserInfo userInfo);

	/////////////////////////////////////////// 角色数据上报
	/////////////////////////////////////////// ///////////////////////////////////////
	/**
	 * 游戏开始数据上报
	 * @param roleInfo
	 * @param cb
	 */
	public void uploadUserData(Activity context, RoleInfo roleInfo, AnyCallBack cb);

	/**
	 * 角色属性数据上报
	 * @param context
	 * @param roleInfo
	 * @param cb
	 */
	public void uploadPropData(Activity context, RoleInfo roleInfo, AnyCallBack cb);

	/////////////////////////////////////////// 退出游戏
	/////////////////////////////////////////// ///////////////////////////////////////
	/**
	 * 退出游戏
	 * @param context
	 * @param cb
	 */
	public void exit(Activity context, AnyCallBack cb);

	/**
	 * 注销
	 * @param context
	 */
	public void logout(Activity context);

	/**
	 * 渠道ID获取
	 * @return
	 */
	public String getGameChannelId();

	/**
	 * oppo渠道信息获取
	 * @param cb
	 */
	public void getOppoChannelInfo(AnyCallBack cb);

	/**
	 * 渠道SDK信息初始化
	 */
	public void initCfg();

	/**
	 * 渠道的个性化事件
	 * @param event
	 * @param data
	 */
	public void onApplicationEvent(int event, Object... data);

	/////////////////////////////////////////// Activity生命周期回调
	/////////////////////////////////////////// ///////////////////////////////////////
	public void onCreate(Activity context, Bundle savedInstanceState);

	/**
	 * Lifecycle hooks below are meant to be forwarded from the matching host Activity callbacks,
	 * so the channel SDK sees the same order as the Activity.
	 */
	public void onNewIntent(Activity context, Intent intent);

	public void onStart(Activity context);

	public void onStop(Activity context);

	public void onPause(Activity context);

	public void onResume(Activity context);

	public void onRestart(Activity context);

	public void onDestroy(Activity context);

	/**
	 * cb lets the channel report back when window focus changes.
	 */
	public void onWindowFocusChanged(Activity context, boolean hasFocus, AnyCallBack cb);

	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

	/**
	 * Sets the callback used when the channel logs the user out on its own, outside a logout call
	 * from the game.
	 */
	public void setLogoutCallBack(AnyCallBack logoutCallBack);
}
