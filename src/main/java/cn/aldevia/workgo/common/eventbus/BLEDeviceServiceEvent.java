/*
 * Carries a connected device's GATT services through EventBusUtils, where listeners are chosen by
 * the type string given to the Event constructor.
 */
package cn.aldevia.workgo.common.eventbus;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Event with the GATT services found on a connected device.
 */
public class BLEDeviceServiceEvent extends Event {

    private final List<BluetoothGattService> args;

    public BLEDeviceServiceEvent(Object source, String type, List<BluetoothGattService> args) {
        super(source, type);
        // Stores the list the sender passed, and getArgs returns that same list.
        this.args = args;
    }

    public static BLEDeviceServiceEvent newInstance(Object source, String type, List<BluetoothGattService> args) {
        return new BLEDeviceServiceEvent(source, type, args);
    }

    public List<BluetoothGattService> getArgs() {
        return args;
    }
}
