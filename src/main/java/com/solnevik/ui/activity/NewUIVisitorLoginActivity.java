/*
 * Runs the visitor entry screen. It either fetches an offered account and password from the
 * account manager or, when the user store already returns a value, shows the registration title
 * instead. It then registers the account and logs in with the SDK's shared login callback.
 * onCreate runs initView, initVariable and initListener in that order, so the views exist before
 * the callbacks and listeners use them. A fetched offer can register itself at once or after a
 * delay read from preferences. A successful registration saves an image of the layout before
 * logging in, which is why registration requires write-storage permission.
 */
package com.solnevik.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.core.UnionApplication;
import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.interfaces.ExitCallBack;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.utils.FileUtils;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.TimeUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseActivity;
import com.solnevik.ui.base.OnMultiClickListener;

/**
 * Most controls report through onClick, which matches the clicked view's id; the show-password box
 * reports through onCheckedChanged.
 */
public class NewUIVisitorLoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private TextView newui_tv_account_login;
    private TextView newui_tv_phone_register;
    private Button newui_btn_phone_enter_game;
    private ImageButton passwordClearImgBtn;
    private ImageView newui_iv_contact;
    private EditText accountEtx;
    private ImageButton accountFreshImgBtn;
    private EditText passwordEtx;
    private Context mContext;
    private AccountManager mAccountManager;
    private TextView registerInstructionTv;
    private CheckBox passwordChk;
    private String password;
    private String account;
    /**
     * Root layout whose drawing cache saveBitmap turns into the saved image.
     */
    private View view;
    /**
     * SDK-wide login callback, passed to login after a successful registration and told of a
     * failure when the user quits through the exit dialog.
     */
    private UnionCallBack<LoginResponse> unionCallBack;
    private  CheckBox agreementChk;
    private  TextView agreementTv;
    private  TextView ActivityTitle;
    /**
     * Null until an offer arrives with a positive delay; cancelled after a successful registration
     * and in onStop so it cannot register while the screen is hidden.
     */
    private CountDownTimer countDownTimer;

    private UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ids are resolved by name through UIManager, so these strings must match the
        // resource names exactly.
        setContentView(UIManager.getLayout(this, "newui_fragment_visitorlogin"));
        // mContext must be set before initView, which passes it to UIManager for several ids.
        mContext = this;
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        view=findViewById(UIManager.getID(this,"ll_visitorlogin"));
        accountEtx = (EditText)findViewById(UIManager.getID(this, "newui_etx_phone_account"));
        passwordEtx = (EditText)findViewById(UIManager.getID(this,"newui_etx_login_password"));
        newui_btn_phone_enter_game = (Button)findViewById(UIManager.getID(this,"newui_btn_phone_enter_game"));
        newui_tv_account_login=(TextView) findViewById(UIManager.getID(this,"newui_tv_account_login"));
        newui_tv_phone_register=(TextView) findViewById(UIManager.getID(this,"newui_tv_phone_register"));
        agreementChk = (CheckBox) findViewById(UIManager.getID(mContext, "by_chk_agreement"));
        agreementTv = (TextView) findViewById(UIManager.getID(mContext, "by_tv_protocol"));
        accountFreshImgBtn = (ImageButton) findViewById(UIManager.getID(this, "newui_imgBtn_account_fresh"));
        passwordClearImgBtn = (ImageButton) findViewById(UIManager.getID(this, "newui_imgBtn_password_clear"));
        passwordChk=  (CheckBox) findViewById(UIManager.getID(mContext, "by_chk_password"));
        registerInstructionTv = (TextView) findViewById(UIManager.getID(mContext, "by_tv_register_instruction"));
        newui_iv_contact=(ImageView) findViewById(UIManager.getID(this,"newui_iv_contact"));
        ActivityTitle = (TextView)findViewById(UIManager.getID(mContext, "newui_tv_activity_title"));
        mAccountManager = new AccountManager();

    }

    @Override
    protected void initVariable() {
        unionCallBack = UnionSDK.sLoginInnerCallback;
        mAccountManager = new AccountManager();
        userDao = UserDao.getInstance(this);

        // Looked up with the key "cur". An empty result shows the visitor title, hides the
        // show-password box and fetches an offer. Otherwise the registration title is shown, the
        // refresh button is hidden and no offer is fetched.
        String account = userDao.findPassword("cur");
        if(TextUtils.isEmpty(account)){
            ActivityTitle.setText("游客进入");
            passwordChk.setVisibility(View.GONE);
            getRegisterInfo();
        }else{
            ActivityTitle.setText("账号注册");
            accountFreshImgBtn.setVisibility(View.GONE);
        }


    }
    @Override
    protected void initListener() {
        newui_btn_phone_enter_game.setOnClickListener(this);
        // Each text link opens another screen and finishes this one, so back navigation does not
        // return here; these links use OnMultiClickListener rather than this activity's onClick.
        newui_tv_account_login.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UiUtil.startActivity(NewUIVisitorLoginActivity.this,NewUILoginActivity.class);
                NewUIVisitorLoginActivity.this.finish();
            }
        });
        newui_tv_phone_register.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UiUtil.startActivity(NewUIVisitorLoginActivity.this,NewUIPhoneRegisterActivity.class);
                NewUIVisitorLoginActivity.this.finish();
            }
        });
        passwordClearImgBtn.setOnClickListener(this);
        accountFreshImgBtn.setOnClickListener(this);
        passwordChk.setOnCheckedChangeListener(this);
        agreementTv.setOnClickListener(this);
        newui_iv_contact.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Every click first passes through UiUtil.onClick; then the branch whose view id matches
        // runs.
        UiUtil.onClick(this, v);
        int id = v.getId();
        if(id == accountFreshImgBtn.getId()){
            freshAccount();
        }else if(id == passwordClearImgBtn.getId()){
            clearPassword();
        }else if (id == newui_btn_phone_enter_game.getId()) {//进入游戏
            register();
        } else if (id == agreementTv.getId()) {
            UiUtil.startActivity(this, ProtocolActivity.class);
        } else if (id == newui_iv_contact.getId()) {
            UiUtil.startActivity(this,NewUIContactActivity.class);
        }

    }
    @Override
    public void onBackPressed() {
        // Back does not simply close the screen; it goes through the SDK exit flow instead.
        exit();
    }
    private void exit(){
        UnionSDK.getInstance().exit(this, new ExitCallBack() {
            @Override
            public void onExitGame() {
                if(unionCallBack != null){
                    unionCallBack.onFailure("onBackPressed");
                }

                NewUIVisitorLoginActivity.this.finish();
                System.exit(0);

            }
            @Override
            public void onContinueGame() {

            }
        });
    }
    /**
     * Requests an offered account. Both outcomes are posted to the UI thread because the callback
     * may arrive on another thread. The fields are filled before any automatic registration reads
     * them.
     */
    private void getRegisterInfo() {
        mAccountManager.getRegisterInfo(new UnionCallBack<UserInfo>() {
            @Override
            public String onSuccess(final UserInfo userInfo) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accountEtx.setText(userInfo.getUserAccount());
                        passwordEtx.setText(userInfo.getPassword());
                        registerInstructionTv.setVisibility(View.VISIBLE);
                        passwordEtx.setVisibility(View.VISIBLE);
                        passwordChk.setVisibility(View.GONE);

                        // Delay in seconds: 0 registers at once, and any positive value other than
                        // 99 starts a countdown. A value of 99 or a negative value leaves
                        // registration to the enter button. For example, 5 gives a 5000 ms timer
                        // with 1000 ms ticks, whose onFinish calls register.
                        int registerSec = PreferenceUtil.getInt(UnionApplication.getContext(),"autoRegistSec");

                        if(registerSec == 0){
                            register();
                        }else if(registerSec > 0 && registerSec != 99){
                            // A refresh during a running countdown replaces it, so only the
                            // offered account shown now is registered.
                            if(countDownTimer != null){
                                countDownTimer.cancel();
                            }
                            countDownTimer = new CountDownTimer(registerSec * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    register();
                                }
                            }.start();
                        }
                    }
                });
                return null;
            }

            @Override
            public void onFailure(final String msg) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToast(mContext, msg);
                    }
                });
            }
        });
    }

    /**
     * Proceeds only with the agreement box ticked and write-storage permission granted. Without
     * permission it shows a long toast and calls UiUtil.toSettingDetail. Without the agreement it
     * shows a short toast.
     */
    private void register() {

        if(agreementChk.isChecked()){
            boolean hasWriteStorePermission = false;
            if (ContextCompat.checkSelfPermission(NewUIVisitorLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                hasWriteStorePermission = true;
            }
            if (hasWriteStorePermission) {
                // Values are read from the fields at call time, so a countdown registers whatever
                // the fields hold when it fires, including edits made after the offer arrived.
                account = accountEtx.getText().toString();
                password = passwordEtx.getText().toString();
                // Invalid input stops here before any request is made.
                if(!UiUtil.validateInput(this, account, password)){
                    return;
                }
                final UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(account);
                userInfo.setPassword(password);
                userInfo.setRegister(true);
                mAccountManager.register(userInfo, new UnionCallBack() {
                    @Override
                    public String onSuccess(Object result) {
                        // Only the image capture is posted to the UI thread, since it reads the
                        // view's drawing cache. Login starts directly in the callback with the
                        // same account and password that were just registered.
                        NewUIVisitorLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmap();
                            }
                        });
                        mAccountManager.login(mContext, userInfo, unionCallBack);
                        // Cancelling here keeps a running countdown from registering the same
                        // account a second time.
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(String msg) {
                        UiUtil.showShortToastOnUiThread(mContext, msg);
                    }
                });

            } else {
                NewUIVisitorLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showLongToast(NewUIVisitorLoginActivity.this, "没有权限，请在设置中心打开读写存储卡权限");
                    }
                });
                UiUtil.toSettingDetail(NewUIVisitorLoginActivity.this);
            }

        }else{
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }

    /**
     * Builds the root layout's drawing cache and copies it into a new bitmap. It saves the bitmap
     * under a fixed prefix plus the current Unix time string, then reports the outcome in a long
     * toast.
     */
    private void saveBitmap() {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        boolean saveSuccess = FileUtils.saveBitmap( "oneKeyRegisterAccount_" + TimeUtil.unixTimeString(), bitmap);
        if(saveSuccess){
            UiUtil.showLongToast(NewUIVisitorLoginActivity.this, "保存截图成功!!!");
        }else {
            UiUtil.showLongToast(NewUIVisitorLoginActivity.this, "保存截图失败!!!");
        }

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d("buttonView.getId() = " + buttonView.getId()+ isChecked);
        // Only the show-password box is registered with this listener; its checked state decides
        // whether passwordEtx shows plain text.
        if(buttonView.getId() == passwordChk.getId()){
            UiUtil.setPasswordVisibility(isChecked, passwordEtx);
        }

    }
    /**
     * Empties the password so the user can type one: editing is re-enabled, the hint is restored,
     * the clear button disappears and the show-password box appears already checked.
     */
    private void clearPassword(){
        passwordEtx.setFocusableInTouchMode(true);
        passwordEtx.setText("");
        passwordEtx.setHint(UIManager.getString(mContext, "by_password_instruction"));
        passwordEtx.setFocusableInTouchMode(true);
        passwordEtx.setCursorVisible(true);
        passwordEtx.setSelection(0);
        passwordClearImgBtn.setVisibility(View.GONE);
        passwordChk.setVisibility(View.VISIBLE);
        passwordChk.setChecked(true);

    }
    /**
     * Locks the password field against touch editing and requests a new offer. The offer replaces
     * both fields and, depending on the delay setting, may register itself.
     */
    private void freshAccount(){
        passwordChk.setChecked(true);
        passwordEtx.setFocusableInTouchMode(false);
        passwordEtx.setCursorVisible(false);
        getRegisterInfo();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the countdown when the screen leaves the foreground prevents a hidden
        // registration. No shown method restarts it on return, so registration is then left to the
        // enter button or a refresh.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
