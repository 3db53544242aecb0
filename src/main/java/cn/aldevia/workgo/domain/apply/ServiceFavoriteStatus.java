package cn.aldevia.workgo.domain.apply;

/**
 * Reply of /fr/user/favorite/status and /fr/provider/push-status: 0 means off / not a favourite.
 */
public class ServiceFavoriteStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
