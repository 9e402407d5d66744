/*
 * Robolectric tests of shared screen behaviour on the main tab activity and the about screen. The
 * first checks that a tab's fragment exists before its page is shown but builds its list only when
 * selected, and that its error view replaces the list. The second checks that a ziti_pref event
 * rescales text on a registered screen and that destroying the screen unregisters it from
 * EventBus. The third checks that a swipe from the left edge finishes an ordinary screen but not
 * the main tabs.
 */
package com.elsabex;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.contacts.ContactsFragment;
import com.elsabex.zongzi.mine.AboutUsActivity;
import com.elsabex.zongzi.mine.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;

/** The base screens: lazy tabs, a tab's error view, the ziti_pref event, swipe-back. */
@RunWith(RobolectricTestRunner.class)
public class MBaseScreensTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
    }

    /**
     * Returns the first fragment of the given class held by the activity's fragment manager, or
     * null if none is attached.
     */
    private static <T extends Fragment> T tab(TabMainActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        return null;
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so this tells whether
     * the user can see it; null counts as hidden.
     */
    private static boolean shown(View v) {
        return v != null && v.isShown();
    }

    @Test
    public void hiddenTabIsBuiltWhenShown() {
        TabMainActivity a = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.tabViewPager);
        ContactsFragment contacts = tab(a, ContactsFragment.class);
        // The contacts fragment is created with the pager but starts with only a loading view as
        // child 0 of its content, and no list yet.
        assertNull(contacts.findViewById(R.id.contactsListView));
        View loading = ((ViewGroup) contacts.getContentView()).getChildAt(0);
        assertTrue(shown(loading));

        // Selecting page 1 builds the contacts content and hides the loading view.
        pager.setCurrentItem(1);
        assertTrue(shown(contacts.findViewById(R.id.contactsListView)));
        assertFalse(shown(loading));
        // The error view becomes child 1 of the content and carries the tag compared below.
        contacts.show_internetExceptionView();
        View custom = ((ViewGroup) contacts.getContentView()).getChildAt(1);
        assertTrue(shown(custom));
        assertFalse(shown(contacts.findViewById(R.id.contactsListView)));
        assertEquals("internetexceptionview", custom.getTag());

        // Page 4 holds MineFragment, whose layout must also be built and visible once selected.
        pager.setCurrentItem(4);
        assertTrue(shown(tab(a, MineFragment.class).findViewById(R.id.chongzhiLay)));
    }

    @Test
    public void zitiPrefEventResizesRegisteredScreen() {
        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        TextView t1 = (TextView) c.get().findViewById(R.id.t1);
        // The pixel size of 14sp on this display, which is the size t1 starts at.
        float sp14 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, t1.getResources().getDisplayMetrics());
        assertEquals(sp14, t1.getTextSize(), 0.01);
        PreferenceUtils.setPrefInt(c.get(), "ziti_pref", 0);
        EventBus.getDefault().post(new MBaseEvent("ziti_pref"));
        // With the preference at 0 the text grows to 18sp, so the expected size is sp14 * 18 / 14.
        assertEquals(sp14 * 18 / 14, t1.getTextSize(), 0.01);
        c.destroy();
        // Destroying the screen unregisters it from EventBus, so later events no longer reach it.
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    /**
     * Sends a down at x=5, moves at x=100 and x=200, and an up at x=300, all at y=300 and 10 ms
     * apart, through the activity's dispatchTouchEvent.
     */
    private static void swipeFromLeftEdge(MBaseActivity a) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {5, 100, 200, 300};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 300, 0));
        }
    }

    @Test
    public void swipeBackFinishesScreenUnlessDisabled() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        swipeFromLeftEdge(about);
        assertTrue(about.isFinishing());
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        swipeFromLeftEdge(tabs);
        // The main tab screen ignores the same gesture.
        assertFalse(tabs.isFinishing());
    }
}
