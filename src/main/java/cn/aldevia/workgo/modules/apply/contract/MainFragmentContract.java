/*
 * Declares the two sides of the apply home screen. View is what the presenter calls to replace the
 * whole section array or one section's list, and to show loading, error and empty states per
 * section. Presenter is what the screen calls for refresh, item and "all" clicks, and for the park
 * id.
 */
package cn.aldevia.workgo.modules.apply.contract;

import android.util.SparseArray;

import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceBean;

import java.util.List;

public interface MainFragmentContract {
    interface View{
        void resetData(SparseArray<ServiceBean> beans);
        void resetFindService(List<Service> find);
        void resetParkService(List<Service> locationApplyList);
        void resetMessage(List<Message> list);

        /**
         * Ends the pull-to-refresh state; MainFragment also calls it right after resetData.
         */
        void refreshComplete();
        void showLoading();
        void closeLoading();
        void showLoadFail();

        void showMainError();
        void showMainEmpty();

        void showParkServiceError();
        void showParkServiceEmpty();

        void showFindServiceError();
        void showFindServiceEmpty();

        void showMessageError();
        void showMessageEmpty();
    }

    interface Presenter{
        void refresh();

        void onClickIbeaconItem(Service ibeacon);
        void onClickAllLocationApply();
        void onClickApplyItem(Service service);
        void onClickAllMessage();
        void onClickMessageItem(Message item);
        void onClickApplyDialogCloseItem(Service service);

        String getParkId();
    }
}
