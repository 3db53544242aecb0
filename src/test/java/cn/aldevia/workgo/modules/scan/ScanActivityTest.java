/*
 * Checks the pay tab of ScanActivity against a local JDK HttpServer, which answers
 * /fr/pay/codePay/getPayCode with a fixed numeric code. After the tab is clicked, the test polls
 * the main looper until the code image is set. It then checks that the image holds a bitmap and
 * that the channel label names WeChat Pay.
 */
package cn.aldevia.workgo.modules.scan;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.http.ApiHost;
import cn.aldevia.workgo.modules.pay.PayHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Stops the timer held by the PayHelper singleton, so it does not run on into later tests.
        PayHelper.getInstance().cancelTimer();
        System.clearProperty(ApiHost.PROPERTY);
        if (server != null) server.stop(0);
    }

    /** The pay tab fetches my pay code, shows it as a QR image, and names the WeChat channel. */
    @Test
    public void payTabShowsPayCodeImageAndChannel() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fr/pay/codePay/getPayCode", ex -> {
            // The data field is the pay code itself, given as a string.
            byte[] out = "{\"code\":\"200\",\"message\":\"\",\"data\":\"280123456789012345\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        activity.findViewById(R.id.iv_pay).performClick();
        ImageView code = activity.findViewById(R.id.iv_paycode);
        // Runs up to 500 rounds of 20 ms, about 10 s, idling the looper so the fetched code can be
        // drawn. It stops early once a drawable is set.
        for (int i = 0; i < 500 && code.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cast fails if the image was set as anything other than a bitmap.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals("微信支付  >", ((TextView) activity.findViewById(R.id.tv_pay_channel)).getText().toString());
    }
}
