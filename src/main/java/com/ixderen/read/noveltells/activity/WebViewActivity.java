/*
 * initView sets up the WebView so links open inside it and each page's title goes into the title
 * bar. initData loads the URL from the "result" extra and skips the load when the extra is empty
 * or missing. Back walks the page history before leaving the screen, and onDestroy frees the
 * WebView.
 */
package com.ixderen.read.noveltells.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Shows the web page whose URL comes in the extra "result", titled with the page's own title.
 */
public class WebViewActivity extends BaseActivity {
    private TitleViewStyle1 titleView;
    private WebView webView;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.webview);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs each time a loaded page reports its title, so the bar follows navigation
                // between pages.
                titleView.setTitle(title);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("result");
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back moves to the previous page while one exists; only at the first page does it close
        // the screen.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
