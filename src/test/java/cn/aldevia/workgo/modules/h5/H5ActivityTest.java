/*
 * Covers two routes of the web screen. One is the static open helper that builds the launch intent
 * for a scanned device. The other is the event-bus path by which BLE data received from a device
 * reaches the page's pending read callback. The second test first sets the shared state it relies
 * on, the JsDeviceManager entry and the presenter's static characteristicsReadCallback, then
 * dispatches events and destroys the activity at the end.
 */
package cn.aldevia.workgo.modules.h5;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import cn.aldevia.workgo.common.eventbus.BLEDeviceEvent;
import cn.aldevia.workgo.common.eventbus.EventBusUtils;
import cn.aldevia.workgo.common.helper.bluetooth.BleDevice;
import cn.aldevia.workgo.common.manager.JsDeviceManager;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.h5.JsBleDevice;

import com.apkfuns.jsbridge.module.JBCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void openWithAQrDeviceStartsTheDevicePathWithLongIds() {
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device();
        // An id above the int range checks that it travels as a long extra rather than being
        // narrowed.
        device.setDeviceId(123456789012L);
        device.setServiceId(42L);
        H5Activity.open(app, "https://d.example/page", device);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        // Defaults of -1 make a missing extra fail these checks instead of passing as zero.
        assertEquals(1, intent.getIntExtra("key_type", -1));
        assertEquals(0, intent.getIntExtra("key_major", -1));
        assertEquals(123456789012L, intent.getLongExtra("key_deviceid", 0));
        assertEquals(42L, intent.getLongExtra("key_serviceid", 0));
        // The flag is needed because the activity is started from the application context, not
        // from an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void receivedDataGoesToTheSendingDeviceAndAnswersAReadOnce() throws Exception {
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("key_url", "about:blank")).setup();
        JsBleDevice js = new JsBleDevice();
        js.setMac("11:22:33:44:55:66");
        // Registering this mac makes the received data belong to a known device.
        JsDeviceManager.getInstance().addDevice(js);
        final List<Object> reads = new ArrayList<>();
        // The presenter's static read callback is replaced so each answer given to the page is
        // recorded.
        H5ActivityPresenter.characteristicsReadCallback = new JBCallback() {
            @Override
            public void apply(Object... args) {
                reads.add(args[0]);
            }
        };
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        BleDevice data = new BleDevice(d, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb", new byte[]{1, (byte) 0xFF});
        // The same data is dispatched twice; a single recorded answer shows the pending read is
        // used up by the first event.
        EventBusUtils.getInstance().dispatchEvent(BLEDeviceEvent.newInstance(this, "com.iworkgo.workgo.ON_RECV_DATA", data));
        EventBusUtils.getInstance().dispatchEvent(BLEDeviceEvent.newInstance(this, "com.iworkgo.workgo.ON_RECV_DATA", data));
        assertEquals(1, reads.size());
        JSONObject answer = new JSONObject(reads.get(0).toString());
        assertEquals("11:22:33:44:55:66", answer.getJSONObject("device").getString("mac"));
        assertEquals("0000fff1-0000-1000-8000-00805f9b34fb", answer.getJSONObject("char").getString("uuid"));
        // The byte 0xFF is -1 as a signed Java byte, so 255 here shows data bytes are answered as
        // unsigned values.
        assertEquals(255, answer.getJSONArray("data").getInt(1));
        assertTrue(answer.getBoolean("success"));
        controller.destroy();
    }
}
