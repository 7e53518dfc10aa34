/*
 * The single callback that a JavaScript bridge object must implement; it receives a string tag
 * from the caller.
 */
package com.galmetra.android.defaults.app.business.x5;

/**
 * Base of the objects a page's JavaScript reaches through addJavascriptInterface; implementers add
 * their own @JavascriptInterface methods.
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
