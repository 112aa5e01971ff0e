/*
 * Hosts AnyServiceFragment in a container layout whose back button finishes the activity. Layouts
 * and view ids are looked up by name through ResourceUtils.
 */
package com.solnevik.anycore.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solnevik.anycore.utils.ResourceUtils;

/**
 * 客服中心：承载 AnyServiceFragment（激活时保存的客服联系方式列表）
 */
public class AnyServiceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initListener();
    }

    private void initView(Bundle savedInstanceState) {
        setContentView(ResourceUtils.getLayoutId(this, "any_activity_container_fragment"));
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it would throw away the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceUtils.getId(this, "any_flyt_fragment_container"), new AnyServiceFragment())
                    .commit();
        }
    }

    private void initListener() {
        findViewById(ResourceUtils.getId(this, "any_flyt_fragment_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
