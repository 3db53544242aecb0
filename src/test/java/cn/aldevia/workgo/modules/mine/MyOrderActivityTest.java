/*
 * Checks MyOrderActivity's paging against a local JDK HttpServer. The server records the pageFrom
 * of every /fr/order/list request and fails only the second request it receives. The activity's
 * first load asks for page 1, a load-more then gets the failure, and a second load-more must ask
 * for page 2 again, so the recorded list reads [1, 2, 2]. waitFor runs the main looper between
 * steps so that each answer is applied before the next step starts.
 */
package cn.aldevia.workgo.modules.mine;

import android.os.Looper;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.http.ApiHost;
import cn.aldevia.workgo.modules.mine.activity.MyOrderActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /**
     * Created per test on a port the system picks.
     */
    private HttpServer server;

    /**
     * Clears the host property and stops the server, so the next test starts without either.
     */
    @After
    public void tearDown() {
        System.clearProperty(ApiHost.PROPERTY);
        if (server != null) server.stop(0);
    }

    /** A failed load-more ends the footer's loading state, and the next load-more asks for the same page. */
    @Test
    public void failedLoadMoreStopsTheFooterAndRetriesThatPage() throws Exception {
        final List<String> pages = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Runs on the server's threads, so the shared list is only touched under its lock.
        server.createContext("/fr/order/list", ex -> {
            String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String page = "";
            for (String kv : body.split("&")) {
                // Skips the 9 characters of "pageFrom=" and URL-decodes the rest. A body without
                // the field records an empty string.
                if (kv.startsWith("pageFrom=")) page = URLDecoder.decode(kv.substring(9), "UTF-8");
            }
            boolean fail;
            synchronized (pages) {
                pages.add(page);
                // The count is taken after adding, so the second request ever received is the one
                // that fails, whatever page it asks for.
                fail = pages.size() == 2;
            }
            String json = fail ? "{\"code\":\"500\",\"message\":\"busy\",\"data\":null}"
                    : "{\"code\":\"200\",\"message\":\"\",\"data\":{\"rows\":[{\"serviceName\":\"s" + page
                    + "\",\"ctime\":\"2026-01-01 10:00:00\",\"orderAmount\":100,\"orderStatus\":2}]}}";
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Sets the API host property to this server before the activity is built, so the
        // activity's very first request already comes here.
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        waitFor(pages, 1);
        refresh.autoLoadMore();
        waitFor(pages, 2);
        // Checked before the retry, on the state the failed answer left behind.
        assertFalse(refresh.isLoading());
        refresh.autoLoadMore();
        waitFor(pages, 3);
        assertEquals("[1, 2, 2]", pages.toString());
    }

    /** Runs the main looper until the server has seen n requests and their answers are handled. */
    private static void waitFor(List<String> pages, int n) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms, about 5 s. It returns once n requests are recorded and
        // more than ten rounds have passed, which gives the answer time to come back and be
        // handled. On timeout it returns silently, and the caller's assertions report the failure.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (pages) {
                if (pages.size() >= n && i > 10) return;
            }
        }
    }
}
