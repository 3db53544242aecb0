/*
 * Turns each newly seen iBeacon into a server lookup: the first sighting of a Bluetooth address
 * records the beacon, posts its "major|minor" to the nearby-device endpoint, and stores the answer
 * in DeviceInfoManager under that same key. Success with data also broadcasts
 * RefreshFindApplyEvent so screens reload; empty results and failures store a placeholder Device
 * flagged as an error instead.
 */
package cn.aldevia.workgo.common.manager;

import cn.aldevia.workgo.common.eventbus.RefreshFindApplyEvent;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.h5.iBeaconClass;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IBeaconDeviceManager {

    private HashMap<String, iBeaconClass.iBeacon> deviceHashMap = new HashMap<>();

    public static IBeaconDeviceManager getInstance() {
        return SimpleFactory.instance;
    }

    public void put(final iBeaconClass.iBeacon beacon) {
        // Deduplicates by address: a beacon with no address is ignored, and an address already
        // present sends no second request.
        if (beacon.bluetoothAddress != null && !deviceHashMap.containsKey(beacon.bluetoothAddress)) {
            deviceHashMap.put(beacon.bluetoothAddress, beacon);
            LogUtil.d("getDeviceInfo()->" + beacon.major + "|" + beacon.minor);
            Request.build("/fr/device/near")
                    .addBodyParams("ibeacons", beacon.major + "|" + beacon.minor)
                    .sendRequest(new AbsSingleTypeCallback<List<Device>>() {
                        @Override
                        public void onSuccess(List<Device> data) {
                            if (data != null && data.size() > 0) {
                                DeviceInfoManager.getInstance().add(beacon.major + "|" + beacon.minor, data.get(0));
                                EventBus.getDefault().post(new RefreshFindApplyEvent());
                            } else {
                                Device errorDevice = new Device();
                                errorDevice.setErrorDevice(true);
                                DeviceInfoManager.getInstance().add(beacon.major + "|" + beacon.minor, errorDevice);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            deviceHashMap.remove(beacon.bluetoothAddress); // asked again at its next sighting

                            Device errorDevice = new Device();
                            errorDevice.setErrorDevice(true);
                            DeviceInfoManager.getInstance().add(beacon.major + "|" + beacon.minor, errorDevice);
                        }
                    });
        }
    }

    public HashMap<String, iBeaconClass.iBeacon> getDeviceHashMap() {
        return deviceHashMap;
    }

    /**
     * Holder class: the JVM creates the single instance on the first getInstance call, when this
     * class is first loaded.
     */
    private static class SimpleFactory {
        private static IBeaconDeviceManager instance = new IBeaconDeviceManager();
    }
}
