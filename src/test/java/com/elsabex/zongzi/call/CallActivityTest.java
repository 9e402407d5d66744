/*
 * Drives CallActivity against the HTTP stub server, with the host call log loaded and an account
 * bound. open builds the screen and confirms that it started MediaPlayService. call also advances
 * the clock 2 s so the delayed request goes out, then waits until the status text changes. ring
 * broadcasts a ringing phone state to stand for the callback. The tests rewrite Common's static
 * account fields and call saveUserInfo to get the refused and unbound cases, and stop the server
 * to get the no-network case.
 */
package com.elsabex.zongzi.call;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.elsabex.Common;
import com.elsabex.connect.VolleyUtil;
import com.elsabex.dialog.MBaseSimpleDialog;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.call.service.AutoAnswerIntentService;
import com.elsabex.zongzi.call.service.MediaPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dial-back request of CallActivity and the auto answer on the callback's ringing. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.host();
        TestEnv.server();
        TestEnv.bind();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    private CallActivity open(String number) {
        Intent intent = new Intent(app, CallActivity.class)
                .putExtra(CallActivity.NUM, number).putExtra(CallActivity.NAME, "张三").putExtra(CallActivity.SUB, "广东");
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        // Every opening starts MediaPlayService; taking it off here keeps the later
        // getNextStartedService checks on services started afterwards.
        assertEquals(MediaPlayService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        return activity;
    }

    /**
     * Reads the status line, which every test uses to follow the stage of the call.
     */
    private static String type(CallActivity activity) {
        return ((TextView) activity.findViewById(R.id.type)).getText().toString();
    }

    /** Opens the call screen, lets the 2 s pass and waits for the answer to be shown. */
    private CallActivity call(String number) throws Exception {
        CallActivity activity = open(number);
        assertEquals("正在呼叫", type(activity));
        // The request waits 2 s before it is sent, and the cancel and leave cases depend on that
        // window; idleFor moves the paused clock past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The response comes back from Volley and is posted to the main thread, so the test has to
        // wait in real time until the status is no longer the calling text.
        TestEnv.waitFor(() -> !type(activity).equals("正在呼叫"));
        return activity;
    }

    private void ring() {
        // The receiver reacts to EXTRA_STATE set to RINGING; idling the looper delivers the
        // broadcast.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successShowsDialogAndLogsOutgoingCall() throws Exception {
        // The number is given with a country code, spaces and dashes, and the log query below
        // expects it stored as the bare 11 digits 13800138000.
        CallActivity activity = call("+86 138-0013-8000");
        assertEquals("呼叫成功，请注意接听来电", type(activity));
        MBaseSimpleDialog dialog = (MBaseSimpleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("呼叫成功", dialog.getTitle());
        // Type 2 is CallLog.Calls.OUTGOING_TYPE and duration 0 means the call never connected;
        // exactly one such row must exist, carrying the name that was passed in.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.CACHED_NAME},
                "number=? AND type=? AND duration=0", new String[]{"13800138000", "2"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("张三", c.getString(0));
        }
        // On success the screen stays open, waiting for the callback to ring.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusalAndNoNetworkAreShownAndClose() throws Exception {
        // A second account, for which the stub server's data gives the refusal checked below.
        Common.iMyPhoneNumber = "13800000002";
        Common.call_key = "ck13800000002";
        Common.saveUserInfo(app);
        CallActivity refused = call("13800138000");
        assertEquals("余额不足，请先充值", type(refused));
        // Once an answer is shown the cancel key is disabled, and the screen closes itself 2 s
        // later.
        assertFalse(refused.findViewById(R.id.finish).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refused.isFinishing());

        // With the server stopped the request fails to connect, which produces the network error
        // text.
        TestEnv.stopServer();
        CallActivity offline = call("13800138000");
        assertEquals("呼叫失败，请检查网络", type(offline));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(offline.isFinishing());
        // A failed call must leave call_connect_success false, the value TestEnv.reset set before
        // the test.
        assertFalse(Common.call_connect_success);
    }

    @Test
    public void cancelKeyOrLeavingStopsTheRequestAndUnboundOnlyToasts() throws Exception {
        CallActivity cancelled = open("13800138000");
        cancelled.findViewById(R.id.finish).performClick();
        assertEquals("取消通话", type(cancelled));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        boolean[] pending = {false};
        // cancelAll is used to look into the queue: the predicate sets the flag if any request
        // tagged URL_call is still there, which would mean cancelling left the request alive.
        VolleyUtil.getQueue(app).cancelAll(r -> pending[0] |= Common.URL_call.equals(r.getTag()));
        assertFalse(pending[0]);
        assertTrue(cancelled.isFinishing());

        // Back within the 2 s destroys the screen before the request is due.
        ActivityController<CallActivity> left = Robolectric.buildActivity(CallActivity.class,
                new Intent(app, CallActivity.class).putExtra(CallActivity.NUM, "13800138000")).setup();
        // Destroying the screen inside the 2 s window must drop the delayed request; idling
        // afterwards shows it is not sent later.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VolleyUtil.getQueue(app).cancelAll(r -> pending[0] |= Common.URL_call.equals(r.getTag()));
        assertFalse(pending[0]);

        // An empty phone number counts as unbound: the delayed step only shows a toast, leaves the
        // status at the calling text and does not close the screen.
        Common.iMyPhoneNumber = "";
        Common.saveUserInfo(app);
        CallActivity unbound = open("13800138000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("请先绑定帐号，再进行此操作", ShadowToast.getTextOfLatestToast());
        assertEquals("正在呼叫", type(unbound));
        assertFalse(unbound.isFinishing());
    }

    @Test
    public void ringingAfterSuccessClosesAndAnswersWhenOn() throws Exception {
        CallActivity first = call("13800138000");
        // auto_answer is read when the ring arrives, so setting it after the call is enough.
        Common.auto_answer = 1;
        ring();
        assertTrue(first.isFinishing());
        // The ring stops MediaPlayService and, with auto_answer set to 1, starts
        // AutoAnswerIntentService.
        assertEquals(MediaPlayService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        Intent answer = shadowApp.getNextStartedService();
        assertEquals(AutoAnswerIntentService.class.getName(), answer.getComponent().getClassName());
        // Earlier broadcasts, the ring included, are cleared so that only those sent by the
        // service are compared.
        shadowApp.clearBroadcastIntents();
        // The service is run directly on this thread with the intent it was started with.
        Robolectric.buildIntentService(AutoAnswerIntentService.class, answer).create().handleIntent();
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowApp.getBroadcastIntents()) {
            // Each broadcast becomes its action plus the int state extra when one is present, so
            // the two headset plug entries read with a trailing 1 and 0.
            sent.add(i.getAction() + (i.hasExtra("state") ? i.getIntExtra("state", -1) : ""));
        }
        // Expected order: headset plugged in, two media button broadcasts, headset unplugged.
        assertEquals(List.of(Intent.ACTION_HEADSET_PLUG + 1, Intent.ACTION_MEDIA_BUTTON, Intent.ACTION_MEDIA_BUTTON,
                Intent.ACTION_HEADSET_PLUG + 0), sent);

        Common.auto_answer = 0;
        CallActivity second = call("13800138000");
        ring();
        assertTrue(second.isFinishing());
        // With auto_answer 0 the ring still closes the screen but starts no service.
        assertNull(shadowApp.getNextStartedService());
    }
}
