/*
 * Shows the account or phone login screen, filled in from the locally stored current account with
 * phone digits and the password masked, and sends the entered credentials to AccountManager. At
 * login time, masked field text is swapped back for the real values held in currentAccount and
 * currentPsw. Those two fields are also set when the user picks a saved account from a popup list
 * backed by userInfos and AccountAdapter. Login results and back-press exits go to the SDK's
 * shared login callback taken in initVariable. onCreate has to run initView before initListener,
 * because the listeners attach to the views that initView looks up.
 */
package com.solnevik.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.DeviceInfo;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.core.utils.ValidatorUtil;
import com.solnevik.ui.base.BaseActivity;
import com.solnevik.ui.base.OnMultiClickListener;

import java.util.List;

/**
 * 账号登陆，手机号登陆
 */
public class NewUILoginActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared by every instance; initView sets it true when no current account is
     * stored and false otherwise.
     */
    public static boolean isFirstLogin = false;
    private Context mContext;
    private EditText newui_etx_phone_account;
    private EditText newui_etx_login_password;
    private TextView newui_tv_forget_psw;
    private Button newui_btn_phone_enter_game;
    private TextView newui_tv_visitor_login;
    private TextView newui_tv_phone_register;
    private ImageView by_iv_choose_account;
    private ImageView newui_iv_contact;
    private PopupWindow popupWindow;
    private ListView accountLv;// 弹出的账号列表
    /**
     * True only while a popup opened by chooseAccount is believed open; chooseAccount and
     * onItemClick clear it when they dismiss the popup.
     */
    private Boolean isPopupWindowShow = false;
    private String currentPsw = "";// 当前输入框中的密码，有可能是历史记录
    private String currentAccount = "";// 当前输入框中的账号，有可能是历史记录
    /**
     * Reloaded each time the popup opens; the adapter and onItemClick index into it with the same
     * list position.
     */
    private List<UserInfo> userInfos;//账号记录列表
    /**
     * Hold the last text read from the fields by showApkInfo or login, after login has unmasked
     * it.
     */
    private String password;
    private String account;
    /**
     * The SDK-wide login callback that receives every login success, failure and exit notice from
     * this screen.
     */
    private UnionCallBack<LoginResponse> unionCallBack;
    private AccountManager mAccountManager;
    private UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "newui_fragment_accountlogin"));
        mContext=this;
        initView();
        initVariable();
        initListener();
    }



    @Override
    protected void initView() {
        newui_etx_phone_account = (EditText) findViewById(UIManager.getID(this, "newui_etx_phone_account"));
        newui_etx_login_password = (EditText) findViewById(UIManager.getID(this, "newui_etx_login_password"));
        newui_tv_forget_psw = (TextView) findViewById(UIManager.getID(this, "newui_tv_forget_psw"));
        newui_btn_phone_enter_game = (Button) findViewById(UIManager.getID(this, "newui_btn_phone_enter_game"));
        newui_tv_visitor_login = (TextView) findViewById(UIManager.getID(this, "newui_tv_visitor_login"));
        newui_tv_phone_register = (TextView) findViewById(UIManager.getID(this, "newui_tv_phone_register"));
        by_iv_choose_account = (ImageView) findViewById(UIManager.getID(this, "by_iv_choose_account"));
        newui_iv_contact = (ImageView) findViewById(UIManager.getID(this, "newui_iv_contact"));
        // A stored value of 1 hides the visitor entry; any other value leaves it visible.
        if (PreferenceUtil.getInt(this, "byShowVisitorRegist") == 1) {
            newui_tv_visitor_login.setVisibility(View.GONE);
        }
        mAccountManager = new AccountManager();
        userDao = UserDao.getInstance(this);

        // The value stored under the key "cur" is taken as the current account. An empty result
        // marks a first login and changes only the visitor button's label, because its click
        // handler opens the visitor screen in both cases.
        String account = userDao.findPassword("cur");
        if (TextUtils.isEmpty(account)) {
            isFirstLogin = true;
            newui_tv_visitor_login.setText("游客进入");
        } else {
            isFirstLogin = false;
            newui_tv_visitor_login.setText("账号注册");
        }
        // The stored password is looked up with the account as the key, and both real values are
        // kept for login() to restore from the masked fields.
        String psw = userDao.findPassword(account);
        currentAccount = account;
        currentPsw = psw;
        StringBuilder sb_psw = new StringBuilder(psw);
        StringBuilder sb_account = new StringBuilder(account);
        // For an 11-digit number such as 13812345678, characters at indexes 3 to 6 become four
        // asterisks, giving 138****5678.
        if (ValidatorUtil.validatePhoneNum(account)) {
            sb_account.replace(3, 7, "****");
        }
        // Any non-empty password shows as exactly six asterisks whatever its length; an empty one
        // leaves the field empty.
        if (sb_psw.length() > 0) {
            sb_psw.replace(0, sb_psw.length(), "******");
        }
        newui_etx_phone_account.setText(sb_account.toString());
        newui_etx_login_password.setText(sb_psw.toString());
    }

    @Override
    protected void initVariable() {
        unionCallBack = UnionSDK.sLoginInnerCallback;
        mAccountManager = new AccountManager();
        // The remember-password preference is forced on every time this screen is set up.
        PreferenceUtil.putBoolean(getApplicationContext(), "is_remember_password", true);
    }

    @Override
    protected void initListener() {
        newui_btn_phone_enter_game.setOnClickListener(this);
        newui_tv_forget_psw.setOnClickListener(this);
        // Leaves this screen for the visitor login screen regardless of the button's label.
        newui_tv_visitor_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
                UiUtil.startActivity(NewUILoginActivity.this, NewUIVisitorLoginActivity.class);
            }
        });
        newui_tv_phone_register.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UiUtil.startActivity(NewUILoginActivity.this, NewUIPhoneRegisterActivity.class);
                finish();
            }
        });
        by_iv_choose_account.setOnClickListener(this);
        newui_iv_contact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiUtil.onClick(this, v);
        int id = v.getId();
        // showApkInfo gets the first look at the input, and when it returns true no login is
        // attempted for that click.
        if (id == newui_btn_phone_enter_game.getId()) {
            if (!showApkInfo()) {
                login();
            }
        }  else if (id == newui_tv_forget_psw.getId()) {
            UiUtil.startActivity(this, NewUIFindPswActivity.class);
        }  else if (id == by_iv_choose_account.getId()) {
            chooseAccount();
        } else if (id == newui_iv_contact.getId()) {
            UiUtil.startActivity(this, NewUIContactActivity.class);
        }
    }

    /**
     * Returns true and shows a dialog with the app id, SDK version, app version code, system
     * version and IMEI only when both fields hold the literal "######". Otherwise it just records
     * the field text and returns false.
     */
    private boolean showApkInfo() {

        account = newui_etx_phone_account.getText().toString();
        password = newui_etx_login_password.getText().toString();
        if (account.equals("######") && password.equals("######")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("AppId = " + SdkInfo.getInstance().getAppId() +
                    "\nSdkVersion = " + SdkInfo.getInstance().getSdkVersion() +
                    "\napplication_version = " + DeviceInfo.getInstance().getVersionCode() +
                    "\nSystemVersion = " + DeviceInfo.getInstance().getSystemVersion() +
                    "\nIMEI = " + DeviceInfo.getInstance().getIMEI());
            builder.setTitle("Debug info");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    private void login() {
        account = newui_etx_phone_account.getText().toString();
        password = newui_etx_login_password.getText().toString();
        // The six-asterisk mask set by initView or onItemClick starts with "****", so the real
        // stored password is used. A typed password that begins with four asterisks is treated the
        // same way.
        if (password.startsWith("****")) {
            password = currentPsw;
        }
        // Any asterisk in the account means it is still the masked display, for example
        // 138****5678, so the full stored account is used instead.
        if (account.contains("*")) {
            account = currentAccount;
        }

        // Checks run in order: empty account, empty password, then UiUtil.validateInput. Only the
        // first failing check shows a toast, and no request is sent.
        if (TextUtils.isEmpty(account)) {
            UiUtil.showShortToast(this, "账号/手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            UiUtil.showShortToast(this, "密码不能为空");
        } else if (UiUtil.validateInput(this, account, password)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(account);
            userInfo.setPassword(password);
            // On success the response is passed on and the screen closes. On failure only the
            // message is passed on, so the screen stays open for another try.
            mAccountManager.login(this, userInfo, new UnionCallBack<LoginResponse>() {
                @Override
                public String onSuccess(LoginResponse data) {
                    unionCallBack.onSuccess(data);
                    finish();
                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing, so it is not left attached to a destroyed
        // activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // The SDK decides whether to exit. Only onExitGame reports "onBackPressed" as a login
        // failure and then ends the process.
        UnionSDK.getInstance().exit(this, new ExitCallBack() {
            @Override
            public void onExitGame() {
                if (unionCallBack != null) {
                    unionCallBack.onFailure("onBackPressed");
                }
                finish();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }

            @Override
            public void onContinueGame() {

            }
        });
    }

    private void chooseAccount() {
        // The same button toggles the list: a second tap dismisses it instead of rebuilding it.
        if (popupWindow != null && isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(newui_etx_phone_account.getWindowToken(), 0);

            // The list is rebuilt from the database on every open in the order findAllByTimeOrder
            // returns, so accounts saved since the last open appear.
            userInfos = userDao.findAllByTimeOrder();
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(UIManager.getLayout(mContext, "by_lv_account"), null);
            accountLv = (ListView) layout.findViewById(UIManager.getID(mContext, "by_lv_account"));
            accountLv.setVerticalScrollBarEnabled(false);// 去掉滚动条
            accountLv.setAdapter(new AccountAdapter());
            accountLv.setOnItemClickListener(this);
            // Height is field height times count plus count times 2. With a 100 px field and 5
            // saved accounts, count is 3.5 and the height is 350 + 7 = 357. With 2 accounts it is
            // 200 + 4 = 204, and with none it is 0.
            double count = 3.5;
            if (userInfos.size() < 4) {// 三个半格
                count = userInfos.size();
            }
            popupWindow = new PopupWindow(layout, newui_etx_phone_account.getWidth(), (int) (newui_etx_phone_account.getHeight() * count + count * 2));
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            int location[] = new int[2];
            newui_etx_phone_account.getLocationOnScreen(location);// 获取输入框在屏幕中的位置
            // Places the popup's top-left at the field's left edge, one pixel above the field's
            // bottom, so it sits directly under the field.
            popupWindow.showAtLocation(newui_etx_phone_account, Gravity.LEFT + Gravity.TOP, location[0], (location[1] + newui_etx_phone_account.getHeight()) - 1);// 设置PopupWindow显示的位置
            isPopupWindowShow = true;
        }
    }

    /**
     * Renders userInfos in the popup, masking phone numbers the same way initView does.
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the account string rather than the UserInfo object.
            return userInfos.get(position).getUserAccount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(UIManager.getLayout(mContext, "by_tv_lv_account"), null);
            TextView itemTV = (TextView) layout.findViewById(UIManager.getID(mContext, "by_tv_item"));
            StringBuilder sb_account = new StringBuilder(userInfos.get(position).getUserAccount());
            if (ValidatorUtil.validatePhoneNum(userInfos.get(position).getUserAccount())) {
                sb_account.replace(3, 7, "****");
            }
            itemTV.setText(sb_account.toString());
            layout.setBackgroundResource(UIManager.getDrawable(mContext, "by_selector_lv_item_account"));
            return layout;
        }
    }

    /**
     * The unmasked account and password come from userInfos at the clicked position. The displayed
     * account comes from the row text, which getView has already masked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView itemTV = (TextView) view.findViewById(UIManager.getID(mContext,"by_tv_item"));
        currentAccount = userInfos.get(position).getUserAccount();
        currentPsw = userInfos.get(position).getPassword();
        StringBuilder sb_psw = new StringBuilder(userInfos.get(position).getPassword());
        StringBuilder sb_account = new StringBuilder(itemTV.getText().toString());
        if (ValidatorUtil.validatePhoneNum(itemTV.getText().toString())) {
            sb_account.replace(3, 7, "****");
        }
        // The password field always gets six asterisks, even for an empty stored password, because
        // replacing the range 0 to 0 of an empty builder inserts the mask.
        sb_psw.replace(0, sb_psw.length(), "******");
        newui_etx_phone_account.setText(sb_account.toString());
        newui_etx_login_password.setText(sb_psw.toString());
        popupWindow.dismiss();
        isPopupWindowShow = false;
    }
}
