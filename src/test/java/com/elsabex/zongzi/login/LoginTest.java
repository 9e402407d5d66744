/*
 * Drives LoginActivity and ResetPasswordActivity against the server that TestEnv.server() starts,
 * which is stopped after each test. The login helper fills in the phone and password fields,
 * clicks, and returns the toast text, which is how each outcome is read. A successful login is
 * also checked through the userinfo preferences, the event bus and the next started activity. The
 * reset test changes the password from settings and then proves the change by logging in with the
 * old and the new password.
 */
package com.elsabex.zongzi.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.elsabex.Common;
import com.elsabex.eventbus.MBaseEvent;
import com.elsabex.zongzi.R;
import com.elsabex.zongzi.TabMainActivity;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.mine.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and reset password against the server stub. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Records the events posted on the bus. */
    public static class Events {
        /**
         * EventBus fills this through onEvent. The test compares it as a whole list, so an extra
         * event or a different order fails.
         */
        final List<String> names = new ArrayList<>();

        /**
         * greenrobot EventBus finds subscribers by the onEvent method name and its parameter type,
         * so this receives MBaseEvent and its subclasses.
         */
        public void onEvent(MBaseEvent e) {
            names.add(e.getName());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        TestEnv.server();
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that stop the server themselves partway through.
        TestEnv.stopServer();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the fields, clicks login and waits for a toast; returns the toast text. */
    private static String login(LoginActivity a, String phone, String password) throws Exception {
        type(a, R.id.login_phone_et, phone);
        type(a, R.id.login_pwd_et, password);
        // The toast is reset first so that the wait below only ends on a toast from this click,
        // not on one left by an earlier call.
        ShadowToast.reset();
        a.findViewById(R.id.login_btn).performClick();
        // Each login outcome, success or failure, ends in a toast, so a non-null toast marks that
        // the attempt is finished.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void successSavesUserAndOpensOnlyTheTabs() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        LoginActivity a = open();
        assertEquals("登录成功", login(a, TestEnv.USER, TestEnv.PASSWORD));
        SharedPreferences sp = a.getSharedPreferences("userinfo", 0);
        // The phone number is stored under iMyPhoneNumber, and the call key and shop key are that
        // same number with a "ck" or "sk" prefix.
        assertEquals(TestEnv.USER, sp.getString("iMyPhoneNumber", ""));
        assertEquals("ck13800000001", sp.getString("call_key", ""));
        assertEquals("sk13800000001", sp.getString("shop_key", ""));
        // Exactly one event, the shop key reset, must be posted by a successful login.
        assertEquals(List.of("shop_key_reset"), events.names);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK leaves the tab screen as the only one in the task.
        // Masking with flags checks that both bits are set and ignores any others.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordEmptyFieldAndNoNetworkAreTold() throws Exception {
        LoginActivity a = open();
        // One activity is reused for three attempts. Each login call resets the toast, so each
        // assertion sees only its own attempt.
        assertEquals("用户名或密码错误", login(a, TestEnv.USER, "000000"));
        // A password made of one space counts as incomplete input.
        assertEquals("请输入完整信息", login(a, TestEnv.USER, " "));
        TestEnv.stopServer();
        // With the server stopped, the failure is reported as a network error rather than as wrong
        // credentials, and the screen stays open.
        assertEquals("网络连接失败", login(a, TestEnv.USER, TestEnv.PASSWORD));
        assertFalse(a.isFinishing());
        // None of the failed attempts stored a phone number.
        assertEquals("", a.getSharedPreferences("userinfo", 0).getString("iMyPhoneNumber", ""));
    }

    @Test
    public void resetPasswordFromSettings() throws Exception {
        TestEnv.bind();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tp_xiugaimima).performClick();
        // The reset screen is built from the intent that the change-password row actually started,
        // so any extras it carries reach the screen.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        // Each row holds the old password, the new one, the repeated one and the expected toast.
        // The order matters: only the last row succeeds and finishes the screen, and the loop
        // checks at its top that the screen is still open.
        String[][] cases = {{"123456", "abcdef", "abcdeg", "两次输入的新密码不一致"},
                {"000000", "abcdef", "abcdef", "原密码错误"}, {"123456", "abcdef", "abcdef", "密码修改成功"}};
        for (String[] c : cases) {
            assertFalse(r.isFinishing());
            type(r, R.id.reset_oldpwd_et, c[0]);
            type(r, R.id.reset_newpwd_et, c[1]);
            type(r, R.id.reset_newpwd2_et, c[2]);
            ShadowToast.reset();
            r.findViewById(R.id.reset_btn).performClick();
            TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(r.isFinishing());
        // After the change the old password is refused and the new one is accepted, which shows
        // the change reached the server.
        assertEquals("用户名或密码错误", login(open(), TestEnv.USER, TestEnv.PASSWORD));
        assertEquals("登录成功", login(open(), TestEnv.USER, "abcdef"));
    }
}
