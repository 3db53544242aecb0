/*
 * Keeps a process-wide lookup of BluetoothDevice objects by caller-chosen string key; the map is
 * static, so every instance and caller reads and writes the same entries.
 */
package cn.aldevia.workgo.common.manager;

import android.bluetooth.BluetoothDevice;

import java.util.concurrent.ConcurrentHashMap;

public class BluetoothDeviceManager {
    private static BluetoothDeviceManager instance;

    public static BluetoothDeviceManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceManager();
        }
        return instance;
    }
    /**
     * Static and public, so entries outlive any instance; ConcurrentHashMap rejects null keys and
     * values.
     */
    public static ConcurrentHashMap<String, BluetoothDevice> deviceMap = new ConcurrentHashMap<>();

    public  void addBluetoothDevice(String key, BluetoothDevice device) {
        deviceMap.put(key, device);
    }

    public BluetoothDevice getBluetoothDevice(String key) {
        return deviceMap.get(key);
    }
}
