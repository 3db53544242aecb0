package cn.aldevia.workgo.domain.h5;

import android.bluetooth.BluetoothDevice;

/**
 * iBeacon advertisements. fromScanData reads the manufacturer-specific AD structure
 * (type 0xFF): company id (2 bytes, little endian), 0x02 0x15, proximity UUID (16 bytes),
 * major and minor (2 bytes each, big endian), measured tx power at 1 m (signed byte).
 */
public class iBeaconClass {

    public static class iBeacon {
        public String proximityUuid;
        public int major;
        public int minor;
        public int txPower;
        public String bluetoothAddress;
        public int rssi;
    }

    /** The iBeacon in scanRecord (raw advertisement bytes), or null when it holds none. */
    public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + len >= scanRecord.length) { // empty padding, or cut short
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            int p = i + 2; // first data byte: company id
            if (type == 0xFF && len >= 26 && (scanRecord[p + 2] & 0xFF) == 0x02 && (scanRecord[p + 3] & 0xFF) == 0x15) {
                iBeacon beacon = new iBeacon();
                StringBuilder uuid = new StringBuilder();
                for (int k = 0; k < 16; k++) {
                    uuid.append(String.format("%02x", scanRecord[p + 4 + k] & 0xFF));
                    if (k == 3 || k == 5 || k == 7 || k == 9) {
                        uuid.append('-');
                    }
                }
                beacon.proximityUuid = uuid.toString();
                beacon.major = ((scanRecord[p + 20] & 0xFF) << 8) | (scanRecord[p + 21] & 0xFF);
                beacon.minor = ((scanRecord[p + 22] & 0xFF) << 8) | (scanRecord[p + 23] & 0xFF);
                beacon.txPower = scanRecord[p + 24];
                beacon.rssi = rssi;
                beacon.bluetoothAddress = device == null ? null : device.getAddress();
                return beacon;
            }
            i += len + 1;
        }
        return null;
    }
}
