/*
 * Covers ChannelPayActivity in its merchant-code and dynamic-code modes. openMerchantPay starts a
 * local JDK HttpServer, where /pay/qrPay answers the merchant name and /pay/qrPay/dopay records
 * each order body and answers the given data. It points ApiHost.PROPERTY at that server and
 * returns the activity once the name shows. The tests then type an amount, click enter, and check
 * the recorded order, the started screen or the toast. The dynamic-code test needs no server,
 * because the name and amount arrive in the Intent.
 */
package cn.aldevia.workgo.modules.pay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.http.ApiHost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayActivityTest {
    /**
     * Set only by openMerchantPay; tearDown stops it when it exists.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(ApiHost.PROPERTY);
        if (server != null) server.stop(0);
    }

    /**
     * Merchant code: the name comes from /pay/qrPay; the order carries the typed yuan in whole fen
     * (0.53 -> 53) and the tapped channel, and the SDK's unpaid answer opens the result screen.
     */
    @Test
    public void merchantCodePaySendsFenAndChosenChannelThenShowsResult() throws Exception {
        final List<String> orders = new ArrayList<>();
        ChannelPayActivity activity = openMerchantPay(orders, "{\"chargeEssentials\":{\"id\":\"ch_1\"}}");
        assertEquals("Shop", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_money)).setText("0.53");
        // Tapping the Alipay channel must override the default channel in the order.
        click(activity, R.id.tv_channel_alipay);
        activity.findViewById(R.id.btn_enter).performClick();
        // Payment is asynchronous, so the poll ends when the activity has queued a screen to
        // start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Exactly one dopay call is made for the single tap of enter.
        assertEquals(1, orders.size());
        String order = orders.get(0);
        // The raw form-encoded body the server received is checked by substring.
        assertTrue(order, order.contains("payAmount=53"));
        assertTrue(order, order.contains("payType=alipay"));
        assertTrue(order, order.contains("merchantCode=M1"));
        assertEquals(PayResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A refusal that names its reason but carries no charge shows the reason. */
    @Test
    public void merchantRefusalWithoutAChargeShowsItsReason() throws Exception {
        // This answer carries errCodeDes but no chargeEssentials.
        ChannelPayActivity activity = openMerchantPay(new ArrayList<>(), "{\"errCodeDes\":\"商户已停用\"}");
        ((EditText) activity.findViewById(R.id.et_money)).setText("1");
        activity.findViewById(R.id.btn_enter).performClick();
        // Polls because the toast appears only after the dopay answer returns.
        waitUntil(() -> ShadowToast.showedToast("商户已停用"));
    }

    /** Dynamic code: the merchant name and the fixed fee from the code stay on screen, locked. */
    @Test
    public void dynamicCodeShowsMerchantNameAndLockedFee() {
        // The fee is passed as the text "12.50" in the Intent.
        Intent intent = new Intent().putExtra(ChannelPayActivity.KEY_MODE, ChannelPayActivity.MODE_SCAN_DYNAMIC_QR_CODE)
                .putExtra(ChannelPayActivity.KEY_PAY_ID, "p1")
                .putExtra(ChannelPayActivity.KEY_MERCHANT_NAME, "Shop")
                .putExtra(ChannelPayActivity.KEY_AMOUNT, "12.50");
        ChannelPayActivity activity = Robolectric.buildActivity(ChannelPayActivity.class, intent).setup().get();

        assertEquals("Shop", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        EditText money = activity.findViewById(R.id.et_money);
        // Shown as 12.5, because the screen reformats the amount instead of copying the text,
        // which drops the trailing zero.
        assertEquals("12.5", money.getText().toString());
        // Disabled so the fixed fee cannot be edited.
        assertFalse(money.isEnabled());
    }

    /** The pay screen of merchant code M1, once it shows the name; the server records each order and answers dopayData. */
    private ChannelPayActivity openMerchantPay(List<String> orders, String dopayData) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay/qrPay", ex -> answer(ex, "{\"merchantName\":\"Shop\"}"));
        // JDK HttpServer routes each request to the context with the longest matching path prefix.
        // That sends dopay calls to this handler rather than to /pay/qrPay's.
        server.createContext("/pay/qrPay/dopay", ex -> {
            String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // The handler runs on a server thread while the test thread reads the list, so the
            // list is locked.
            synchronized (orders) {
                orders.add(body);
            }
            answer(ex, dopayData);
        });
        server.start();
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Intent intent = new Intent().putExtra(ChannelPayActivity.KEY_MODE, ChannelPayActivity.MODE_SCAN_MERCHANT_CODE)
                .putExtra(ChannelPayActivity.KEY_MERCHANT_CODE, "M1");
        ChannelPayActivity activity = Robolectric.buildActivity(ChannelPayActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // Waits for the /pay/qrPay answer, so no test clicks before the merchant is known.
        waitUntil(() -> "Shop".contentEquals(name.getText()));
        return activity;
    }

    /**
     * Wraps data in the success envelope with code "200" used by every answer in this test. The
     * declared length is the UTF-8 byte count, not the character count: the five-character Chinese
     * reason in the refusal test takes 15 bytes.
     */
    private static void answer(HttpExchange ex, String data) throws IOException {
        byte[] out = ("{\"code\":\"200\",\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
