/*
 * Holds one Bluetooth LE service as a bean (its UUID, whether it is primary, and its array of
 * CharacteristicInfo) and turns itself into a JS bridge map for a web page, nesting each
 * characteristic's own map under "chars".
 */
package cn.aldevia.workgo.domain.h5;

import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;

public class BleDeviceService {
    private String uuid;
    private boolean isPrimary;
    private CharacteristicInfo[] chars;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public CharacteristicInfo[] getCharacteristics() {
        return chars;
    }

    public void setCharacteristics(CharacteristicInfo[] chars) {
        this.chars = chars;
    }

    /**
     * Linear scan that returns the first characteristic whose UUID equals the argument, or null if
     * none does. The array must already be set and each entry must carry a UUID, since neither is
     * null-checked.
     */
    public CharacteristicInfo getCharacteristicInfoFromUUid(String uuid){
        for (int i = 0; i < chars.length; i++) {
            if (chars[i].getUuid().equals(uuid))
                return chars[i];
        }
        return null;
    }

    public WritableJBMap toWritableJBMap() {
        WritableJBMap writableJBMap = new WritableJBMap.Create();
        writableJBMap.putString("uuid", uuid);
        writableJBMap.putBoolean("isPrimary", isPrimary);
        WritableJBArray writableJBArray = new WritableJBArray.Create();
        if(chars != null){
            for (int i = 0; i < chars.length; i++) {
                writableJBArray.pushMap(chars[i].toWritableJBMap());
            }
        }
        writableJBMap.putArray("chars", writableJBArray);
        return writableJBMap;
    }
}
