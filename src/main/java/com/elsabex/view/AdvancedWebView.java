/*
 * WebView whose host screen forwards lifecycle and back-key calls to it. onDestroy detaches the
 * view and frees it, and onBackPressed steps back through the page history before letting the host
 * handle the key.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * WebView 扩展：跟随页面(Activity/Fragment)的生命周期，以及返回键回退网页历史.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面销毁时调用：从父布局移除并释放 WebView.
     */
    public void onDestroy() {
        // The view is removed from its parent before destroy, so the hierarchy no longer holds a
        // destroyed WebView.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * 页面的 onActivityResult 转交到这里。此 WebView 不自行发起任何 Activity(如文件选择)，
     * 所以没有需要接收的结果.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 返回键处理.
     *
     * @return false 表示已在网页历史中后退一步(返回键已被消费)；true 表示没有历史可退
     */
    public boolean onBackPressed() {
        // The host should run its own back handling only on true. For example, after opening two
        // pages the first press goes back one page and returns false, and the next press returns
        // true.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}
