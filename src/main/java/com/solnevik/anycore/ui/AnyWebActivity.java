/*
 * Shows one web page in a BaseWebView: onCreate sets the layout, reads the URL from the launching
 * Intent, then loads it. The back key steps back through the page's history before it closes the
 * screen.
 */
package com.solnevik.anycore.ui;

import android.os.Bundle;

import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.ResourceUtils;

/**
 * Runs the H5 game given in the "h5Url" extra.
 */
public class AnyWebActivity extends BaseActivity {
    private BaseWebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks up the webview inside
        // it.
        setContentView(ResourceUtils.getLayoutId(this, "any_webview"));
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        mUrl = getIntent().getStringExtra("h5Url");
    }

    @Override
    protected void initView() {
        mWebView = (BaseWebView) findViewById(ResourceUtils.getId(this, "webview"));
        LogUtil.d(getClass().getSimpleName() + " url = " + mUrl);
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
