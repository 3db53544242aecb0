/*
 * Pairs a single-service detail view, which shows loading, failure or the service's info, with a
 * presenter that refreshes and handles a scan click.
 */
package cn.aldevia.workgo.modules.apply.contract;

import cn.aldevia.workgo.domain.apply.Service;

public interface ServiceInfoActivityContract {
    interface View {
        void showLoading();

        void closeLoading();

        void showLoadFail();

        void setInfo(Service service);
    }

    interface Presenter {
        void refresh();
        void onClickScan();
    }
}
