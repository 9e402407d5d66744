package com.elsabex.zongzi;

import android.net.Uri;
import android.os.Looper;

import com.elsabex.Common;
import com.elsabex.MBaseApplication;
import com.elsabex.host.HostProvider;
import com.elsabex.stub.server.OperatorServer;
import com.elsabex.zongzi.contacts.helper.ContactsHelper;
import com.elsabex.zongzi.dial.helper.ContactHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stub, the host stand-in, a bound account, and waiting on the main looper. */
public final class TestEnv {
    public static final String USER = "13800000001";
    public static final String PASSWORD = "123456";
    private static OperatorServer server;

    /** Clears what the app keeps in static fields, which outlive one test in Robolectric's sandbox. */
    public static void reset() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field helper = ContactsHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        MBaseApplication.RecentContacts = new ArrayList<>();
        MBaseApplication.AllContacts = new ArrayList<>();
        Common.call_connect_success = false;
    }

    /** A fresh server stub on the port that R.string.server_url names, with the state of dataFile. */
    public static OperatorServer server(String dataFile) {
        stopServer();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = OperatorServer.start(port, Paths.get(dataFile));
        return server;
    }

    public static OperatorServer server() {
        return server("stubs/server/data.txt");
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The host stand-in seeded from stubs/host/seed.txt, loaded as WelcomeActivity loads it. */
    public static HostProvider host() {
        HostProvider provider = HostProvider.install();
        ContactHelper.loadContacts();
        ContactHelper.loadCallLogsCombined();
        ContactsHelper.getInstance().initContactsHelper();
        ContactsHelper.getInstance().startLoadContacts();
        return provider;
    }

    /** Binds the test account, as a successful login stores it. */
    public static void bind() {
        Common.iMyPhoneNumber = USER;
        Common.call_key = "ck" + USER;
        Common.shop_key = "sk" + USER;
        Common.saveUserInfo(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private TestEnv() {
    }
}
