package cn.aldevia.workgo.modules.h5;

import android.widget.ImageView;

/**
 * The web page screen: the native calls behind its more-menu (the page's own calls are the
 * presenter's @JSBridgeMethod methods).
 */
public interface H5ActivityContract {

    interface Presenter {
        void getDeviceInfo(long deviceId);

        void getServiceFavoriteStatus(long serviceId);

        void addFavoriteService(long serviceId, ImageView imageView);

        void deleteFavoriteService(long serviceId, ImageView imageView);

        void showMoreMenu();
    }
}
