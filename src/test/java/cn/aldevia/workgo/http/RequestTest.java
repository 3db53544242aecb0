/*
 * Exercises the HTTP request layer against an in-process HttpServer on a loopback port, whose URL
 * is published through the ApiHost system property so that Request, DownloadRequest and
 * PagingRequest reach it. The server handler appends one line per request to hits, holding the
 * method, URI, token and terminal-type headers and the body, and answers with the current reply,
 * optionally announcing more bytes than it writes. Callbacks append to got, and waitUntil drains
 * the main looper repeatedly until got reaches the expected size. Each test reads hits and got
 * only after that wait. setUp must run first, because it also creates the activity used for error
 * dialogs.
 */
package cn.aldevia.workgo.http;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.http.callback.AbsDownloadRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleListTypeCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.http.interfaces.IRefreshAndLoadMoreData;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Request, the typed callbacks and PagingRequest against a local server that records each request. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * Recreated for each test on port 0, so the system picks a free port and no two runs compete
     * for one.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so appends are
     * synchronized on the list; an entry reads like "POST /fr/login/mobile token=t1 android
     * body=mobile=138".
     */
    private final List<String> hits = new ArrayList<>();
    /**
     * Volatile because tests assign it on the test thread while the handler reads it on the server
     * thread; the default is a "200" envelope with an empty data object.
     */
    private volatile String reply = "{\"code\":\"200\",\"message\":\"\",\"data\":{}}";
    /**
     * Filled only by the callbacks; waitUntil checks its size after each idle of the main looper.
     */
    private final List<Object> got = new ArrayList<>();
    private volatile int missing; // bytes the server announces but never sends

    @Before
    public void setUp() throws Exception {
        // A backlog of 0 asks for the system default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The "\A" delimiter makes next() return the whole stream as one token; an empty body
            // yields no token, hence the hasNext check.
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            synchronized (hits) {
                hits.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " token=" + ex.getRequestHeaders().getFirst("x-fr-token")
                        + " " + ex.getRequestHeaders().getFirst("x-terminal-type") + " body=" + body);
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // Content-Length is the real size plus missing, so with missing = 10 a reply of n
            // bytes is announced as n + 10 and the client sees the stream end early.
            ex.sendResponseHeaders(200, out.length + missing);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Cleared again in tearDown so no later test inherits this port.
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Robolectric.buildActivity(FragmentActivity.class).setup(); // the current activity, for error dialogs
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiHost.PROPERTY);
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void urlParamsBecomePathSegments() throws Exception {
        // addUrlParams appends the value as a path segment, turning /fr/park/detail into
        // /fr/park/detail/7; the trailing space in the expected prefix rules out a longer last
        // segment.
        Request.build("/fr/park/detail").setMethod(Request.HTTP_METHOD_GET).addUrlParams("parkId", "7").sendRequest(record());
        waitUntil(() -> got.size() == 1);
        assertTrue(hits.get(0), hits.get(0).startsWith("GET /fr/park/detail/7 "));
    }

    @Test
    public void postSendsStoredTokenAndFormBody() throws Exception {
        // The token stored under ACCESS_TOKEN is sent as x-fr-token; no method is set, and the
        // expected line shows POST as the default.
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", "t1");
        Request.build("/fr/login/mobile").addBodyParams("mobile", "138").sendRequest(record());
        waitUntil(() -> got.size() == 1);
        assertEquals("POST /fr/login/mobile token=t1 android body=mobile=138", hits.get(0));
    }

    @Test
    public void missingTokenSendsAnEmptyHeader() throws Exception {
        // With no token stored in this test the header is still present, printed as "token="
        // followed by nothing.
        Request.build("/fr/park/list").sendRequest(record());
        waitUntil(() -> got.size() == 1);
        assertEquals("POST /fr/park/list token= android body=", hits.get(0));
    }

    /** data becomes the type the anonymous subclass names, generic arguments included. */
    @Test
    public void dataBecomesTheSubclassesType() throws Exception {
        // A one-element array whose element type comes from the anonymous subclass's List<Park>
        // argument, so getParkName works without a cast.
        reply = "{\"code\":\"200\",\"message\":\"\",\"data\":[{\"parkId\":\"7\",\"parkName\":\"东园\"}]}";
        Request.build("/fr/park/list").sendRequest(new AbsSingleListTypeCallback<List<Park>>() {
            public void onSuccess(List<Park> data) { got.add(data.get(0).getParkName()); }
            public void onFail(String msg) { got.add("fail " + msg); }
        });
        waitUntil(() -> got.size() == 1);
        assertEquals("东园", got.get(0));
    }

    @Test
    public void nonSuccessCodeReachesOnFailWithTheServersMessage() throws Exception {
        // A code other than "200" goes to onFail with the message field, so got receives "fail "
        // plus that text.
        reply = "{\"code\":\"500\",\"message\":\"服务繁忙\",\"data\":null}";
        Request.build("/fr/park/list").sendRequest(record());
        waitUntil(() -> got.size() == 1);
        assertEquals("fail 服务繁忙", got.get(0));
    }

    /** A body cut off midway ends in onFail, for a request and a download alike. */
    @Test
    public void bodyCutOffMidwayReachesOnFail() throws Exception {
        // Both the request and the download read truncated bodies from this server; their answers
        // may arrive in either order, so the assertion uses contains and anyMatch, not positions.
        missing = 10;
        Request.build("/fr/park/list").sendRequest(record());
        // DownloadRequest takes a full URL, so the host is read back from the property.
        DownloadRequest.build(System.getProperty(ApiHost.PROPERTY) + "/fr/main/getVerifyImg").download(new AbsDownloadRequestCallback() {
            protected void onSuccess(DownloadResult result) { got.add("downloaded"); }
            protected void onFail(Exception e, String msg) { got.add("download failed"); }
        });
        waitUntil(() -> got.size() == 2);
        assertTrue(got.toString(), got.contains("download failed") && got.stream().anyMatch(g -> String.valueOf(g).startsWith("fail ")));
    }

    /** Calls while a page is in flight are dropped; page 1 answers onRefreshSuccess, the next onLoadMoreSuccess. */
    @Test
    public void pagingKeepsOneRequestInFlight() throws Exception {
        PagingRequest paging = PagingRequest.build("/fr/order/list").setListener(new IRefreshAndLoadMoreData<ApiResult>() {
            public void onRefreshSuccess(ApiResult data) { got.add("refresh"); }
            public void onLoadMoreSuccess(ApiResult data) { got.add("more"); }
            public void onFail() { got.add("fail"); }
        });
        // The second refresh and the loadMore are issued while page 1 is still pending, so both
        // are dropped and only one request reaches the server.
        paging.refresh().refresh().loadMore();
        waitUntil(() -> got.size() == 1);
        // Issued after page 1 has answered, so it is sent and asks for pageFrom=2.
        paging.loadMore();
        waitUntil(() -> got.size() == 2);
        assertEquals("[refresh, more]", got.toString());
        // Exactly two hits show that the dropped calls never left the client.
        assertEquals(2, hits.size());
        assertTrue(hits.get(0).contains("pageFrom=1") && hits.get(1).contains("pageFrom=2"));
    }

    /**
     * Records success data unchanged and failures prefixed with "fail ", so assertions can tell
     * them apart.
     */
    private AbsSingleTypeCallback<Object> record() {
        return new AbsSingleTypeCallback<Object>() {
            public void onSuccess(Object data) { got.add(data); }
            public void onFail(String msg) { got.add("fail " + msg); }
        };
    }

    /**
     * Polls at most 300 times with a 20 ms sleep between rounds, roughly six seconds, idling the
     * main looper each time so posted work runs; on timeout it throws AssertionError instead of
     * returning.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
