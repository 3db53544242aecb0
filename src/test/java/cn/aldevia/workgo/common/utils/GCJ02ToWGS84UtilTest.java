package cn.aldevia.workgo.common.utils;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The park search sends WGS-84 "lat"/"lon" made from the provider's GCJ-02 (lng, lat). */
public class GCJ02ToWGS84UtilTest {

    @Test
    public void shiftsChinaPointsBySomeHundredMetresAndLeavesOthers() {
        Map<String, Double> beijing = GCJ02ToWGS84Util.transform(116.4040, 39.9150);
        double dLat = 39.9150 - beijing.get("lat");
        double dLon = 116.4040 - beijing.get("lon");
        // GCJ-02 lies north-east of WGS-84 around Beijing, by roughly 0.001° lat and 0.006° lng.
        assertTrue("dLat " + dLat, dLat > 0.0005 && dLat < 0.003);
        assertTrue("dLon " + dLon, dLon > 0.004 && dLon < 0.008);

        Map<String, Double> paris = GCJ02ToWGS84Util.transform(2.3522, 48.8566);
        assertEquals(48.8566, paris.get("lat"), 0);
        assertEquals(2.3522, paris.get("lon"), 0);
    }
}
