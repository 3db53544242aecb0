/*
 * Drives BDEBLEHelper against Robolectric's Bluetooth shadows. Connecting to a device must report
 * a connected state event for it, and a send-data event must end up as bytes written to the named
 * characteristic. The test plays the remote side: it gives the shadow GATT a service and fires its
 * connection callback by hand.
 */
package cn.aldevia.workgo.common.helper.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import cn.aldevia.workgo.common.eventbus.BLEDeviceEvent;
import cn.aldevia.workgo.common.eventbus.Event;
import cn.aldevia.workgo.common.eventbus.EventBusUtils;
import cn.aldevia.workgo.common.eventbus.EventListener;
import cn.aldevia.workgo.common.eventbus.StringEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BDEBLEHelperTest {

    @Test
    public void connectReportsTheStateAndAPageWriteReachesTheCharacteristic() {
        final List<BleDevice> states = new ArrayList<>();
        // Collects every state the helper reports, so the first entry comes from the connection
        // callback fired below.
        EventBusUtils.getInstance().addEventListener(BDEBLEHelper.STATUS_BLE_CHANGED, new EventListener() {
            @Override
            public void performed(Event event) {
                states.add(((BLEDeviceEvent) event).getArgs());
            }
        });
        // The address is given in lower case. getRemoteDevice accepts only upper-case addresses,
        // and the test expects the reported id in that form.
        BDEBLEHelper.getInstance().connectXDevice("aa:bb:cc:dd:ee:ff", true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
        // The helper's connect left one GATT on the shadow device, and the test uses it to act as
        // the remote side.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The service is added before the connection callback fires, so any service discovery the
        // helper starts from that callback can find it.
        shadowGatt.addDiscoverableService(service);
        shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(BleDevice.STATE_CONNECTED, states.get(0).getState());
        assertEquals("AA:BB:CC:DD:EE:FF", states.get(0).getDeviceId());

        BDEBLEHelper.getInstance().getSupportedGattServices();
        // The payload gives the service UUID in upper case and the characteristic UUID in lower
        // case. Data is comma-separated decimal bytes with a trailing comma, so "1,2,255," becomes
        // {1, 2, (byte) 0xFF}.
        EventBusUtils.getInstance().dispatchEvent(StringEvent.newInstance(this, BDEBLEHelper.ON_SENDXDEVICEDATA,
                "{\"serviceUUID\":\"0000FFF0-0000-1000-8000-00805F9B34FB\",\"charUUID\":\"0000fff2-0000-1000-8000-00805f9b34fb\",\"data\":\"1,2,255,\"}"));
        assertArrayEquals(new byte[]{1, 2, (byte) 0xFF}, shadowGatt.getLatestWrittenBytes());
    }
}
