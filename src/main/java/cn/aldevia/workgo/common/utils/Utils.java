/*
 * Turns a Bluetooth GATT characteristic's property bit mask into readable text by testing eight
 * PROPERTY_ flags in a fixed order and joining the names of those that are set.
 */
package cn.aldevia.workgo.common.utils;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 蓝牙特征属性。
 */
public class Utils {

    private Utils() {
    }

    /** The property bits as names joined by "|", e.g. "READ|WRITE|NOTIFY"; "" when none is set. */
    public static String getCharPropertie(int properties) {
        // bits and names are parallel arrays, where index i of one matches index i of the other,
        // so a new flag must go into both at the same position.
        int[] bits = {BluetoothGattCharacteristic.PROPERTY_BROADCAST, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS};
        String[] names = {"BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE", "NOTIFY", "INDICATE",
                "SIGNED_WRITE", "EXTENDED_PROPS"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bits.length; i++) {
            // Example: 0x1A holds READ (0x02), WRITE (0x08) and NOTIFY (0x10) and gives
            // "READ|WRITE|NOTIFY"; bits outside the eight are ignored.
            if ((properties & bits[i]) != 0) {
                // The separator goes before every name but the first, so the text never starts or
                // ends with a bar.
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(names[i]);
            }
        }
        return sb.toString();
    }
}
