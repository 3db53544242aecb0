/*
 * Feeds advertisement records straight into BleScanService.onScanned and watches MainFragmentEvent
 * posts on the default EventBus. It checks that each beacon, told apart by major and minor, is
 * posted once per scan session, and that a record without iBeacon data posts nothing. It also
 * checks that a ScanIbeaconEvent starts a new session, so a beacon already seen is posted again.
 * The main looper is idled before each read of the recorded list so that work queued on it has
 * run.
 */
package cn.aldevia.workgo.common.service;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.eventbus.ScanIbeaconEvent;
import cn.aldevia.workgo.domain.h5.iBeaconClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleScanServiceTest {

    /**
     * Records each MainFragmentEvent as "type:major|minor". It casts the data to iBeacon, so an
     * event with other data fails the test with a ClassCastException.
     */
    public static class Seen {
        final List<String> beacons = new ArrayList<>();

        @Subscribe
        public void on(MainFragmentEvent e) {
            iBeaconClass.iBeacon b = (iBeaconClass.iBeacon) e.getData();
            beacons.add(e.getType() + ":" + b.major + "|" + b.minor);
        }
    }

    /** A flags AD structure, then Apple's iBeacon manufacturer data. */
    private static byte[] advert(int major, int minor) {
        // Byte 0 gives a 2-byte flags structure in bytes 1–2. Byte 3 gives the 26 bytes of the
        // next structure, and byte 4 marks that structure as manufacturer data.
        byte[] r = new byte[30];
        r[0] = 2; r[1] = 1; r[2] = 6;
        r[3] = 26; r[4] = (byte) 0xFF; r[5] = 0x4C; r[6] = 0; r[7] = 0x02; r[8] = 0x15;
        // The 16 UUID bytes are filled with their own indices, so every advert carries the same
        // UUID.
        for (int i = 9; i < 25; i++) r[i] = (byte) i;
        // Major and minor are written big-endian: 300 becomes 0x01 then 0x2C, and 7 becomes 0x00
        // then 0x07.
        r[25] = (byte) (major >> 8); r[26] = (byte) major;
        r[27] = (byte) (minor >> 8); r[28] = (byte) minor;
        // This is the measured power byte, read as a signed value.
        r[29] = (byte) 0xC5;
        return r;
    }

    @After
    public void tearDown() {
        // Sticky events stay on the shared default bus after a test, so they are removed here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void eachBeaconIsPostedStickyOncePerScanSession() {
        // The adapter is enabled before the service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleScanService service = Robolectric.setupService(BleScanService.class);
        // This starts a scan session. Records are then passed to onScanned directly, not through a
        // real scan.
        service.onStartCommand(null, 0, 1);
        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        try {
            service.onScanned(null, -60, advert(300, 7));
            // This is the same beacon with a different RSSI. It is not posted again, so signal
            // strength is not part of its identity.
            service.onScanned(null, -58, advert(300, 7));
            service.onScanned(null, -70, advert(300, 8));
            // A record with only a flags structure produces no event.
            service.onScanned(null, -70, new byte[]{2, 1, 6}); // no iBeacon in it
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[1:300|7, 1:300|8]", seen.beacons.toString());
            // The sticky event holds the latest beacon posted, the one with minor 8.
            assertEquals(8, ((iBeaconClass.iBeacon) EventBus.getDefault().getStickyEvent(MainFragmentEvent.class).getData()).minor);

            EventBus.getDefault().post(new ScanIbeaconEvent()); // a new session posts it again
            service.onScanned(null, -60, advert(300, 7));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[1:300|7, 1:300|8, 1:300|7]", seen.beacons.toString());
        } finally {
            EventBus.getDefault().unregister(seen);
            service.onDestroy();
        }
    }
}
