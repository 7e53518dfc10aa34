/*
 * Fills in BaseWebViewActivity's three hooks: a bar with a back button and a title, the choice of
 * whether page titles drive that bar, and loading the "url" extra after LinkUtil.getLinkUrl adds
 * its parameters.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's general H5 screen. Extras: "url" (the page; the channel and device parameters are
 * added by LinkUtil.getLinkUrl) and optional "title" (a fixed title; without it the title bar
 * follows the page).
 */
public class AppWebViewActivity extends BaseWebViewActivity {

    /** Channel and channel id passed to the pages this screen opens (LinkUtil.getLinkUrl). */
    public static String channel = "";
    /**
     * Static and shared by every instance, so a value set for one page stays in effect for every
     * later page until it is replaced.
     */
    public static String channelId = "";

    /**
     * Set when a share to the colleague circle started from a page ends: true after a
     * successful publish, false when the user left the share screen.
     */
    public static boolean shareConfirm;

    private String url;

    private String title;

    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. The base onCreate calls initTitleLayout and
        // showPageTitle, and both of them use title.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTitleLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.mc_web_title_bar, null);
        initFinishBtn(view.findViewById(R.id.mc_web_title_back));
        mTitleTv = view.findViewById(R.id.mc_web_title_text);
        // With a fixed title the text is set once here. Without one it stays empty until the page
        // reports its title.
        if (StringUtils.isNotEmpty(title)) {
            mTitleTv.setText(title);
        }
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Returning null when a title was given stops the base class from overwriting it with page
        // titles.
        return StringUtils.isNotEmpty(title) ? null : mTitleTv;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        // Links open in this screen, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(LinkUtil.getLinkUrl(url));
    }
}
