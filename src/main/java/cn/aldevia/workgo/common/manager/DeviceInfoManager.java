/*
 * Caches Device records fetched for beacons, keyed by a "major|minor" string, and looks them up by
 * key or by service id.
 */
package cn.aldevia.workgo.common.manager;

import cn.aldevia.workgo.domain.apply.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoManager {
    private static DeviceInfoManager instance;

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    public DeviceInfoManager() {
    }

    public ConcurrentHashMap<String, Device> getDeviceMap() {
        return deviceMap;
    }

    public ConcurrentHashMap<String, Device> deviceMap = new ConcurrentHashMap<>();


    /**
     * The key must be two integers joined by '|': "10001|5" sets major 10001 and minor 5 on the
     * device before storing it, replacing any earlier entry; a key without '|' or with non-numeric
     * parts throws before anything is stored.
     */
    public void add(String key, Device device) {
        device.setMajor(Integer.valueOf(key.split("\\|")[0]));
        device.setMinor(Integer.valueOf(key.split("\\|")[1]));
        deviceMap.put(key, device);
    }

    public Device get(String key) {
        return deviceMap.get(key);
    }

    /**
     * 通过serviceId查找device
     */
    public Device getDeviceForServiceId(long  serviceId){
        // Linear scan over all cached devices; with several matches, whichever the map iterates
        // first is returned, and null when none matches.
        for (Map.Entry<String, Device> entry: getDeviceMap().entrySet()){
            Device value = entry.getValue();
            if (value != null && value.getServiceId() == serviceId){
                return value;
            }
        }
        return null;
    }
}
