package cn.aldevia.workgo.domain.user;

import com.apkfuns.jsbridge.module.WritableJBMap;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A park (apartment complex), from /fr/park/listNear and /fr/park/detail, cached in the DB so the
 * park search runs locally (LIKE on parkName). Also posted on EventBus when the user picks one.
 */
@Table("park")
public class Park {
    @PrimaryKey(AssignType.BY_MYSELF)
    private String parkId;
    private String parkName;
    private String backPic;
    /**
     * Comma-separated longitudes and latitudes of the park's outline, vertex by vertex.
     */
    private String lng;
    private String lat;

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    /**
     * The park for the JavaScript bridge; keys are the field names. Each call builds a new map.
     */
    public WritableJBMap toWritableJBMap() {
        WritableJBMap data = new WritableJBMap.Create();
        data.putString("parkId", parkId);
        data.putString("parkName", parkName);
        data.putString("backPic", backPic);
        data.putString("lng", lng);
        data.putString("lat", lat);
        return data;
    }
}
