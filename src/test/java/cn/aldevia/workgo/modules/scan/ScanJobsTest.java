/*
 * Feeds decoded texts straight into ScanActivity.handleDecode and checks which screen or dialog
 * each kind of text leads to. A pay URL with merchantCode opens ChannelPayActivity in
 * merchant-code mode, and a JSON qrCodeId is resolved through the TestServer backend to a device
 * page. A plain link opens H5Activity, other text shows a dialog, and a numeric code is sent as a
 * prepay.
 */
package cn.aldevia.workgo.modules.scan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the scanner does with a decoded text, handed in as the scanner library hands it over. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    @Rule
    public final TestServer server = new TestServer();
    private ScanActivity scan;

    @Before
    public void setUp() throws Exception {
        // A new scan activity is opened for each test, so a dialog or a pending decode from one
        // test cannot affect the next.
        scan = server.open(ScanActivity.class);
    }

    @Test
    public void merchantCodeOpensChannelPayForThatMerchant() throws Exception {
        scan.handleDecode("http://pay.example/pay/qrPay?merchantCode=M10002");
        // The merchant code is taken from the query string unchanged.
        Intent pay = started(ChannelPayActivity.class);
        assertEquals(ChannelPayActivity.MODE_SCAN_MERCHANT_CODE, pay.getIntExtra(ChannelPayActivity.KEY_MODE, -1));
        assertEquals("M10002", pay.getStringExtra(ChannelPayActivity.KEY_MERCHANT_CODE));
    }

    /** The backend names the device of the code; its page opens with the device and its service. */
    @Test
    public void serviceQrCodeOpensItsDevicePage() throws Exception {
        // Only the qrCodeId is given; the device and service ids come from the backend's answer.
        scan.handleDecode("{\"qrCodeId\":\"QR1002\"}");
        Intent page = started(H5Activity.class);
        assertTrue(page.getStringExtra("key_url"), page.getStringExtra("key_url").endsWith("/h5/device-1002"));
        // 1002 and 102 are the ids the test backend holds for QR1002.
        assertEquals(1002L, page.getLongExtra("key_deviceid", 0));
        assertEquals(102L, page.getLongExtra("key_serviceid", 0));
    }

    @Test
    public void linkOpensTheWebPage() throws Exception {
        scan.handleDecode("https://news.example/a?b=1");
        Intent page = started(H5Activity.class);
        assertEquals("https://news.example/a?b=1", page.getStringExtra("key_url"));
        // A plain link opens with key_type 0.
        assertEquals(0, page.getIntExtra("key_type", -1));
    }

    /** Other text is shown; confirming it scans again. */
    @Test
    public void otherTextIsShownThenScanningGoesOn() throws Exception {
        scan.handleDecode("WIFI:S:office;;");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("识别结果", shadowOf(shown).getTitle().toString());
        assertEquals("WIFI:S:office;;", shadowOf(shown).getMessage().toString());
        // Confirming the dialog resumes scanning, and the idle lets that work run before the next
        // decode.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Because this decode is handled, the scanner is shown to accept new input after the
        // dialog.
        scan.handleDecode("https://news.example/b");
        assertEquals("https://news.example/b", started(H5Activity.class).getStringExtra("key_url"));
    }

    /** A customer's numeric pay code goes to the merchant prepay demo (its app key is a placeholder the backend refuses). */
    @Test
    public void numericPayCodeSendsThePrepay() throws Exception {
        scan.handleDecode("280000000000000001");
        // The refusal comes back over the network, so the test waits for a dialog that holds the
        // alert text view.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.tv_text_alert) != null;
        });
        // The backend's message names the app key it refused.
        assertEquals("应用不存在: YOUR_APP_KEY",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_alert)).getText().toString());
    }
}
