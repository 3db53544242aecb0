/*
 * Describes a BLE device for the web layer: name, MAC, UUID, manufacturer bytes, connection flag,
 * RSSI and services. toWritableJBMap flattens it into a JS bridge map and delegates each service
 * to BleDeviceService.toWritableJBMap, which in turn nests characteristic maps, so the page
 * receives the whole tree in one object.
 */
package cn.aldevia.workgo.domain.h5;

import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;

public class JsBleDevice {
    private String name;
    private String mac;
    private String uuid;
    private byte[] manuData;
    private boolean connected;
    private int rssi;
    private BleDeviceService[] services;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public byte[] getManuData() {
        return manuData;
    }

    public void setManuData(byte[] manuData) {
        this.manuData = manuData;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BleDeviceService[] getServices() {
        return services;
    }

    public void setServices(BleDeviceService[] services) {
        this.services = services;
    }

    /**
     * Returns the first service whose UUID equals the argument, or null. Services must already be
     * set and each service UUID must be non-null, as neither is checked.
     */
    public BleDeviceService getBleDeviceServiceFromUUid(String uuid){

        for (int i = 0; i < services.length; i++) {
            if (services[i].getUuid().equals(uuid))
                return services[i];
        }

        return null;
    }

    public WritableJBMap toWritableJBMap() {
        WritableJBMap writableJBMap = new WritableJBMap.Create();
        writableJBMap.putString("name", name);
        writableJBMap.putString("mac", mac);
        writableJBMap.putString("uuid", uuid);
        WritableJBArray writableJBArray = new WritableJBArray.Create();
        // A null byte array still yields an empty "manuData" array, so the page always sees the
        // key.
        if(manuData != null){
            for (int i = 0; i < manuData.length; i++) {
                // Java bytes are signed, so each value is pushed in the range -128..127; a raw
                // 0xFF arrives as -1.
                writableJBArray.pushInt(manuData[i]);
            }
        }

        writableJBMap.putArray("manuData", writableJBArray);
        writableJBMap.putBoolean("connected", connected);
        writableJBMap.putInt("rssi", rssi);
        WritableJBArray servicesArray = new WritableJBArray.Create();
        // Null services likewise become an empty "services" array rather than a missing key.
        if(services != null){
            for (int i = 0; i < services.length; i++) {
                servicesArray.pushMap(services[i].toWritableJBMap());
            }
        }
        writableJBMap.putArray("services", servicesArray);

        return writableJBMap;
    }
}
