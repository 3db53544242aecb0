/*
 * Loads the services screen in two chained requests: refresh fetches the user's favorites for the
 * park, clears the view and shows them as one group named 我的收藏 when there is at least one, then
 * sends the grouped services request, whose groups the view receives next. Both requests are built
 * once in the constructor. Item clicks open the native detail screen or the web screen by service
 * mode.
 */
package cn.aldevia.workgo.modules.apply.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceGroup;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleListTypeCallback;
import cn.aldevia.workgo.modules.apply.ServiceActivity;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.apply.contract.ServiceActivityContract;
import cn.aldevia.workgo.modules.h5.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivityPresenter extends BaseActivityPresenter<ServiceActivity> implements ServiceActivityContract.Presenter {

    /**
     * Grouped services request; it is sent only from the favorites callbacks, so its groups reach
     * the view after the favorites group.
     */
    private Request request;
    private Request favoriteRequest;

    public ServiceActivityPresenter(ServiceActivity view) {
        super(view);
        // The park id is read once here and stays with both request objects for the life of this
        // presenter.
        request = Request.build("/fr/park/services-group")
                    .addBodyParams("parkId", ParkManager.getInstance().getParkId())
                    .setRequestCallback(new AbsSingleListTypeCallback<List<ServiceGroup>>() {
                        @Override
                        public void onSuccess(List<ServiceGroup> data) {
                            getView().resetData(data);
                            // The title is set fully opaque half a second after the groups are
                            // handed to the view.
                            ContextUtil.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getView().setTitleAlpha(1);
                                }
                            }, 500);
                        }

                        @Override
                        public void onFail(String msg) {
                            // On failure resetData still gets an empty list, so the view receives
                            // a result either way.
                            getView().resetData(new ArrayList<ServiceGroup>());
                        }
                    });

        favoriteRequest = Request.build("/fr/user/favorite/list")
                .addBodyParams("parkId", ParkManager.getInstance().getParkId())
                .setRequestCallback(new AbsSingleListTypeCallback<List<Service>>() {
                    @Override
                    public void onSuccess(List<Service> data) {
                        ServiceGroup serviceGroup = new ServiceGroup();
                        serviceGroup.setGroupName("我的收藏");
                        serviceGroup.setList(data);
                        List<ServiceGroup> serviceGroupList = new ArrayList<>();
                        serviceGroupList.add(serviceGroup);
                        // The view is cleared before anything is added, so a repeated refresh
                        // starts from an empty screen; the favorites group is only added when it
                        // has at least one service.
                        getView().clearData();
                        if (data != null && data.size() > 0) {
                            getView().resetData(serviceGroupList);
                        }
                        // Sent after favorites succeed or fail, which keeps the order favorites
                        // first, then the other groups.
                        request.sendRequest();
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().clearData();
                        request.sendRequest();
                    }
                });

    }

    @Override
    public void refresh() {
        //请求服务列表数据
        favoriteRequest.sendRequest();
    }

    @Override
    public void onClickApply(Service apply) {
        if (apply != null) {
            // Mode 1 opens the native detail screen, mode 2 opens the service url in the web
            // screen with the service id; any other mode does nothing.
            if (apply.getServiceMode() == 1) {
                ServiceInfoActivity.open(getContext(), apply);
            } else if (apply.getServiceMode() == 2) {
                H5Activity.open(getContext(), apply.getServiceUrl(), Long.valueOf(apply.getServiceId()));
            }
        }
    }

}
