package cn.aldevia.workgo.common.helper.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A BLE device as BDEBLEHelper reports it: found by a scan (rssi), changed state (1 connected,
 * 0 not), or sent data (the service and characteristic UUIDs, lower case, and the bytes).
 */
public class BleDevice {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    private final BluetoothDevice device;
    private final int state;
    private final int rssi;
    private String dataFromServiceUUid;
    private String dataFromCharUUid;
    private byte[] data;

    public BleDevice(BluetoothDevice device, int state, int rssi) {
        this.device = device;
        this.state = state;
        this.rssi = rssi;
    }

    public BleDevice(BluetoothDevice device, String serviceUuid, String charUuid, byte[] data) {
        this(device, STATE_CONNECTED, 0);
        this.dataFromServiceUUid = serviceUuid;
        this.dataFromCharUUid = charUuid;
        this.data = data;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The MAC address: the bridge keeps its devices by MAC. */
    public String getDeviceId() {
        return device.getAddress();
    }

    public int getState() {
        return state;
    }

    public int getRssi() {
        return rssi;
    }

    public String getDataFromServiceUUid() {
        return dataFromServiceUUid;
    }

    public String getDataFromCharUUid() {
        return dataFromCharUUid;
    }

    public byte[] getData() {
        return data;
    }
}
