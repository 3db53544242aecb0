/*
 * Holds the BLE devices known to the web layer in a static map keyed by MAC address, offering add,
 * replace, remove and lookup plus a list snapshot of all values.
 */
package cn.aldevia.workgo.common.manager;

import android.text.TextUtils;

import cn.aldevia.workgo.domain.h5.JsBleDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsDeviceManager {
    private static final String TAG = "DeviceManage";

    private static JsDeviceManager instance;
    public static ConcurrentHashMap<String, JsBleDevice> deviceMap = new ConcurrentHashMap<>();
    public final static ArrayList<JsBleDevice> listDev = new ArrayList<JsBleDevice>();

    public static JsDeviceManager getInstance() {
        if (instance == null) {
            instance = new JsDeviceManager();
        }
        return instance;
    }

    private JsDeviceManager() {
    }

    /**
     * Builds a fresh list on each call, so callers may modify it without touching the map; order
     * follows map iteration, not insertion.
     */
    public synchronized ArrayList<JsBleDevice> getDevices() {
        ArrayList<JsBleDevice> listDev = new ArrayList<JsBleDevice>();
        Iterator<Map.Entry<String, JsBleDevice>> iter = deviceMap.entrySet().iterator();
        while (iter.hasNext()) {

            listDev.add(iter.next().getValue());
        }
        return listDev;
    }


    public void addDevice(JsBleDevice dev) {
        // Null devices and devices without a MAC are skipped silently rather than stored.
        if (dev != null && dev.getMac() != null) {
            deviceMap.put(dev.getMac(), dev);
        }
    }

    public void updateDevice(JsBleDevice device) {
        // Removing then putting gives the same result as a single put; the MAC must be non-null,
        // since ConcurrentHashMap throws NullPointerException for a null key.
        if (device != null) {
            deviceMap.remove(device.getMac());
            deviceMap.put(device.getMac(), device);

        }
    }

    public void updateNoSaveDevice(JsBleDevice dev) {
        if (dev != null) {
            deviceMap.remove(dev.getMac());
            deviceMap.put(dev.getMac(), dev);
        }
    }

    public void removeDevice(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            deviceMap.remove(mac);
        }

    }

    public JsBleDevice getDevice(String mac) {
        return deviceMap.get(mac);
    }


}
