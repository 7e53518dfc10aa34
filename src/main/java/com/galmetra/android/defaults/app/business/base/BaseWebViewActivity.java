/*
 * onCreate runs a fixed order: content layout, then the title bar from initTitleLayout, the title
 * target from showPageTitle, the chrome client, and finally initWebView. Any field these hooks use
 * must therefore be set before a subclass calls super.onCreate. The web view is destroyed in
 * onDestroy before the base class unregisters the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the screens that show an H5 page: a title bar from initTitleLayout above an X5WebView,
 * which is handed to initWebView to be set up and loaded. When showPageTitle returns a TextView,
 * it shows the page title: the app's name for the page where ShareUtil.getTitle knows the URL,
 * else the page's own title.
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

    private X5WebView mWebView;

    private TextView mPageTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_web_view_page);
        View titleLayout = initTitleLayout();
        // A null title layout leaves the container empty.
        if (titleLayout != null) {
            ((ViewGroup) findViewById(R.id.mc_web_title_container)).addView(titleLayout);
        }
        // This is read after initTitleLayout, so it may return a TextView inflated there.
        mPageTitleTv = showPageTitle();
        mWebView = findViewById(R.id.mc_web_view);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mPageTitleTv != null) {
                    String url = view.getUrl();
                    // A null URL skips the ShareUtil lookup. When the lookup gives null or empty,
                    // the page's own title is shown instead.
                    String urlTitle = url == null ? null : ShareUtil.getTitle(url);
                    mPageTitleTv.setText(StringUtils.isNotEmpty(urlTitle) ? urlTitle : title);
                }
            }
        });
        // Called last, so the chrome client is already installed when the subclass starts loading,
        // and the first title report is not missed.
        initWebView(mWebView);
    }

    /** The title bar shown above the page, or null for none. */
    protected abstract View initTitleLayout();

    /** The TextView that shows the page title, or null when the title is fixed. */
    protected abstract TextView showPageTitle();

    /** Sets up the web view and loads the page. */
    protected abstract void initWebView(@NonNull X5WebView webView);

    @Override
    protected void onDestroy() {
        // mWebView is set in onCreate. It is destroyed here, before super.onDestroy unregisters
        // the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
