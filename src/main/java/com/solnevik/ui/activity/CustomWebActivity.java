/*
 * Shows one web page in its own activity. The layout is found by resource name, the URL comes from
 * the starting Intent's h5Url extra, and back steps through the page history before the activity
 * closes.
 */
package com.solnevik.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solnevik.core.res.UIManager;
import com.solnevik.ui.base.BaseActivity;
import com.solnevik.ui.base.BaseWebView;

/**
 * 内置浏览器：打开 "h5Url" 指定的页面（SVIP 活动链接）
 */
public class CustomWebActivity extends BaseActivity {

    private BaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "by_activity_custom_webview"));
        // initView must run before initVariable, which loads the URL into the view that initView
        // finds.
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        webView = (BaseWebView) findViewById(UIManager.getID(this, "by_customWebview"));
    }

    @Override
    protected void initVariable() {
        webView.loadUrl(getIntent().getStringExtra("h5Url"));
    }

    @Override
    protected void initListener() {
        findViewById(UIManager.getID(this, "by_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes at once, whatever page history exists.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while history exists; only when there is none does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
