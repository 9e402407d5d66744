/*
 * Web page screen without a toolbar: after the base class handles the launch bundle, it loads the
 * bundle's "url" extra into the inherited web view, or shows a toast when the extra is null or
 * empty.
 */
package com.elsabex.web;

import android.os.Bundle;
import android.widget.Toast;

/**
 * 不带 Toolbar 工具条的 Web 控制类
 *
 */
public class MBaseSimpleWebViewActivity extends MBaseWebViewActivity {
    @Override
    public int onCreateMBaseToolbarCustomView() {
        return 0;
    }

    @Override
    protected void onMBaseBundleCreate(Bundle extras) {
        super.onMBaseBundleCreate(extras);
        String url = extras.getString("url");
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "链接有误", Toast.LENGTH_SHORT).show();
        }
    }
}
