package com.elsabex.share;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ShareUtil: a plain-text ACTION_SEND to each platform's app, the chooser, and the missing-app toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    private Application app;
    private ShareUtil share;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        share = ShareUtil.getInstance(app);
        share.initSina("s", null);
        share.initWechat("wt", "w", null, "http://w/");
        share.initQzone("zt", "http://z/", "z", null);
        share.initQQ("qt", "http://q/", "q", null);
        share.initMoreOthers("mt", "m");
    }

    private void sent(String pkg, String cls, String subject, String text) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals(pkg, cls == null ? i.getPackage() : i.getComponent().getPackageName());
        if (cls != null) assertEquals(cls, i.getComponent().getClassName());
        assertEquals(subject, i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachPlatformGetsItsTextAndChooserTheRest() {
        for (String p : new String[]{"com.sina.weibo", "com.tencent.mm", "com.qzone", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        share.share_sina(app);
        sent("com.sina.weibo", null, null, "s");
        share.share_wechat(app);
        sent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "wt", "w http://w/");
        share.share_wechatMoments(app);
        sent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "wt", "w http://w/");
        share.share_qzone(app);
        sent("com.qzone", null, "zt", "z http://z/");
        share.share_qq(app);
        sent("com.tencent.mobileqq", null, "qt", "q http://q/");

        share.share_moreOthers(app);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("m", inner.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mt", inner.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void missingAppOnlyShowsToast() {
        share.share_wechat(app);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        share.share_qq(app);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
