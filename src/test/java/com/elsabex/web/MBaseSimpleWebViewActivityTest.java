/*
 * Opens MBaseSimpleWebViewActivity with a url extra and checks what it does. A non-empty url is
 * loaded into its webView and no toast appears. An empty one loads nothing and shows the toast
 * "链接有误".
 */
package com.elsabex.web;

import android.content.Intent;

import com.elsabex.zongzi.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen loads its url extra and only toasts on an empty one. */
@RunWith(RobolectricTestRunner.class)
public class MBaseSimpleWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    /**
     * Builds the activity through its full setup lifecycle, with the given value as the "url"
     * extra.
     */
    private static MBaseSimpleWebViewActivity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MBaseSimpleWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(MBaseSimpleWebViewActivity.class, i).setup().get();
    }

    @Test
    public void loadsUrlExtra() {
        assertEquals("http://www.ctrip.com/", shadowOf(open("http://www.ctrip.com/").webView).getLastLoadedUrl());
        // No toast appears when the url is usable.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUrlOnlyToasts() {
        assertNull(shadowOf(open("").webView).getLastLoadedUrl());
        assertEquals("链接有误", ShadowToast.getTextOfLatestToast());
    }
}
