/*
 * Runs ConnectModel requests against a local HTTP server and records each callback as
 * "name|result|status". The server echoes the method and either the query string or the
 * URL-decoded body. It answers 500 for /missing, and for /slow it signals arrival through one
 * latch and then waits on the other. One test covers a POST, a named GET and a failing GET; the
 * other cancels a request in flight by its URL and checks that the listener is never called.
 */
package com.elsabex.connect;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elsabex.zongzi.TestEnv;
import com.elsabex.zongzi.mine.AboutUsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** ConnectModel against a local server: POST and GET callbacks, the error callback, cancel by tag. */
@RunWith(RobolectricTestRunner.class)
public class ConnectModelTest {
    private HttpServer server;
    private String base;
    /**
     * Opened by the handler once the /slow request reaches it, so the test cancels only while the
     * request is in flight.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);
    /**
     * Holds the /slow handler for up to 10 seconds; tearDown opens it too, so a waiting handler is
     * released before the server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> calls = new ArrayList<>();
    private final OnMBaseTaskListener listener = new OnMBaseTaskListener() {
        @Override
        public void responseCallBack(String result, VolleyError error, String name) {
            // The status part stays empty when there is no error, e.g. "balance|GET q=1|".
            calls.add(name + "|" + result + "|" + (error == null ? "" : error.networkResponse.statusCode));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.equals("/slow")) {
                arrived.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            String query = ex.getRequestURI().getQuery();
            // A GET carries its data in the query; a POST's form body is decoded, so "name=粽子"
            // reads back as typed.
            String out = ex.getRequestMethod() + " " + (query != null ? query : URLDecoder.decode(new String(in, StandardCharsets.UTF_8), "UTF-8"));
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain");
            ex.sendResponseHeaders(path.equals("/missing") ? 500 : 200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void postAndGetCallBackWithResultOrError() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        HashMap<String, String> body = new HashMap<>();
        body.put("name", "粽子");
        a.mbaseConnectPost(base + "post", body, listener);
        TestEnv.waitFor(() -> calls.size() == 1);
        // With no name given, the callback's name is the request URL, so the record starts with
        // the URL followed by the echoed method and body.
        assertTrue(calls.get(0), calls.get(0).startsWith(base + "post|POST name=粽子"));

        ConnectModel.mbaseConnectGet(a, base + "get?q=1", "balance", listener);
        TestEnv.waitFor(() -> calls.size() == 2);
        // A GET given the name "balance" reports that name instead of the URL.
        assertEquals("balance|GET q=1|", calls.get(1));

        ConnectModel.mbaseConnectGet(a, base + "missing", listener);
        TestEnv.waitFor(() -> calls.size() == 3);
        // A 500 reply reaches the listener with a null result and the error's status code.
        assertEquals(base + "missing|null|500", calls.get(2));
    }

    @Test
    public void cancelledRequestNeverCallsBack() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String url = base + "slow";
        List<Object> finished = new ArrayList<>();
        // The queue's finished listener runs for cancelled requests too, which gives the test
        // something to wait on; the tag it records is the URL.
        VolleyUtil.getQueue(a).addRequestFinishedListener((Request<Object> r) -> finished.add(r.getTag()));
        a.mbaseConnectPost(url, new HashMap<>(), listener);
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        // Cancels by the URL used as the tag while the server is still holding the request.
        a.cancelConnect(url);
        release.countDown();
        TestEnv.waitFor(() -> finished.contains(url));
        // The request finished, yet the listener recorded nothing.
        assertTrue(calls.isEmpty());
    }
}
