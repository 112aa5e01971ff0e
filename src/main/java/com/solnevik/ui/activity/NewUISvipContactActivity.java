/*
 * Shows the signed-in user's dedicated service contact (name, WeChat, QQ and WeChat QR code)
 * together with an optional notice and "view" link passed in by the Intent that starts the screen.
 * onCreate binds the views first, then initVariable reads the stored access token, requests the
 * user info asynchronously and reads the Intent extras. The callback posts initData to the UI
 * thread, which fills the views and attaches the contact click handlers. Tapping WeChat or QQ
 * copies the value and, if that succeeds, opens a full-window popup offering to launch that app.
 * Long-pressing the QR code saves it as an image, and the "view" link dispatches on the open code
 * or relaunches the host app. The fields qq, wx, open_value, uid and gd_id are shared between the
 * async fill and the later click handlers.
 */
package com.solnevik.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnevik.core.UnionApplication;
import com.solnevik.core.UnionSDK;
import com.solnevik.core.common.bean.SdkInfo;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.utils.FileUtils;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.core.utils.UiUtil;
import com.solnevik.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * A single onClick serves the WeChat text, the QQ text and the "view" link, telling them apart by
 * view id.
 */
public class NewUISvipContactActivity extends BaseActivity implements View.OnClickListener{
    private TextView SVipName;
    private ImageView SVipQRCode;
    private TextView SVipWX;
    private TextView SVipQQ;

    /**
     * These stay empty until initData copies them from the user info; wx also becomes part of the
     * saved QR file name.
     */
    private String qq = "";
    private String wx = "";
    private String kefuName = "";
    private String qrcode = "";

    private String notiContent = "";//消息页面的内容
    private String open = "";//跳转类型，点击去查看后跳转的类型 2是内置浏览器，3是外置浏览器，4是QQ聊天，5是电话访问
    private String open_value = "";//跳转的链接或号码
    /**
     * uid and gd_id come from the Intent and replace the ${uid} and ${jg_id} placeholders in the
     * link.
     */
    private String uid = "";
    private String gd_id = "";

    /**
     * Holds the copy-hint popup currently shown; each showWXDialog call replaces it, and cancel
     * dismisses it and clears it.
     */
    private PopupWindow popupWindow;

    private LinearLayout newui_ll_vipinfo;
    private TextView newui_tv_no_vip;

    private TextView newui_tv_svip_noti_content;//消息内容的TextView
    private TextView newui_tv_svip_activity;//展示活动的“去查看”
    private ImageView newui_iv_hoshline;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initVariable, because initData writes into the views it looks
        // up.
        setContentView(UIManager.getLayout(this, "newui_svip_contact"));
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        ImageView newui_iv_close = (ImageView) findViewById(UIManager.getID(this,"newui_iv_close"));
        newui_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SVipName = (TextView) findViewById(UIManager.getID(this,"newui_tv_svip_name"));
        SVipQRCode = (ImageView) findViewById(UIManager.getID(this,"newui_tv_svip_qrcode"));
        SVipWX = (TextView) findViewById(UIManager.getID(this,"newui_tv_svip_wx"));
        SVipQQ = (TextView) findViewById(UIManager.getID(this,"newui_tv_svip_qq"));

