package com.solnevik.ui.Js;

import com.solnevik.ui.base.BaseWebView;

/**
 * An object a page's JavaScript calls; it is told the web view it serves before it is added.
 */
public interface JsInterface {

	/**
	 * Called before the object is exposed to the page, so the view is already set when scripts
	 * first call in.
	 */
	void setWebView(BaseWebView webView);
}
