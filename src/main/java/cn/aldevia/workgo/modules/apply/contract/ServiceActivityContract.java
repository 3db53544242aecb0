/*
 * Pairs a service-list view with a presenter that refreshes and handles an apply click. The view
 * takes grouped services, a per-item update from a start position, and a title alpha limited to
 * 0.0–1.0.
 */
package cn.aldevia.workgo.modules.apply.contract;

import android.support.annotation.FloatRange;

import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceGroup;

import java.util.List;

public interface ServiceActivityContract {
    interface View{
        void setTitleAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha);
        void resetData(List<ServiceGroup> groups);
        void notifyItemData(int positionStart);
        void showLoading();
        void closeLoading();
        void showLoadFail();
    }

    interface Presenter{
        void refresh();
        void onClickApply(Service service);
    }
}
