package com.solnevik.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnevik.core.utils.LogUtil;

/**
 * Web view of the SDK's H5 pages (pay page, links): JavaScript on, http(s) links stay inside,
 * other schemes (weixin://, alipays://, tel: ...) go to the app that handles them.
 */
public class BaseWebView extends WebView {

	public BaseWebView(Context context) {
		super(context);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient());
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Plain web links stay in this view: returning false lets the WebView load them
				// itself.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// NEW_TASK lets the start succeed even when the view was built from a context
					// that is not an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} catch (Exception e) {
					LogUtil.e("BaseWebView no app for " + url);
				}
				return true;
			}
		});
	}
}
