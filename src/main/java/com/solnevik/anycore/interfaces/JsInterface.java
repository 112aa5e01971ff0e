package com.solnevik.anycore.interfaces;

import com.solnevik.anycore.ui.BaseWebView;

/**
 * A JavaScript interface object bound to the WebView it is added to.
 */
public interface JsInterface {

    /**
     * Receives the WebView this object has been added to.
     */
    void setWebView(BaseWebView webView);
}
