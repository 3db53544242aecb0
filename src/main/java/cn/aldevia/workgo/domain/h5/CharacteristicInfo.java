package cn.aldevia.workgo.domain.h5;

import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;

/**
 * One GATT characteristic as handed to the H5 bridge: {uuid, properties:["READ", "NOTIFY"...]}.
 * The field names are the JSON keys, so maps from the page parse back with Gson.
 */
public class CharacteristicInfo {
    private String uuid;
    private String[] properties;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setProperties(String[] properties) {
        this.properties = properties;
    }

    public WritableJBMap toWritableJBMap() {
        WritableJBMap map = new WritableJBMap.Create();
        map.putString("uuid", uuid);
        WritableJBArray array = new WritableJBArray.Create();
        if (properties != null) {
            for (String property : properties) {
                array.pushString(property);
            }
        }
        map.putArray("properties", array);
        return map;
    }
}
