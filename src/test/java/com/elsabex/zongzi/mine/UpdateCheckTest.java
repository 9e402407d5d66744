/*
 * Clicks the settings update row against three server states and checks the wait dialog and the
 * result each time: an offer dialog for a newer version, an up-to-date toast, and a timeout toast.
 * TestEnv.server is started with and without a data file so that it reports different versions,
 * and it is stopped for the last case.
 */
package com.elsabex.zongzi.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' update check through the update stand-in: newer, none, server down. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Built without bind or server; the test starts the server itself before the first check.
     */
    private SettingActivity a;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /** Clicks the update row; returns the wait dialog it shows. */
    private Dialog check() {
        // The toast is reset so that the waits after each check only end on that check's toast.
        ShadowToast.reset();
        a.findViewById(R.id.tp_updata).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait dialog must already be showing right after the click, before any reply arrives.
        assertTrue(wait.isShowing());
        return wait;
    }

    @Test
    public void newerNoneAndServerDown() throws Exception {
        TestEnv.server();
        Dialog wait = check();
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // When the offer dialog appears, the wait dialog has already been dismissed.
        assertFalse(wait.isShowing());
        assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so work posted by the button click runs before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Accepting opens the download address the server reports, with ACTION_VIEW.
        assertEquals(Uri.parse("http://127.0.0.1:8731/download/zongzi-1.1.apk"), download.getData());

        // Restarting with this data file makes the server report a version that is not newer, so
        // the result is a toast rather than a dialog.
        TestEnv.server("src/test/resources/data_version1.txt");
        check();
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        TestEnv.stopServer();
        wait = check();
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("检查更新连接超时", ShadowToast.getTextOfLatestToast());
        // A failed connection still dismisses the wait dialog.
        assertFalse(wait.isShowing());
    }
}
