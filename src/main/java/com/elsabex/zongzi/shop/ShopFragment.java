/*
 * Shows a shop web page in an AdvancedWebView inside a fragment, with the page address depending
 * on the shared Common.shop_key value. On view creation it sets the layout, registers for bus
 * events and calls Common.getUserInfo, then finds the views, configures the WebView and its
 * clients, and loads the page. The views must be found before settings and clients are applied,
 * since those steps dereference webView. A "shop_key_reset" event reloads the page with the
 * current key. Lifecycle, activity-result and back-press calls are forwarded to the WebView, and a
 * chrome client drives the progress bar.
 */
package com.elsabex.zongzi.shop;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elsabex.Common;
import com.elsabex.MBaseFragment;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.MBaseLog;
import com.elsabex.view.AdvancedWebView;
import com.elsabex.zongzi.R;

public class ShopFragment extends MBaseFragment {

    protected AdvancedWebView webView;
    protected ProgressBar progressBar;

    /**
     * Runs after setContentView so the layout's views exist to be looked up.
     */
    private void initView(){
        webView = (AdvancedWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.tab_fg_shop_layout);
        this.registerEventBus();
        Common.getUserInfo(getActivity());
        initView();
        initWebSettings();
        initClient();
        loadShopUrl();
    }

    /**
     * A null or empty key loads the base address; any other key is appended as a key query
     * parameter, with no encoding.
     */
    private void loadShopUrl() {
        if (webView != null) {
            if(Common.shop_key == null || "".equals(Common.shop_key)) {
                webView.loadUrl("https://www.shop.example/?0200001812517300_97");
            } else {
                webView.loadUrl("https://www.shop.example/?0200001812517300_97&key="+Common.shop_key+"");
            }
        }
    }

    @Override
    public void onEventMainThread(MBaseEvent event) {
        super.onEventMainThread(event);
        // Reloading here lets the page pick up a key that changed after the first load.
        if(event.getName().equals("shop_key_reset")) {
            loadShopUrl();
            MBaseLog.println(this, "重新加载url===="+"url=="+webView.getUrl());
        }
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        webView.onResume();
    }

    @Override
    protected void onMBasePause() {
        // The WebView is paused before the superclass, mirroring resume, where it is resumed
        // after.
        webView.onPause();
        super.onMBasePause();
    }

    @Override
    protected void onMBaseDestroyView() {
        // The WebView is destroyed before the superclass tears down the view that holds it.
        webView.onDestroy();
        super.onMBaseDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    private void initWebSettings() {
        // The page's viewport meta tag is honoured and its content is zoomed out to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    private void initClient() {
        webView.setWebViewClient(new MBaseWebViewClient());
        webView.setWebChromeClient(new MBaseWebChromeClient());
        webView.setDownloadListener(new MBaseDownloadListener());
    }

    /**
     * Not an override, so it only runs when something calls it; the result comes straight from
     * AdvancedWebView.onBackPressed.
     */
    public boolean onBackPressed() {
        return webView.onBackPressed();
    }

    public class MBaseWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false makes the WebView load every link itself.
            return false;
        }

        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load whose certificate check fails.
            handler.cancel();
        }
        
    }

    public class MBaseWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; any lower value shows it and sets its level, so each new
            // load shows it again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    public class MBaseDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Download links go to whatever app handles ACTION_VIEW for the URL instead of
                // being fetched inside the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

}
