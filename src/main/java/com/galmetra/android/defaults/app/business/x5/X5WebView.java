/*
 * Both constructors end in initSettings, so a view created in code and one inflated from XML get
 * the same settings. The settings are applied right after the super constructor, before any page
 * is loaded.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 web view. The H5 pages it shows call into the app through JavaScript and keep
 * state in DOM storage, so both are switched on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
