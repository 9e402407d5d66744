/*
 * Checks the share intents ShareUtil builds for two share targets. First both target packages are
 * registered with the package manager. A share given a title, text and link then puts the title in
 * EXTRA_SUBJECT and appends the link to the text after one space. A share given only text sends
 * that text with no subject.
 */
package com.elsabex.share;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ShareUtil: the link joins a text that lacks it, and a title becomes the subject. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void linkIsAddedToTextAndTitleIsTheSubject() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers both target packages with the shadow package manager before any share is
        // attempted.
        for (String p : new String[]{"com.sina.weibo", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ShareUtil share = ShareUtil.getInstance(app);
        // Title "wt" and text "w" with a link: the text sent is "w", one space, then the link.
        share.initWechat("wt", "w", null, "http://w/");
        share.share_wechat(app);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals("wt", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("w http://w/", i.getStringExtra(Intent.EXTRA_TEXT));
        // A null title leaves EXTRA_SUBJECT unset rather than empty.
        share.initSina("s", null);
        share.share_sina(app);
        i = shadowOf(app).getNextStartedActivity();
        assertFalse(i.hasExtra(Intent.EXTRA_SUBJECT));
        assertEquals("s", i.getStringExtra(Intent.EXTRA_TEXT));
    }
}
