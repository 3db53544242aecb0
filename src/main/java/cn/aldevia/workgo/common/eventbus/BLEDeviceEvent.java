package cn.aldevia.workgo.common.eventbus;

import cn.aldevia.workgo.common.helper.bluetooth.BleDevice;

/**
 * Event about one BLE device: found by a scan, sent data, or changed state.
 */
public class BLEDeviceEvent extends Event {

    private final BleDevice args;

    public BLEDeviceEvent(Object source, String type, BleDevice args) {
        super(source, type);
        this.args = args;
    }

    public static BLEDeviceEvent newInstance(Object source, String type, BleDevice args) {
        return new BLEDeviceEvent(source, type, args);
    }

    public BleDevice getArgs() {
        return args;
    }
}
