/*
 * Maps ContactsAdapter list positions to sections and rows, using the contacts seeded by TestEnv.
 * Each section takes one header position followed by its rows, so five sections holding six
 * contacts give 11 positions. Headers report row -1, are disabled and use view type 0; contact
 * rows count from 0 within each section, are enabled and use view type 1. A position past the end
 * maps to section -1.
 */
package com.elsabex.view.pinnedheaderlistview;

import android.widget.ListView;

import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.contacts.ContactsAdapter;
import com.elsabex.zongzi.contacts.helper.ContactsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The seeded contacts through ContactsAdapter: A Anna | L 李四 x2 | W 王小明 | Z 张三 | # 8号店. */
@RunWith(RobolectricTestRunner.class)
public class SectionedBaseAdapterTest {

    @Test
    public void positionsMapToSectionHeadersAndRows() throws Exception {
        TestEnv.reset();
        TestEnv.host();
        ContactsAdapter adapter = new ContactsAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(ContactsHelper.getInstance().getContactMaps(), ContactsHelper.getInstance().getCharMaps());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        assertEquals(11, list.getCount());

        // Position 4, for example, is section 1 (L), row 1, the second of its two contacts;
        // position 5 is the W header.
        int[] sections = {0, 0, 1, 1, 1, 2, 2, 3, 3, 4, 4};
        int[] rows = {-1, 0, -1, 0, 1, -1, 0, -1, 0, -1, 0};
        for (int p = 0; p < sections.length; p++) {
            assertEquals(sections[p], adapter.getSectionForPosition(p));
            assertEquals(rows[p], adapter.getPositionInSectionForPosition(p));
            assertEquals(rows[p] != -1, adapter.isEnabled(p));
            assertEquals(rows[p] == -1 ? 0 : 1, adapter.getItemViewType(p));
        }
        assertEquals(-1, adapter.getSectionForPosition(11));
    }
}
