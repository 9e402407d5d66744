/*
 * Hosts one WebView and a progress bar in an activity, and subclasses supply what it loads.
 * onMBaseCreate inflates the layout, looks up both views and installs the clients, which keep
 * navigation inside the WebView, drive the progress bar and copy page titles to the toolbar. The
 * lifecycle overrides pass resume, pause and destroy on to the WebView.
 */
package com.elsabex.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elsabex.MBaseToolbarActivity;
import com.elsabex.zongzi.R;

/**
 * 网页界面基类: 布局为一个 WebView 加一条进度条.
 * 链接在本 WebView 内打开, 网页标题显示为 Toolbar 标题, 返回键先后退网页历史.
 * 子类在 onMBaseBundleCreate 等处用 {@link #webView} 加载地址.
 */
public abstract class MBaseWebViewActivity extends MBaseToolbarActivity {

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.mbase_webview_act_layout);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false: 链接留在本 WebView 中打开
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar, and any other value shows it again, so the next page
                // load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setMBaseTitle(title);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 有网页历史时先后退, 没有时关闭界面
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is assigned only in onMBaseCreate, so each lifecycle override checks it for null
        // first.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // A destroyed WebView must not be used again, so this runs as the last step before
            // super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }
}
