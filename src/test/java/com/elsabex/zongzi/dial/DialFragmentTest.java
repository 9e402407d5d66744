/*
 * Drives the dial tab inside TabMainActivity through touch events on its key views, with the host
 * contacts and call log loaded and key sound on (dial_sound 0) from setUp. The helpers find
 * DialFragment's view, press keys by resolving dialBtn ids from characters, build list rows
 * through the adapters and take off started activities. shows checks that exactly one of five
 * alternative content views is visible, which is how each test tells which list the input has
 * switched to.
 */
package com.elsabex.zongzi.dial;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsabex.Common;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.call.CallActivity;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dial tab's pad, T9 search, recent calls and extras, as TabMainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class DialFragmentTest {
    private TabMainActivity activity;
    /**
     * Content view of the dial fragment, found by open.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        Common.dial_sound = 0;
        TestEnv.host();
    }

    /** Opens the main tabs, whose first page is the dial tab. */
    private void open() {
        activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The fragment is found by type; if none is found, root stays null.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialFragment) {
                root = f.getView();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        return (T) root.findViewById(id);
    }

    private void touch(View b, int action) {
        // One pointer at (1, 1), inside the key.
        b.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** Presses and releases a key as a finger does. */
    private void press(int id) {
        View b = v(id);
        touch(b, MotionEvent.ACTION_DOWN);
        touch(b, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // This only works for characters whose key id is dialBtn plus that character; the '#'
            // key is dialBtnJ and is pressed directly.
            press(activity.getResources().getIdentifier("dialBtn" + c, "id", activity.getPackageName()));
        }
    }

    private String text(int id) {
        return ((EditText) v(id)).getText().toString();
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private int icon(ListView list, int position) {
        // Robolectric records the resource id a drawable was loaded from, which lets the icon be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.dial_icon)).getDrawable()).getCreatedFromResId();
    }

    /** The highlighted part of a row's text. */
    private String highlight(ListView list, int id) {
        CharSequence t = ((TextView) row(list, 0).findViewById(id)).getText();
        Spanned s = (Spanned) t;
        // Only the first ForegroundColorSpan of row 0 is read.
        ForegroundColorSpan span = s.getSpans(0, t.length(), ForegroundColorSpan.class)[0];
        return t.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
    }

    private Intent next() {
        // Takes off the next started activity; null when nothing has started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertCall(String number, String name, String subtitle) {
        Intent i = next();
        assertEquals(CallActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(number, i.getStringExtra("number"));
        assertEquals(name, i.getStringExtra("name"));
        assertEquals(subtitle, i.getStringExtra("subtitle"));
    }

    private void shows(int shown) {
        // The five content views are alternatives: the given one must be VISIBLE and the others
        // GONE, not just INVISIBLE.
        for (int id : new int[] { R.id.dialListView, R.id.resultListView, R.id.edittListView, R.id.load_lay, R.id.empty_lay }) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, v(id).getVisibility());
        }
    }

    @Test
    public void keysTypeDeleteHideAndObeyKeySound() {
        open();
        shows(R.id.dialListView);
        type("12");
        int tones = ShadowToneGenerator.getPlayedTones().size();
        // The last tone played belongs to '2', so tones play while dial_sound is 0.
        assertEquals(ToneGenerator.TONE_DTMF_2, ShadowToneGenerator.getPlayedTones().get(tones - 1).type());
        Common.dial_sound = 1;
        type("3");
        // With dial_sound 1, typing '3' adds no tone.
        assertEquals(tones, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("123", text(R.id.dial_Editlin));
        press(R.id.dial_delete);
        assertEquals("12", text(R.id.dial_Editlin));
        // A long press on delete clears the whole input, and with it empty the recent-call list is
        // back.
        v(R.id.dial_delete).performLongClick();
        assertEquals("", text(R.id.dial_Editlin));
        shows(R.id.dialListView);

        press(R.id.dial_hide);
        // The hide and show animations run on the looper clock, so 1 s is advanced before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, v(R.id.t9DialView).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.show_t9dial).getVisibility());
        v(R.id.show_t9dial).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, v(R.id.t9DialView).getVisibility());
        assertEquals(View.GONE, v(R.id.show_t9dial).getVisibility());
    }

    @Test
    public void t9SearchesNumbersAndPinyinWithHighlight() {
        open();
        ListView results = v(R.id.resultListView);
        // Digits match inside phone numbers: 1391234 is the start of 李四's 13912345678 and is
        // highlighted as typed.
        type("1391234");
        shows(R.id.resultListView);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("李四", rowText(results, 0, R.id.dial_title));
        assertEquals("1391234", highlight(results, R.id.dial_num));

        v(R.id.dial_delete).performLongClick();
        // 97 are the T9 keys for z and s, the pinyin initials of 张三, so the whole name is
        // highlighted.
        type("97");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("张三", highlight(results, R.id.dial_title));
        v(R.id.dial_delete).performLongClick();
        // 94264 spells zhang on T9 and highlights only 张; adding 726 (san) extends the match to
        // 张三.
        type("94264");
        assertEquals("张", highlight(results, R.id.dial_title));
        type("726");
        assertEquals("张三", highlight(results, R.id.dial_title));

        v(R.id.dial_delete).performLongClick();
        // 555 matches nothing, so the no-match list with its three add and SMS rows is shown.
        type("555");
        shows(R.id.edittListView);
        ListView edit = v(R.id.edittListView);
        assertEquals(3, edit.getAdapter().getCount());
        assertEquals("发送短信", rowText(edit, 2, R.id.dial_edit_text));
    }

    @Test
    public void recentCallsCombinedCalledAndDeleted() throws Exception {
        TestEnv.bind();
        open();
        ListView list = v(R.id.dialListView);
        // Four rows from the host call log; a number with no contact is titled with the number
        // itself and subtitled with its region.
        assertEquals(4, list.getAdapter().getCount());
        String[][] rows = { { "张三", "13800138000 北京移动" }, { "李四", "13912345678 北京移动" },
                { "李四", "02088886666 广东广州" }, { "075512345678", "广东深圳" } };
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(list, i, R.id.dial_title));
            assertEquals(rows[i][1], rowText(list, i, R.id.dial_num));
        }
        // The time column ends in hh:mm.
        assertTrue(rowText(list, 0, R.id.time).matches(".*\\d\\d:\\d\\d"));
        assertEquals(R.drawable.dial_out, icon(list, 0));
        assertEquals(R.drawable.dial_in, icon(list, 2));
        // Row 1 has no direction icon and a red title.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.dial_icon).getVisibility());
        assertEquals(Color.RED, ((TextView) row(list, 1).findViewById(R.id.dial_title)).getCurrentTextColor());

        // Tapping a recent row calls its number with the row's name and subtitle.
        list.performItemClick(null, 0, 0);
        assertCall("13800138000", "张三", "13800138000 北京移动");

        // A finger held on an entry and lifted opens the menu and places no call.
        View first = list.getChildAt(0);
        // The point lies inside the first child. Holding for 1 s on the looper clock passes the
        // long-press timeout before the finger lifts.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());
        ShadowDialog.getLatestDialog().dismiss();

        // Long press 李四's mobile: the dialog is titled with the name; "删除记录" deletes that number's log.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("李四", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        // Menu item 2 removes only the rows for 13912345678 from the log, so the list loses one
        // row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(0, activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?",
                new String[] { "13912345678" }, null).getCount());

        // "删除全部记录", confirmed, clears the log behind a wait dialog; empty input then shows the empty view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 3, 3);
        // rightBtn confirms the second dialog; the deletion then runs behind the wait dialog, so
        // the test polls until that dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("正在删除...", ((TextView) wait.findViewById(R.id.wait_tv)).getText().toString());
        TestEnv.waitFor(() -> !wait.isShowing());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
        // Typing and deleting a digit filters the now-empty log again, which switches to the empty
        // view.
        type("5");
        press(R.id.dial_delete);
        shows(R.id.empty_lay);
    }

    /** Checks the three add/SMS rows of a list (the "more" menu or the no-match list) for number. */
    private void assertExtras(ListView list, String number) {
        // Row 0 inserts a new raw contact, row 1 adds the number to a contact, and row 2 opens an
        // SMS to the number.
        list.performItemClick(null, 0, 0);
        Intent i = next();
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals("vnd.android.cursor.dir/raw_contact", i.getType());
        list.performItemClick(null, 1, 1);
        i = next();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, i.getAction());
        assertEquals(number, i.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        list.performItemClick(null, 2, 2);
        i = next();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("smsto:" + number, i.getDataString());
    }

    /** An appended digit narrows the previous search's results, even before they are shown. */
    @Test
    public void narrowingUsesTheUnpublishedResults() throws Exception {
        open();
        CallLogsAdapter adapter = (CallLogsAdapter) ((ListView) v(R.id.dialListView)).getAdapter();
        // performFiltering is protected. Calling it directly runs a search on this thread without
        // publishing, so the adapter still shows its old rows while the filter holds the results
        // for 1.
        Method search = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        search.setAccessible(true);
        search.invoke(adapter.getFilter(), "1");
        boolean[] done = { false };
        // The listener ignores its count and only flags that publishing has finished; narrowing
        // the unpublished results for 1 to 18 must leave only 王小明.
        adapter.getFilter().filter("18", count -> done[0] = true);
        TestEnv.waitFor(() -> done[0]);
        assertEquals(1, adapter.getCount());
        assertEquals("王小明", adapter.getContacts().get(0).getName());
    }

    @Test
    public void callKeysAndExtras() {
        open();
        type("13800138000");
        // callRight places the in-app call; with no account bound it only shows a toast.
        press(R.id.callRight);
        assertEquals("请先绑定帐号，再进行此操作", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // callLeft hands the number to the system dialer as a tel: URI, even with no account
        // bound.
        press(R.id.callLeft);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
        press(R.id.dialBtnJ);
        press(R.id.callLeft);
        // dialBtnJ appends '#'; getSchemeSpecificPart returns the decoded text, so it is compared
        // with a plain '#'.
        assertEquals("13800138000#", next().getData().getSchemeSpecificPart());
        // Removes the '#' again so the next call uses the bare number.
        press(R.id.dial_delete);

        TestEnv.bind();
        press(R.id.callRight);
        assertCall("13800138000", "张三", "13800138000 北京移动");

        // The more button offers the same three extras as the no-match list.
        v(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        assertExtras((ListView) more.findViewById(R.id.listView), "13800138000");

        v(R.id.dial_delete).performLongClick();
        type("555");
        // For input with no match, the extras use the typed digits.
        assertExtras((ListView) v(R.id.edittListView), "555");
    }
}
