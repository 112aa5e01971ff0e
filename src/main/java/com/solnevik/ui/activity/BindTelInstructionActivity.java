/*
 * Shows a prompt to bind a phone number. The bind button closes this screen and opens
 * BindTelActivity with the access token and user id extras this screen was started with; the
 * cancel button only closes it.
 */
package com.solnevik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnevik.core.res.UIManager;
import com.solnevik.ui.base.BaseActivity;

public class BindTelInstructionActivity extends BaseActivity implements View.OnClickListener {

    private Button atOnceBindBtn;
    private Button btnCancel;
    private View inflaterView;

    /**
     * Extra keys shared with BindTelActivity, which reads both through these same constants, so a
     * change to either value applies to both screens.
     */
    public static String ACCESS_TOKEN = "access_token";
    public static String USER_ID = "uid";
    private String accessToken, uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this,
                "newui_bind_phone_instruction"));
        initVariable();
        initListener();

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        atOnceBindBtn = (Button) findViewById(UIManager.getID(this, "by_btn_at_once_bind"));
        accessToken = getIntent().getStringExtra(ACCESS_TOKEN);
        uid = getIntent().getStringExtra(USER_ID);
        btnCancel = (Button) findViewById(UIManager.getID(this,"newui_btn_to_cancel"));
    }


    @Override
    protected void initListener() {
        atOnceBindBtn.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == atOnceBindBtn.getId()) {
            // finish only schedules the close, so the next screen still starts, and this prompt is
            // not left on the back stack beneath the binding screen.
            finish();
            Intent intent = new Intent(BindTelInstructionActivity.this, BindTelActivity.class);
            intent.putExtra(ACCESS_TOKEN, accessToken);
            intent.putExtra(USER_ID, uid);
            startActivity(intent);
        } else if (v.getId() == btnCancel.getId()) {
            finish();
        }
    }
}
