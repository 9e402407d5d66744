/*
 * Opens tab 3 (PlatformFragment) on the host data with a bound user, then clicks each tile, the
 * banner, and each share dialog item. Tiles and the banner are checked through the url extra
 * handed to MBaseSimpleWebViewActivity. Share items are checked through the started intent, or,
 * when none starts, through the toast or the clipboard.
 */
package com.elsabex.zongzi.platform;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elsabex.web.MBaseSimpleWebViewActivity;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TabMainActivityTest;
import com.elsabex.zongzi.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal tab's tiles, banner, share dialog and copy. */
@RunWith(RobolectricTestRunner.class)
public class PlatformFragmentTest {
    /**
     * Expected in every share intent and on the clipboard.
     */
    private static final String TEXT = "我正在使用粽子在线电话，下载地址：http://vip.callapp.example/";
    /**
     * The shop key suffix: "sk" followed by the bound phone number.
     */
    private static final String KEY = "&key=sk" + TestEnv.USER;
    private TabMainActivity a;
    private View page;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
        TestEnv.bind();
        a = TabMainActivityTest.start();
        page = TabMainActivityTest.openTab(a, 3, PlatformFragment.class).getView();
    }

    /**
     * Takes the next started intent and asserts that it opens the web screen before returning its
     * url extra.
     */
    private String openedUrl() {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MBaseSimpleWebViewActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    @Test
    public void tilesAndBannerOpenTheirPages() {
        // Two tiles open the shop with the key appended; all other tiles open fixed addresses
        // without a key.
        String shop = "http://www.ipeanut.org/?0200001812517300_97" + KEY;
        Object[][] tiles = {{R.id.baidu_lay, "https://www.baidu.com/"}, {R.id.chihewanle_lay, "http://gz.meituan.com/"},
                {R.id.kuandi_lay, "http://www.kuaidi100.com/"}, {R.id.yingshi_lay, "http://v.2345.com/"},
                {R.id.toutiao_lay, "http://toutiao.com/"}, {R.id.ditu_lay, "http://ditu.amap.com/"},
                {R.id.game_lay, "http://game.2345.com/"}, {R.id.bbs_lay, "http://bbs.tianya.cn/"},
                {R.id.ad_icon, "http://game.2345.com/"}, {R.id.xiecheng_icon, "http://www.ctrip.com/"},
                {R.id.zongzi_icon, shop}, {R.id.zhaopin_icon, "http://www.zhaopin.com/"}, {R.id.miaosha_icon, shop}};
        for (Object[] t : tiles) {
            page.findViewById((Integer) t[0]).performClick();
            assertEquals(t[1], openedUrl());
        }
        View banner = ((ViewGroup) page.findViewById(R.id.autoViewPager)).getChildAt(0);
        // A down and an up 10 ms apart that move only two pixels are meant to count as a tap on
        // the first banner page rather than a swipe.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 22, 21, 0));
        String url = openedUrl();
        // Only the start of the URL and the key suffix are fixed; the part between them is not
        // checked.
        assertTrue(url, url.startsWith("http://www.ipeanut.org/navbar?opt=tableInfo&id=6462&") && url.endsWith(KEY));
    }

    private Intent share(int item) {
        page.findViewById(R.id.shareLay).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The adapter's own row view is passed, so the click looks like a tap on that row.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void shareItemsSendTheShareIntentsAndCopy() {
        // With no sharing app installed, item 0 starts nothing and shows a not-installed toast.
        assertNull(share(0));
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
        // Each row holds the package to install and either the activity class the intent must
        // target, or null when only the package is set.
        String[][] apps = {{"com.sina.weibo", null}, {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
                {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"}, {"com.qzone", null}, {"com.tencent.mobileqq", null}};
        for (int i = 0; i < apps.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i][0];
            // The package is installed just before its own share, and row i is clicked as item i.
            shadowOf(a.getPackageManager()).installPackage(info);
            Intent send = share(i);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
            // When no class is given, the intent's package is compared; otherwise the class name
            // of its component.
            assertEquals(apps[i][1] == null ? apps[i][0] : apps[i][1],
                    apps[i][1] == null ? send.getPackage() : send.getComponent().getClassName());
        }
        // Item 5 wraps a send intent carrying the same text in a system chooser.
        Intent chooser = share(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(TEXT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Item 6 copies the text and starts nothing.
        assertNull(share(6));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
