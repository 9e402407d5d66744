/*
 * Exercises TabMainActivity with the host contacts loaded and the test account bound in setUp.
 * tearDown stops any stub server so its port is free for the next test. openTab drains the main
 * looper after the tap, so the pager has attached the page before the fragment manager is
 * searched. back sends Back as a single ACTION_DOWN key event, which the tests show is enough to
 * count as one press.
 */
package com.elsabex.zongzi;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsabex.zongzi.mine.NoticeActivity;
import com.elsabex.zongzi.shop.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, their switching, Back handling and the update check on start. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
        TestEnv.bind();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    public static TabMainActivity start() {
        return Robolectric.buildActivity(TabMainActivity.class).setup().get();
    }

    /** Taps tab pos and returns its page's fragment; shared by the tab page tests. */
    public static <T extends Fragment> T openTab(TabMainActivity a, int pos, Class<T> type) {
        ((ViewGroup) a.findViewById(R.id.tabView)).getChildAt(pos).performClick();
        // Without draining the looper, the page transaction started by the tap may not have run
        // yet, and no fragment of the type would be found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // The message is the simple class name, so a failure tells which page never appeared.
        throw new AssertionError(type.getSimpleName());
    }

    private static void back(TabMainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchByTapAndSwipe() {
        TabMainActivity a = start();
        ViewGroup tabs = a.findViewById(R.id.tabView);
        ViewPager pager = a.findViewById(R.id.tabViewPager);
        String[] names = {"拨号", "通讯录", "商城", "公共平台", "我的"};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.PageSlideTabView_TextView)).getText());
            // Only the first tab starts selected.
            assertEquals(i == 0, tabs.getChildAt(i).isSelected());
        }
        tabs.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(4).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // Dragging right by 80% of the pager's width pulls in the previous page, taking the pager
        // from item 4 to item 3.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // The pager settles through work posted to the main looper, so the looper must be idled
        // before getCurrentItem reflects the drag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(4).isSelected());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryScreen() {
        TabMainActivity a = start();
        // A second screen is opened to show that the double Back also finishes activities other
        // than the one that received the key.
        NoticeActivity other = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        back(a);
        assertEquals(a.getString(R.string.logout_text), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void backOnShopPageWalksWebHistoryFirst() {
        TabMainActivity a = start();
        WebView web = openTab(a, 2, ShopFragment.class).getView().findViewById(R.id.webView);
        // Two history entries let the WebView go back, so the first Back is spent on goBack and
        // does not reach the exit toast.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        shadowOf(web).pushEntryToHistory("https://www.shop.example/item/1");
        back(a);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // No toast at all shows that the first Back never reached the exit logic.
        assertNull(ShadowToast.getTextOfLatestToast());
        back(a);
        assertEquals(a.getString(R.string.logout_text), ShadowToast.getTextOfLatestToast());
        // With the history used up, this Back is only the first of the exit pair, so the toast
        // shows and the activity stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void startShowsUpdateDialogWhenServerHasNewerVersion() throws Exception {
        // The stub server is started before the activity, so the update check made on start
        // reaches it and reads the default data file.
        TestEnv.server();
        start();
        // The check is answered over the network, so the test polls the looper instead of idling
        // once.
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
