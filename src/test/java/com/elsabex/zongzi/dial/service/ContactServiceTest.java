/*
 * Starts the tab activity on the host data, then the ContactService, and inserts one call log row
 * and one phone row through the content resolver. After each insert it waits until the count of
 * ContactService.ACTION_CALLLOGS_CHANGE broadcasts has gone up by one. After the call insert it
 * also waits for the dial list to grow and checks its new top row; after the contact insert it
 * checks the letter map held by ContactsHelper.
 */
package com.elsabex.zongzi.dial.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.contacts.helper.ContactsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A log or contacts change reloads the lists, broadcasts calllogschange, and the dial tab refreshes. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
    }

    /**
     * Counts only broadcasts with the calllogs-change action among all those the application has
     * sent so far. The count grows over the test, so the expected values are 1 and then 2.
     */
    private long broadcasts() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().filter(i -> ContactService.ACTION_CALLLOGS_CHANGE.equals(i.getAction())).count();
    }

    @Test
    public void changeReloadsBroadcastsAndRefreshesDialTab() throws Exception {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dialListView);
        // The four rows come from the data TestEnv.host() sets up; the call inserted below must
        // make it five.
        assertEquals(4, list.getAdapter().getCount());
        // The service is created and started before any insert, so the changes below happen while
        // it is running.
        Robolectric.buildService(ContactService.class).create().startCommand(0, 1);
        ContentResolver resolver = activity.getContentResolver();

        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "18612345678");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        resolver.insert(CallLog.Calls.CONTENT_URI, call);
        // The broadcast and the list refresh are awaited separately, and the list count is checked
        // only after the broadcast has been seen.
        TestEnv.waitFor(() -> broadcasts() == 1);
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 5);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dial_title);
        // The new call sits in the first row and shows the expected contact name rather than the
        // raw number, so the reloaded row is matched against the contact data.
        assertEquals("王小明", title.getText().toString());

        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, 99);
        phone.put(Phone.DISPLAY_NAME, "Bob");
        phone.put(Phone.NUMBER, "13700000000");
        resolver.insert(Phone.CONTENT_URI, phone);
        TestEnv.waitFor(() -> broadcasts() == 2);
        // After the phone row is added, index 1 of the letter map is "B", the initial of the new
        // display name.
        assertEquals("B", ContactsHelper.getInstance().getCharMaps().get(1));
    }
}
