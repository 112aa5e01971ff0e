/*
 * Adapts the generic channel interface to the UnionSDK singleton: each call turns its arguments
 * into that SDK's beans or callbacks and relays the results to the caller's AnyCallBack. init
 * registers the logout listener before starting the SDK, so any logout the SDK raises reaches a
 * logout callback. The instance field is tried first, then the static one on AnyChannelInterface.
 * Login results leave through login and come back through onLoginRsp once the caller has the user
 * details. The lifecycle methods log and forward each Activity event to the SDK.
 */
package com.solnevik.anycommon.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solnevik.anycore.AnyChannelInterface;
import com.solnevik.anycore.SingleSDKChannelAPI;
import com.solnevik.anycore.bean.RoleInfo;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.utils.PreferenceUtil;

import org.json.JSONObject;

public class UnionChannelAPI extends SingleSDKChannelAPI.SingleSDK {
	public Activity activity;
	public AnyCallBack logoutCallBack;
	AnyCallBack loginCallBack;
	
	@Override
	public void setLogoutCallBack(AnyCallBack logoutCallBack) {
		this.logoutCallBack = logoutCallBack;
	}

	@Override
	public void init(Activity context, AnyCallBack cb) {
		UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
			@Override
			public String onSuccess(Object value) {
				// The callback set through setLogoutCallBack takes precedence, and the static
				// AnyChannelInterface.logoutCallBack is used only when it is null; if both are
				// null the logout event is dropped.
				if(UnionChannelAPI.this.logoutCallBack!=null) {
					UnionChannelAPI.this.logoutCallBack.onSuccess("");
				}else if(AnyChannelInterface.logoutCallBack!=null) {
					AnyChannelInterface.logoutCallBack.onSuccess("");
				}
				return "";
			}
			
			@Override
			public void onFailure(String msg) {
			}
		});
		// On success the SDK's JSONObject goes straight to cb; on failure the SDK's message is
		// forwarded unchanged.
		UnionSDK.getInstance().init(context, new UnionCallBack<JSONObject>() {

			@Override
			public String onSuccess(JSONObject value) {
				LogUtil.i("UnionChannelAPI sdk init ok");
				cb.onSuccess(value);
				return null;
			}

			@Override
			public void onFailure(String msg) {
				LogUtil.e("UnionChannelAPI sdk init fail");
				cb.onFailure(msg);
			}
		});
	}

	@Override
	public void login(final Activity activity, final AnyCallBack cb, String accountName) {
		// Calls the two-argument base login before storing cb and starting the SDK login;
		// accountName is not used here.
		super.login(activity, cb);
		loginCallBack = cb;
		LogUtil.d("UnionChannelAPI login");
		LogUtil.d("showbeiyuKefu"+PreferenceUtil.getBoolean(activity, "by_kefu"));
		UnionSDK.getInstance().login(activity, null, new UnionCallBack<LoginResponse>() {
			@Override
			public String onSuccess(LoginResponse value) {
				LogUtil.i("UnionChannelAPI login success");
				// Only the authorize code and union account are copied into the anycore
				// LoginResponse bean, so callers never receive the SDK's own response type.
				com.solnevik.anycore.bean.LoginResponse loginResponse = new com.solnevik.anycore.bean.LoginResponse();
				loginResponse.setAuthorizeCode(value.getAuthorizeCode());
				loginResponse.setUnionUserAccount(value.getUnionUserAccount());
				
				
				cb.onSuccess(loginResponse);
				return null;
			}

			@Override
			public void onFailure(String msg) {
				cb.onFailure(msg);
			}
		});
	}

	@Override
	public boolean onLoginRsp(Activity activity, UserInfo userInfo) {
		Log.e("TAG","UnionChannelAPI onLoginRsp");
		UnionUserInfo unionUserInfo = new UnionUserInfo();
		// Maps the anycore UserInfo onto the SDK bean: uid becomes union_user_id, token becomes
		// access_token and userAccount becomes union_user_account.
		unionUserInfo.setUnion_user_id(userInfo.getUid());
		unionUserInfo.setAccess_token(userInfo.getToken());
		unionUserInfo.setUnion_user_account(userInfo.getUserAccount());
		UnionSDK.getInstance().onLoginRsp(activity, unionUserInfo);
		// Always returns false after handing the details to the SDK.
		return false;
	}

	@Override
	public void uploadUserData(Activity context, RoleInfo roleInfo, AnyCallBack cb) {
		// Role data is not sent to the SDK; cb is told of success with an empty string at once.
		cb.onSuccess("");
	}

	@Override
	public void uploadPropData(Activity context, RoleInfo roleInfo, AnyCallBack cb) {
		cb.onSuccess("");
	}

	@Override
	public String getGameChannelId() {
		return null;
	}

	@Override
	public void getOppoChannelInfo(AnyCallBack cb) {

	}

	@Override
	public void logout(Activity context) {
		// Keeps the activity in the public field before asking the SDK to log out; the result
		// arrives later through the listener registered in init.
		this.activity = context;
		UnionSDK.getInstance().logout(context);
	}

	@Override
	public void pay(Activity context, String outTradeNo, String totalCharge, String coin, String accessToken,
			String productId, int productAmount, String productDesc, String roleId, String roleName, String serverId,
			String extend, Object extra, String notifyUrl, final AnyCallBack cb) {

		PayInfo payInfo = new PayInfo();
		payInfo.setOut_trade_no(outTradeNo);
		// totalCharge must be an integer string, for example "600" becomes 600, while "6.00" or
		// null makes Integer.parseInt throw NumberFormatException before the SDK is called. coin,
		// extra and notifyUrl are not placed in PayInfo.
		payInfo.setTotal_charge(Integer.parseInt(totalCharge));
		payInfo.setAccess_token(accessToken);
		payInfo.setProduct_id(productId);
		payInfo.setProduct_amount(productAmount);
		payInfo.setProduct_desc(productDesc);
		payInfo.setRole_id(roleId);
		payInfo.setRole_name(roleName);
		payInfo.setServer_id(serverId);
		payInfo.setExtend(extend);
		UnionSDK.getInstance().pay(context, payInfo, new UnionCallBack() {
			@Override
			public String onSuccess(Object value) {
				cb.onSuccess(value);
				return null;
			}

			@Override
			public void onFailure(String msg) {
				cb.onFailure(msg);
			}
		});
	}

	@Override
	public void exit(Activity context, final AnyCallBack cb) {
		LogUtil.d("UnionChannelAPI EXIT");
		// Choosing to keep playing reports failure with a fixed message, while confirming exit
		// reports success with an empty string.
		UnionSDK.getInstance().exit(context, new ExitCallBack() {
			@Override
			public void onContinueGame() {
				cb.onFailure("继续游戏");
			}

			@Override
			public void onExitGame() {
				cb.onSuccess("");
			}
		});
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);

		UnionSDK.getInstance().onCreate(activity, savedInstanceState);
		LogUtil.d("UnionChannelAPI onCreate");
	}

	@Override
	public void onResume(Activity activity) {
		LogUtil.d("UnionChannelAPI onResume");
		UnionSDK.getInstance().onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		LogUtil.d("UnionChannelAPI onDestroy");
		UnionSDK.getInstance().onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		LogUtil.d("UnionChannelAPI onPause");
		UnionSDK.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		LogUtil.d("UnionChannelAPI onStop");
		UnionSDK.getInstance().onStop(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		LogUtil.d("UnionChannelAPI onActivityResult");
		// The activity argument is not passed on; the SDK gets only the request code, result code
		// and intent.
		UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
