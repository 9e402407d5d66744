/*
 * Drives WelcomeActivity under Robolectric and checks where it sends the user. Each test clears
 * the app's static state and installs HostProvider in setUp. startWelcome then builds the activity
 * and runs the main looper until an activity start is recorded. The two tests differ only in
 * whether an account is bound and a font size stored before the start.
 */
package com.elsabex.zongzi;

import android.content.Intent;
import android.os.Looper;

import com.elsabex.MBaseApplication;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.zongzi.dial.service.ContactService;
import com.elsabex.zongzi.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The start screen stores the font size, starts ContactService, loads the lists and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric's shadow of the application, which records activity and service starts so the
     * tests can take them off in order.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        com.elsabex.host.HostProvider.install();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private Intent startWelcome() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent. getNextStartedActivity
        // removes the entry it returns, so the value has to be kept on the call that first yields
        // non-null, or it is lost.
        TestEnv.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void unboundOpensLoginAfterLoading() throws Exception {
        Intent next = startWelcome();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes an unset preference fail the check; with no account bound, the
        // start is expected to store 2.
        assertEquals(2, PreferenceUtils.getPrefInt(RuntimeEnvironment.getApplication(), "ziti_pref", -1));
        assertEquals(ContactService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertFalse(MBaseApplication.RecentContacts.isEmpty());
        assertFalse(MBaseApplication.AllContacts.isEmpty());
    }

    @Test
    public void boundOpensTabsAndKeepsFontSize() throws Exception {
        TestEnv.bind();
        // Storing 0 beforehand shows that the start screen keeps an existing value rather than
        // writing 2 over it.
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "ziti_pref", 0);
        assertEquals(TabMainActivity.class.getName(), startWelcome().getComponent().getClassName());
        assertEquals(0, PreferenceUtils.getPrefInt(RuntimeEnvironment.getApplication(), "ziti_pref", -1));
    }
}
