/*
 * Demo screen that drives the AnyChannelInterface SDK: it forwards each Activity lifecycle
 * callback to the SDK, registers a logout callback and initializes the SDK on creation, then maps
 * buttons to login, pay, logout, exit, role and prop uploads, and opening an H5 page in
 * AnyWebActivity. Login fills userInfo and accessToken. Pay needs them, and the logout callback
 * clears them. Every callback appends a status message to the shared result string and redisplays
 * the whole string in et_result, so the text box works as a running log.
 */
package com.solnevik.anysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnevik.anycore.AnyChannelInterface;
import com.solnevik.anycore.bean.LoginResponse;
import com.solnevik.anycore.bean.RoleInfo;
import com.solnevik.anycore.bean.TokenResponse;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.ui.AnyWebActivity;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.TimeUtil;

/**
 * Implements OnClickListener itself so the six SDK buttons share one dispatcher in onClick. The
 * web-view button gets its own anonymous listener.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private Button btn_login;
    private Button btn_pay;
    private Button btn_logout;
    private Button btn_exit;
    private Button btn_updateRoleInfo;
    private Button btn_updatePropInfo;
    /**
     * Display for result; every update passes the whole accumulated string to setText rather than
     * only the newest message.
     */
    private EditText et_result;
    /**
     * Grows with no limit and no separators: after a successful init and a failed login it reads
     * 初始化成功登录失败！. Each callback appends and then calls setText, on the UI thread when wrapped in
     * runOnUiThread.
     */
    private String result = "";
    /**
     * Null means not logged in. Either login branch sets it, the logout callback clears it, and
     * pay checks it before starting an order.
     */
    private UserInfo userInfo;
    /**
     * Token handed to pay. It comes from the token exchange, or from the authorize code when no
     * exchange happens, and the logout callback resets it to empty.
     */
    private String accessToken = "";
    private Button btn_webView;
    private EditText et_h5Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK's onCreate hook runs before the views exist and before any SDK callback is
        // registered.
        AnyChannelInterface.onCreate(this, savedInstanceState);
        // initView must come before initSdk, because the callbacks registered there write to
        // et_result, which stays null until findViewById has run.
        initView();
        initSdk();
    }

    private void initSdk() {
        // Registered before init and long before any logout tap: logout() only asks the SDK to log
        // out, and the outcome is reported here.
        AnyChannelInterface.setLogoutCallBack(new AnyCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Clearing both fields makes pay show the login toast again until the next
                // successful login.
                userInfo = null;
                accessToken = "";
                result += "退出登录成功";
                et_result.setText(result);
            }

            @Override
            public void onFailure(String msg) {
                result += "退出登录失败";
                et_result.setText(result);
            }
        });
        AnyChannelInterface.init(this, new AnyCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // The success path hops to the UI thread before touching the EditText.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result += "初始化成功";
                        et_result.setText(result);
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                result += "初始化失败";
                et_result.setText(result);
            }
        });
    }


    private void initView() {
        btn_login = findViewById(R.id.btn_login);
        et_result = findViewById(R.id.et_result);
        btn_pay = findViewById(R.id.btn_pay);
        btn_logout = findViewById(R.id.btn_logout);
        btn_exit = findViewById(R.id.btn_exit);
        btn_updateRoleInfo = findViewById(R.id.btn_updateRoleInfo);
        btn_updatePropInfo = findViewById(R.id.btn_updatePropInfo);
        btn_login.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        btn_updateRoleInfo.setOnClickListener(this);
        btn_updatePropInfo.setOnClickListener(this);
        btn_webView = findViewById(R.id.btn_webView);
        et_h5Url = findViewById(R.id.et_h5Url);
        btn_webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String h5_url;
                // Only a field with no characters falls back to the fixed URL below. Text made of
                // spaces is not empty for TextUtils.isEmpty and is passed on as typed.
                if (!TextUtils.isEmpty(et_h5Url.getText().toString())) {
                    h5_url = et_h5Url.getText().toString();
                } else {
                    h5_url = "https://h5game.demo.example/hero_x5_solnevikA_android/index.html?game_id=156&channel_id=8198&game_channel_id=106487&mirror_js_name=hbeiyuh5";
                }
                Intent intent = new Intent(MainActivity.this, AnyWebActivity.class);
                // The page address travels in the extra named h5Url.
                intent.putExtra("h5Url", h5_url);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Any id not listed, including the web-view button with its own
        // listener, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_pay:
                pay();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_exit:
                exit();
                break;
            case R.id.btn_updateRoleInfo:
                updateRoleInfo();
                break;
            case R.id.btn_updatePropInfo:
                updatePropInfo();
                break;

            default:
                break;
        }
    }

    private void updatePropInfo() {
        // Builds a fixed BUY_PROP record for the same server and role as updateRoleInfo, with coin
        // 60, remain_coin 100, no bound coin and an item_count of 1.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setAction(RoleInfo.ActionCode.BUY_PROP);
        roleInfo.setServer_id("1");
        roleInfo.setServer_name("服务器1");
        roleInfo.setRole_id("1001");
        roleInfo.setRole_name("芙蓉沧海");
        roleInfo.setRole_level("10");
        roleInfo.setVip_level("0");
        roleInfo.setCoin(60);
        roleInfo.setBind_coin(0);
        roleInfo.setRemain_coin(100);
        roleInfo.setRemain_bind_coin(0);
        roleInfo.setItem_count(1);
        roleInfo.setItem_name("倚天剑");
        roleInfo.setItem_desc("用于杀人");
        // The outcome is appended to result on the UI thread in both the success and the failure
        // case.
        AnyChannelInterface.uploadPropData(this, roleInfo, new AnyCallBack() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result += "上传购买道具信息成功";
                        et_result.setText(result);
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result += "上传购买道具信息失败";
                        et_result.setText(result);
                    }
                });

            }
        });
    }

    private void updateRoleInfo() {
        // Same server and role as updatePropInfo, but with ENTER_SERVER and role details such as
        // balance, party and times instead of item fields.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setAction(RoleInfo.ActionCode.ENTER_SERVER);
        roleInfo.setServer_id("1");
        roleInfo.setServer_name("服务器1");
        roleInfo.setRole_id("1001");
        roleInfo.setRole_name("芙蓉沧海");
        roleInfo.setRole_level("10");
        roleInfo.setVip_level("1");
        roleInfo.setBalance(60);
        roleInfo.setParty_name("haha");
        // The creation time is TimeUtil.unixTime() narrowed to int by the cast, and the update
        // time is sent as 0.
        roleInfo.setRole_create_time((int) TimeUtil.unixTime());
        roleInfo.setRole_update_time(0);
        AnyChannelInterface.uploadUserData(this, roleInfo, new AnyCallBack() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result += "上传角色信息成功";
                        et_result.setText(result);
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result += "上传角色信息失败";
                        et_result.setText(result);
                    }
                });

            }
        });
    }

    private void exit() {
        AnyChannelInterface.exit(this, new AnyCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The activity closes only when the SDK confirms the exit. A failure leaves the
                // game running and logs a message.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                result += "退出游戏失败，继续游戏";
                et_result.setText(result);
            }
        });

    }

    private void logout() {
        // Nothing is reported here. The outcome arrives through the logout callback registered in
        // initSdk.
        AnyChannelInterface.logout(this);
    }

    private void pay() {
        // userInfo stays null until a login has succeeded, and logging out clears it again, so
        // paying while logged out only shows a toast.
        if (userInfo != null) {
            // Logs the logged-in user before the order is sent.
            LogUtil.d("UserInfo=" + userInfo.toString());
            // The order arguments are fixed demo values, apart from accessToken from the last
            // login, so the same order identifier string goes out on every tap.
            AnyChannelInterface.pay(
                    this,
                    "80238",
                    "Y2_20180911201434332958434",
                    "1",
                    accessToken,
                    "1",
                    100,
                    "游戏币",
                    "123456",
                    "游戏角色",
                    "0",
                    "extend",
                    "http://notify.example",
                    new AnyCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    result += "支付成功";
                                    et_result.setText(result);
                                }
                            });

                        }

                        @Override
                        public void onFailure(String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    result += "支付失败";
                                    et_result.setText(result);
                                }
                            });

                        }
                    });
        } else {
            // Reached whenever no login has filled userInfo; no SDK call is made.
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }

    }

    private void login() {
        AnyChannelInterface.login(this, new AnyCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // A non-empty authorize code means a second step is needed to trade the code for a
                // token. Otherwise the login response itself supplies the session.
                if (!TextUtils.isEmpty(loginResponse.getAuthorizeCode())) {
                    /*渠道token二次登录*/
                    AnyChannelInterface.setDebugTokenKey("YOUR_DEBUG_TOKEN_KEY");
                    // The exchange uses the debug key set on the line before. Its callback, not
                    // this one, fills the session state.
                    AnyChannelInterface.changeToken(
                            MainActivity.this,
                            loginResponse.getAuthorizeCode(),
                            loginResponse.getUnionUserAccount(),
                            new AnyCallBack<TokenResponse>() {
                                @Override
                                public void onSuccess(TokenResponse tokenResponse) {
                                    // Session state is filled before onLoginRsp reports the user
                                    // back to the SDK. The uid is the id turned into text by
                                    // concatenation, so an id of 42 becomes "42".
                                    accessToken = tokenResponse.getAccess_token();
                                    userInfo = new UserInfo();
                                    userInfo.setUserAccount(tokenResponse.getUsername());
                                    userInfo.setToken(tokenResponse.getAccess_token());
                                    userInfo.setUid(tokenResponse.getId() + "");
                                    AnyChannelInterface.onLoginRsp(MainActivity.this, userInfo);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            result += userInfo.getUserAccount() + "二次登录成功";
                                            et_result.setText(result);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String msg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The SDK's failure message is appended after the
                                            // fixed text, so the reason shows up in the log.
                                            result += "二次登录失败" + msg;
                                            et_result.setText(result);
                                        }
                                    });

                                }
                            }
                    );
                } else {
                    // With no code to exchange, the union account serves as both account name and
                    // uid, and the authorize code is copied as token and as accessToken. This
                    // branch writes nothing to result.
                    userInfo = new UserInfo();
                    userInfo.setUserAccount(loginResponse.getUnionUserAccount());
                    userInfo.setToken(loginResponse.getAuthorizeCode());
                    userInfo.setUid(loginResponse.getUnionUserAccount() + "");
                    accessToken = loginResponse.getAuthorizeCode();
                }

            }

            @Override
            public void onFailure(String msg) {
                // Shown when the SDK reports a login failure; userInfo and accessToken keep
                // whatever they held before.
                result += "登录失败！";
                et_result.setText(result);
            }
        });

    }

    /**
     * Each lifecycle override calls super first, then passes the same arguments to the matching
     * AnyChannelInterface hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnyChannelInterface.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnyChannelInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnyChannelInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnyChannelInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnyChannelInterface.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AnyChannelInterface.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the SDK unchanged, after super has handled it.
        AnyChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

}
