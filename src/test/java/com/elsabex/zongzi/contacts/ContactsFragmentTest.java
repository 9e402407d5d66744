/*
 * Opens the second tab of TabMainActivity over the host contacts and reads each list row through
 * the adapter. It first checks the grouping of the rows. It then checks that tapping a number does
 * nothing but toast until an account is bound, and afterwards starts CallActivity with that
 * number, the name and the subtitle.
 */
package com.elsabex.zongzi.contacts;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.call.CallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab groups contacts under pinyin initials and calls a tapped number. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
    }

    private String text(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter instead of reading on-screen children, so rows
        // outside the test viewport are checked too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void groupsUnderInitialsAndTapCalls() {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tabView)).getChildAt(1).performClick();
        // The page is attached while the looper runs after the tab tap.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.contactsListView);

        // Rows: a header per initial (A-Z, then "#"), then that group's numbers; 李四 has two numbers.
        String[][] rows = { { "A" }, { "Anna", "" }, { "L" }, { "李四", "(2个号码)" }, { "----", "" }, { "W" },
                { "王小明", "" }, { "Z" }, { "张三", "" }, { "#" }, { "8号店", "" } };
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // One-element rows are headers and have only textItem; two-element rows are contact
            // rows with a name and the label for extra numbers.
            if (rows[i].length == 1) {
                assertEquals(rows[i][0], text(list, i, R.id.textItem));
            } else {
                assertEquals(rows[i][0], text(list, i, R.id.dial_title));
                assertEquals(rows[i][1], text(list, i, R.id.more_num));
            }
        }
        // Row 3 is 李四's first number and row 4, titled ----, his second; each number is followed
        // by its region.
        assertEquals("13912345678 北京移动", text(list, 3, R.id.dial_num));
        assertEquals("02088886666 广东广州", text(list, 4, R.id.dial_num));

        // Position 4 is 李四's second number; with no account bound the tap only shows a toast and
        // starts nothing.
        list.performItemClick(null, 4, 0);
        assertEquals("请先绑定帐号，再进行此操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestEnv.bind();
        list.performItemClick(null, 4, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("02088886666", call.getStringExtra("number"));
        assertEquals("李四", call.getStringExtra("name"));
        // The subtitle passed on is the row's number-and-region text.
        assertEquals("02088886666 广东广州", call.getStringExtra("subtitle"));
    }
}
