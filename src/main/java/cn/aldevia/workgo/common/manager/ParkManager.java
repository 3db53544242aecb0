/*
 * Reads and writes cached Park rows through DbManager, treating the park whose id is the user's
 * lastParkId as the current one.
 */
package cn.aldevia.workgo.common.manager;

import cn.aldevia.workgo.domain.user.Park;

import java.util.List;

/**
 * 园区信息管理类
 */
public class ParkManager {
    private static volatile ParkManager instance;

    public static ParkManager getInstance() {
        if (instance == null) {
            synchronized (ParkManager.class) {
                if (instance == null) {
                    instance = new ParkManager();
                }
            }
        }
        return instance;
    }

    private ParkManager() {
    }

    public List<Park> searchPark(String park) {
        // Wraps the text in % so the LIKE query matches it anywhere in parkName: "tech" becomes
        // "%tech%".
        return DbManager.getInstance().getQueryLike(Park.class,
                "parkName", new String[] { "%" + park + "%" });
    }

    public void savePark(List<Park> list) {
        DbManager.getInstance().insertAll(list);
    }

    /**
     * 删除除当前园区以外的园区数据
     */
    public void deletePark() {
        try {
            List<Park> list = DbManager.getInstance().getQueryAll(Park.class);
            for (Park park : list) {
                // With no user info getParkId is null, nothing matches, and every park is deleted.
                if (park.getParkId().equals(getParkId())) {
                    list.remove(park);
                    // Leaving the loop right after remove avoids a ConcurrentModificationException
                    // from the for-each iterator.
                    break;
                }
            }
            DbManager.getInstance().deleteList(list);
        } catch (Exception e) {

        }
    }

    public Park getPark() {
        Park park = DbManager.getInstance().getQueryById(getParkId(), Park.class);
        // Never returns null: a missing row yields a new empty Park.
        if (park == null) {
            park = new Park();
        }
        return park;
    }

    public void savePark(Park park) {
        DbManager.getInstance().insert(park);
    }

    public String getParkId() {

        return UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().getLastParkId();
    }

}
