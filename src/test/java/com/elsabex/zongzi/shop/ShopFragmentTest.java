/*
 * Opens tab 2 (ShopFragment) and inspects its WebView through Robolectric's ShadowWebView. The
 * first test reads the loaded URL before and after a login. The second calls the view's chrome
 * client, download listener and web view client directly, then checks the progress bar, the
 * started intent and the certificate error handler.
 */
package com.elsabex.zongzi.shop;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.EditText;

import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TabMainActivityTest;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab's address and key, reload after login, progress bar, downloads, certificate errors. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    /**
     * The shop address without a key; a key suffix is added once a user is bound.
     */
    private static final String SHOP = "https://www.shop.example/?0200001812517300_97";

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * No bind here, so the first load has no key. A login through LoginActivity with the server
     * running must make the open tab reload with the key appended.
     */
    @Test
    public void loadsShopThenReloadsWithKeyAfterLogin() throws Exception {
        TestEnv.server();
        ShadowWebView web = shadowOf(TabMainActivityTest.openTab(TabMainActivityTest.start(), 2, ShopFragment.class).webView);
        assertEquals(SHOP, web.getLastLoadedUrl());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(TestEnv.USER);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(TestEnv.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The test waits for the loaded URL to change, because the reload follows the login
        // request.
        TestEnv.waitFor(() -> !SHOP.equals(web.getLastLoadedUrl()));
        assertEquals(SHOP + "&key=sk" + TestEnv.USER, web.getLastLoadedUrl());
    }

    @Test
    public void progressDownloadsAndCertificateErrors() {
        TestEnv.bind();
        TabMainActivity a = TabMainActivityTest.start();
        ShopFragment shop = TabMainActivityTest.openTab(a, 2, ShopFragment.class);
        ShadowWebView web = shadowOf(shop.webView);
        assertEquals(SHOP + "&key=sk" + TestEnv.USER, web.getLastLoadedUrl());
        // Progress below 100 shows the bar with that exact value.
        web.getWebChromeClient().onProgressChanged(shop.webView, 40);
        assertEquals(View.VISIBLE, shop.progressBar.getVisibility());
        assertEquals(40, shop.progressBar.getProgress());
        // At 100 the bar is hidden with GONE.
        web.getWebChromeClient().onProgressChanged(shop.webView, 100);
        assertEquals(View.GONE, shop.progressBar.getVisibility());

        // Only the URL matters here; the other arguments are empty.
        web.getDownloadListener().onDownloadStart("http://www.shop.example/a.apk", "", "", "", 10);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://www.shop.example/a.apk"), view.getData());

        // A one-element array, so the anonymous handler can record the cancel call.
        boolean[] cancelled = {false};
        web.getWebViewClient().onReceivedSslError(shop.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, SHOP));
        // On an untrusted certificate the client cancels the load.
        assertTrue(cancelled[0]);
    }
}
