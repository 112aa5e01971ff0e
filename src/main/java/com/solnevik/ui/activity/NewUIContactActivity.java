/*
 * Hosts the customer-service fragment in a simple window with a close button. The fragment does
 * the listing; this activity only places it and finishes when the close icon is tapped.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solnevik.core.res.UIManager;
import com.solnevik.ui.base.BaseFragmentActivity;
import com.solnevik.ui.floatview.NewUICustomerServiceFragment;

/**
 * 联系客服：登录前可打开，列出激活时保存的客服方式（在线客服、公众号、邮箱）
 */
public class NewUIContactActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "newui_activity_contact"));
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        // replace rather than add, so when onCreate runs again any fragment already in the
        // container is swapped out, not stacked.
        getSupportFragmentManager().beginTransaction()
                .replace(UIManager.getID(this, "by_container_layout_main_frame"), new NewUICustomerServiceFragment())
                .commit();
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void initListener() {
        findViewById(UIManager.getID(this, "newui_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