        newui_tv_svip_noti_content = (TextView) findViewById(UIManager.getID(this,"newui_tv_svip_noti_content"));
        newui_tv_svip_noti_content.setMovementMethod(new ScrollingMovementMethod());//支持滑动
        newui_tv_svip_activity = (TextView) findViewById(UIManager.getID(this,"newui_tv_svip_activity"));
        newui_iv_hoshline = (ImageView) findViewById(UIManager.getID(this,"newui_iv_hoshline"));
        newui_tv_no_vip = (TextView) findViewById(UIManager.getID(this,"newui_tv_no_vip"));
        newui_ll_vipinfo = (LinearLayout) findViewById(UIManager.getID(this,"newui_ll_vipinfo"));

    }

    @Override
    protected void initVariable() {
        String token = PreferenceUtil.getString(UnionApplication.getContext(), "access_token");
        // Without a token the screen closes; nothing is requested.
        if (TextUtils.isEmpty(token)) {
            UiUtil.showShortToast(this, "请重新登录");
            LogUtil.e("please re login.");
            finish();
            return;
        }
        // onSuccess is posted to the UI thread because it touches views; initData reads
        // notiContent and open_value, which are only assigned further down, after the request has
        // been issued.
        UnionSDK.getInstance().getUserInfo(token, new UnionCallBack<UserCenter>() {
            @Override
            public String onSuccess(final UserCenter userCenter) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(userCenter);
                    }
                });
                return null;
            }

            // On failure nothing changes: the contact views keep their layout defaults and get no
            // click listeners.
            @Override
            public void onFailure(String msg) {
            }
        }, this);
        //获取启动时传递的数据
        notiContent = getIntent().getStringExtra("notiContent");//消息内容
        open = getIntent().getStringExtra("open");//2：内置webview  3：外置浏览器  4：qq聊天  5：电话聊天
        open_value = getIntent().getStringExtra("open_value");//活动展示的跳转
        uid = getIntent().getStringExtra("uid");
        gd_id = getIntent().getStringExtra("gd_id");
        LogUtil.e("SVIP_Noti==" + notiContent + "," + open_value + "," + uid + "," + gd_id + "," + open_value);

    }

    private void initData(UserCenter userCenter) {
        qq = userCenter.getQq();
        wx = userCenter.getWechat();
        kefuName = userCenter.getGm_name();
        qrcode = userCenter.getWechat_qrcode();
        // If any of the four fields is null or empty, the contact block is hidden and the
        // no-service text is shown. For example, qq "12345" with an empty wx hides the block.
        if (qq == null || qq.equals("") || wx == null || wx.equals("")||kefuName==null||kefuName.equals("")|| qrcode==null || qrcode.equals("")){
            newui_ll_vipinfo.setVisibility(View.GONE);
            newui_tv_no_vip.setVisibility(View.VISIBLE);
        }
        // The texts are set even when the block is hidden; a null field is concatenated as the
        // text null.
        SVipQQ.setText("添加QQ" + "\n" + qq);
        SVipWX.setText("添加微信" + "\n" + wx);
        SVipName.setText("专属客服：" + kefuName);
        // Picasso fetches the QR image asynchronously; with an empty URL no load is started.
        if (!TextUtils.isEmpty(qrcode)) {
            Picasso.with(this)
                    .load(qrcode)
                    .into(SVipQRCode);
        }
        SVipWX.setOnClickListener(this);
        SVipQQ.setOnClickListener(this);
        // Returning false leaves the long press unconsumed.
        SVipQRCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmap();
                    }
                });
                return false;
            }
        });
        //公告设置
        if (!TextUtils.isEmpty(notiContent)){
            LinearLayout newui_ll_noti = (LinearLayout)findViewById(UIManager.getID(this,"newui_ll_noti"));
            newui_ll_noti.setVisibility(View.VISIBLE);
            newui_iv_hoshline.setVisibility(View.VISIBLE);
        }
        newui_tv_svip_noti_content.setText(notiContent);
        if (TextUtils.isEmpty(open_value)){
            newui_tv_svip_activity.setVisibility(View.GONE);
        }else {
            newui_tv_svip_activity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存二维码图片
     */
    private void saveBitmap() {
        // Copies the view's drawing cache into a new Bitmap and saves it under "VIP_" plus the
        // WeChat id. For example, wx "abc" gives "VIP_abc". The toast reflects FileUtils' boolean
        // result.
        SVipQRCode.setDrawingCacheEnabled(true);
        SVipQRCode.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(SVipQRCode.getDrawingCache());
        if (FileUtils.saveBitmap("VIP_" + wx, bitmap)) {
            UiUtil.showLongToast(this, "保存二维码成功!!!");
        } else {
            UiUtil.showLongToast(this, "保存二维码失败!!!");
        }
    }

    @Override
    protected void initListener() {
        // Only the link gets its listener here; the WeChat and QQ listeners are attached in
        // initData, so until the user info arrives, tapping them does nothing.
        newui_tv_svip_activity.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == SVipWX.getId()) {
            try {
                // An exception from copying is only printed, with no toast and no popup.
                boolean isCopied = UiUtil.copy(this, wx);
                if (isCopied) {
                    UiUtil.showLongToast(this, "已复制到剪切板");
                    //弹出跳转微信的提示框
                    showWXDialog(wx, 1);
                } else {
                    UiUtil.showLongToast(this, "复制失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == SVipQQ.getId()) {
            try {
                boolean isCopied = UiUtil.copy(this, qq);
                if (isCopied) {
                    UiUtil.showLongToast(this, "已复制到剪切板");
                    // Type 2 switches the popup to its QQ wording and QQ launch.
                    showWXDialog(qq, 2);
                } else {
                    UiUtil.showLongToast(this, "复制失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == newui_tv_svip_activity.getId()) {//点击去查看，进入到相应的活动
            if (!TextUtils.isEmpty(open_value)) {
            Intent intent = new Intent();
            // Open codes: 2 opens the in-app web page, 3 the external browser, 4 a QQ chat and 5
            // the dialer.
            if (open.equals("2")) {
                // Placeholders are replaced only when at least one is present. For example,
                // "page?u=${uid}" with uid "7" becomes "page?u=7". The rewritten value is stored
                // back into open_value.
                if (open_value.contains("${uid}") || open_value.contains("${appid}") || open_value.contains("${jg_id}")) {
                    open_value = initUrlParams(open_value);
                }
                intent.setClass(this, CustomWebActivity.class);
                intent.putExtra("h5Url", open_value);
            } else if (open.equals("3")) {
                if (open_value.contains("${uid}") || open_value.contains("${appid}") || open_value.contains("${jg_id}")) {
                    open_value = initUrlParams(open_value);
                }
                Uri uri = Uri.parse(open_value);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
            } else if (open.equals("4")) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + open_value;
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else if (open.equals("5")) {
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the number in the dialer; it does not place the call.
                Uri data = Uri.parse("tel:" + open_value);
                intent.setData(data);
            }
            // The flag is added for every open type. An unknown type, or a QQ or dialer link with no
            // app to open it, finds no activity; the screen then stays as it is.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            }else {
                // With no link, the view action restarts the host app from its launch intent, with
                // the package name taken from SdkInfo, in a new task.
                Intent intent = new Intent();
                String packageName = SdkInfo.getInstance().getPackageName();
                intent = getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    //处理点击去查看，链接后的替换
    private String initUrlParams(String url) {
        // String.replace substitutes every occurrence of each placeholder, in the order uid,
        // appid, jg_id.
        String appid = SdkInfo.getInstance().getAppId();
        url = url.replace("${uid}", uid).replace("${appid}", appid).replace("${jg_id}", gd_id);
        return url;
    }

    /**
     * type 1 builds the WeChat popup and type 2 the QQ popup. The layout is inflated fresh on each
     * call.
     */
    private void showWXDialog(final String wxName, final int type) {
        View view = LayoutInflater.from(this).inflate(UIManager.getLayout(this, "newui_dialog_to_wx_hint"), null
        );
        TextView tv_hint = (TextView) view.findViewById(UIManager.getID(this, "tv_newui_ex_hint"));
        TextView submit = (TextView) view.findViewById(UIManager.getID(this, "tv_to_wx"));
        // For QQ, the title, hint and button text are overridden; for WeChat, only the hint is
        // set, and the title and button keep their layout text.
        if (type == 2) {
            TextView dialog_title = (TextView) view.findViewById(UIManager.getID(this, "newui_hint_title"));
            dialog_title.setText("已为您复制QQ号");
            String hint = getResources().getString(UIManager.getString(this, "newui_svip_qq_hint"));
            tv_hint.setText(hint);
            submit.setText("打开QQ");
        } else {
            String hint = getResources().getString(UIManager.getString(this, "newui_svip_wx_hint"));
            tv_hint.setText(hint);
        }
        TextView tv_cancel = (TextView) view.findViewById(UIManager.getID(this, "tv_cancel"));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference is cleared after dismissal, so the next copy creates a new popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    //微信
                    boolean isInstalled = UiUtil.isWeixinAvilible(NewUISvipContactActivity.this);
                    if (isInstalled) {
                        //跳入微信
                        Intent intent = new Intent();
                        // After the install check, WeChat is started through its explicit launcher
                        // component as a main/launcher intent in a new task.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } else {
                        //没有安装微信
                        UiUtil.showLongToast(NewUISvipContactActivity.this, "请先安装微信");
                    }
                } else {
                    boolean isInstalled = UiUtil.isQQAvilible(NewUISvipContactActivity.this);
                    if (isInstalled) {
                        //打开QQ
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                        startActivity(intent);
                    } else {
                        UiUtil.showLongToast(NewUISvipContactActivity.this, "请先安装");
                    }
                }
            }
        });

        // The popup fills the window and takes focus. ColorDrawable(0) makes its background fully
        // transparent. SVipName serves only as the anchor, and the popup is centered with no
        // offset.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(SVipName, Gravity.CENTER, 0, 0);
    }
}
