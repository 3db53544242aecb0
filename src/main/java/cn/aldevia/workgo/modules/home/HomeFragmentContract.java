/*
 * Declares the home screen's presenter and view contract as two nested interfaces. Presenter
 * covers reloading, taps on service, iBeacon, message and "all" entries, and supplies the park id.
 * View receives loading state, per-section data (messages, the main service map, park services and
 * found services) with matching empty and error states, and a signal that a refresh is complete.
 */
package cn.aldevia.workgo.modules.home;

import android.util.SparseArray;

import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceBean;

import java.util.List;

public interface HomeFragmentContract {

    interface Presenter {
        void refresh();

        void onClickApplyItem(Service item);

        void onClickApplyDialogCloseItem(Service item);

        void onClickIbeaconItem(Service item);

        void onClickAllLocationApply();

        void onClickAllMessage();

        void onClickMessageItem(Message item);

        String getParkId();
    }


    interface View {
        void showMessageError();

        void showLoading();

        void closeLoading();

        void resetMessage(List<Message> list);

        /**
         * The main services arrive keyed by int in a SparseArray.
         */
        void resetData(SparseArray<ServiceBean> serviceBeanList);

        void showLoadFail();

        void showMainError();

        void showMainEmpty();

        void showMessageEmpty();

        void resetParkService(List<Service> list);

        void showParkServiceEmpty();

        void showParkServiceError();

        void resetFindService(List<Service> list);

        void showFindServiceEmpty();

        void showFindServiceError();

        void refreshComplete();
    }
}
