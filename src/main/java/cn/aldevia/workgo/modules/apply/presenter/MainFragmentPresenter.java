/*
 * Builds the home screen as numbered sections in a SparseArray: a park detail fetch saves the park
 * and starts a paged park-services request, stored as section 0, then beacon services found nearby
 * become section 1 and locally stored messages section 2, and the whole array goes to the view.
 * The shared isNotify field decides whether a services response rebuilds every section or only
 * updates the services list in the view. Click handlers send items to the native detail screen,
 * the web screen or the login screen, depending on service mode and login state.
 */
package cn.aldevia.workgo.modules.apply.presenter;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;
import cn.aldevia.workgo.common.eventbus.ScanIbeaconEvent;
import cn.aldevia.workgo.common.manager.DeviceInfoManager;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceBean;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.PagingRequest;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.http.callback.SingleTypeRefreshAndLoadMoreCallback;
import cn.aldevia.workgo.http.interfaces.ISingleTypeRefreshAndLoadMoreDataRefRule;
import cn.aldevia.workgo.modules.apply.MessageActivity;
import cn.aldevia.workgo.modules.apply.MessageInfoActivity;
import cn.aldevia.workgo.modules.apply.ServiceActivity;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.apply.contract.MainFragmentContract;
import cn.aldevia.workgo.modules.apply.fragment.MainFragment;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.user.LoginActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainFragmentPresenter extends BaseFragmentPresenter<MainFragment> implements MainFragmentContract.Presenter {

    /**
     * Backs the type-0 bean; it is cleared and refilled in place, never reassigned, so the bean
     * keeps pointing at the current items.
     */
    private List<Service> parkApplyList = new ArrayList<>();
    /**
     * Rebuilt from the device map on every refreshFindApplyList call and held by the type-1 bean.
     */
    private List<Service> findApplyList = new ArrayList<>();
    /**
     * Refilled from MessageManager on every requestMessageData call and held by the type-2 bean.
     */
    private List<Message> messageList = new ArrayList<>();

    /**
     * Created on the first requestParkService call and reused afterwards, so the listener, parse
     * rule and page size of 8 are set up only once.
     */
    private PagingRequest request;

    /**
     * Sections keyed by ServiceBean type: 0 park services, 1 beacon services, 2 messages; type 1
     * is removed whenever no usable device is found.
     */
    private SparseArray<ServiceBean> beanSparseArray = new SparseArray<>();

    /**
     * Taken from the park detail response and returned by getParkId; null until the first
     * successful refresh.
     */
    private String parkId;

    /**
     * Written by each requestParkService call and read by the shared listener when a response
     * arrives, so an earlier request still in flight is handled by the flag of the latest call.
     */
    private boolean isNotify;

    public MainFragmentPresenter(MainFragment view) {
        super(view);
    }

    /**
     * Fetches the detail of the stored park; success saves the park and chains the services
     * request, failure stops the view's refresh indicator and shows the error state. The
     * ScanIbeaconEvent is posted at once and does not wait for the response.
     */
    @Override
    public void refresh() {
        Request.build("/fr/park/detail")
                .setMethod(Request.HTTP_METHOD_GET)
                .addUrlParams("parkId", ParkManager.getInstance().getParkId())
                .sendRequest(new AbsSingleTypeCallback<Park>() {
                    @Override
                    public void onSuccess(Park data) {
                        ParkManager.getInstance().savePark(data);
                        // Uses the id from the server response rather than the one sent, so
                        // getParkId reflects the saved park.
                        parkId = data.getParkId();
                        // false makes the services response rebuild all three sections instead of
                        // only the services list.
                        requestParkService(data.getParkId(), false);
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().refreshComplete();
                        getView().showMainError();
                    }
                });

        EventBus.getDefault().post(new ScanIbeaconEvent());
    }

    @Override
    public void onClickAllMessage() {
        MessageActivity.open(getContext());
    }

    //获取园区服务
    public void requestParkService(String parkId, boolean isNotify) {

        // Stored in a field because the listener below is built once and has no other way to see
        // the flag of the current call.
        this.isNotify = isNotify;

        if (request == null) {

            SingleTypeRefreshAndLoadMoreCallback<List<Service>> listener =
                    new SingleTypeRefreshAndLoadMoreCallback<List<Service>>() {
                        @Override
                        protected void onRefreshDataSuccess(List<Service> applyList) {

                            // Notify mode only replaces the services list in the view and leaves
                            // beanSparseArray as it was.
                            if (MainFragmentPresenter.this.isNotify) {
                                getView().resetParkService(applyList);
                            } else {
                                // Refilled in place so the type-0 bean, which holds this same
                                // list, sees the new items.
                                parkApplyList.clear();
                                parkApplyList.addAll(applyList);

                                ServiceBean bean = new ServiceBean(0);
                                bean.setLocationApplyList(parkApplyList);

                                beanSparseArray.put(bean.getType(), bean);

                                // Beacon and message sections are rebuilt synchronously before
                                // resetData, so the view receives all three sections in one call.
                                findBluetoothDevice(false);

                                requestMessageData(false);

                                getView().resetData(beanSparseArray);
                            }
                        }

                        @Override
                        protected void onLoadMoreDataSuccess(List<Service> data) {

                        }

                        @Override
                        protected void onNoMoreData() {

                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            // A failed request still stores a type-0 bean with a null list, so the
                            // beacon and message sections are shown; in notify mode a failure
                            // changes nothing here.
                            if (!MainFragmentPresenter.this.isNotify) {
                                ServiceBean bean = new ServiceBean(0);
                                bean.setLocationApplyList(null);
                                beanSparseArray.put(bean.getType(), bean);

                                findBluetoothDevice(false);
                                requestMessageData(false);

                                getView().resetData(beanSparseArray);

                            }
                        }
                    };
            listener.setRule(new ISingleTypeRefreshAndLoadMoreDataRefRule<List<Service>>() {
                @Override
                public List<Service> parseToTargetData(ApiResult result) {

                    return result.getSuccessList(new TypeToken<List<Service>>() {
                    }.getType());
                }

                @Override
                public boolean isNoMoreData(@Nullable List<Service> dataList) {
                    // A page shorter than the page size is the last one; for example 5 services
                    // against a page size of 8 ends paging.
                    return dataList == null || dataList.size() < request.getPageSize();
                }
            });
            request = PagingRequest.build("/fr/park/services")
                    .setPageSize(8)
                    .setListener(listener);
        }
        // The park id is set again on every call before refreshing, so the single request object
        // follows the id passed in.
        request.addBodyParams("parkId", parkId)
                .refresh();
    }


    //获取站内消息
    public void requestMessageData(boolean isNotify) {
        // Messages come from MessageManager for the current user id, not from the network; the
        // view is told directly only when isNotify is true.
        messageList.clear();
        messageList.addAll(MessageManager.getInstance().getMessageList(UserManager.getInstance().getUserId()));

        ServiceBean bean = new ServiceBean(2);
        bean.setMessageList(messageList);
        beanSparseArray.put(bean.getType(), bean);

        if (isNotify) {
            getView().resetMessage(bean.getMessageList());
        }


    }

    public void refreshFindApplyList(boolean isNotify) {
        findApplyList.clear();
        // Each key is split on the bar into major and minor, for example "10|3" gives major 10 and
        // minor 3; onClickIbeaconItem rebuilds the same key to find the device again.
        Iterator<Map.Entry<String, Device>> iter = DeviceInfoManager.getInstance().getDeviceMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Device> entry = iter.next();
            String key = entry.getKey();
            Device device = entry.getValue();
            // Null entries and devices flagged as errors are skipped; the device name is used as
            // the label, falling back to its address.
            if (device != null && !device.isErrorDevice()) {
                Service service = new Service();
                if (device.getDeviceName() != null) {
                    service.setServiceName(device.getDeviceName());
                } else {
                    service.setServiceName(device.getAddr());
                }
                service.setMajor(Integer.valueOf(key.split("\\|")[0]));
                service.setMinor(Integer.valueOf(key.split("\\|")[1]));
                service.setUrl(device.getDeviceUrl());
                service.setIconUrl(device.getServiceIcon());
                findApplyList.add(service);
            }
        }

        ServiceBean bean = new ServiceBean(1);
        bean.setFindApplyList(findApplyList);
        // An empty list removes section 1, so the view gets no beacon block rather than an empty
        // one.
        if (bean.getFindApplyList().size() > 0) {
            beanSparseArray.put(bean.getType(), bean);
        } else {
            beanSparseArray.remove(bean.getType());
        }


        if (isNotify) {
            getView().resetFindService(bean.getFindApplyList());
        }
    }

    public void findBluetoothDevice(boolean isNotify) {
        refreshFindApplyList(isNotify);
    }


    @Override
    public void onClickAllLocationApply() {
        if (UserManager.getInstance().isLogin()) {
            ServiceActivity.open(getView().getContext());
        } else {
            LoginActivity.open(getContext());
        }
    }

    @Override
    public void onClickApplyItem(Service apply) {
        if (apply != null) {
            // Mode 1 opens the native detail screen, mode 2 opens the service url in the web
            // screen with the service id; any other mode does nothing.
            if (apply.getServiceMode() == 1) {
                ServiceInfoActivity.open(getView().getContext(), apply);
            } else if (apply.getServiceMode() == 2) {
                H5Activity.open(getView().getContext(), apply.getServiceUrl(), Long.valueOf(apply.getServiceId()));
            }
        }
    }

    @Override
    public void onClickIbeaconItem(final Service apply) {
        // The page opens only if the device is still in DeviceInfoManager under its major|minor
        // key; a device gone since the list was built gives a toast instead.
        Device device = DeviceInfoManager.getInstance().get(apply.getMajor() + "|" + apply.getMinor());
        if (device != null) {
            if (UserManager.getInstance().isLogin()) {
                H5Activity.open(getContext(), apply.getUrl(), apply.getMajor(), apply.getMinor());
            } else {
                LoginActivity.open(getContext());
            }
        } else {
            ToastUtil.getInstance().shortToast("无法获取该ibeacon信息");

        }
    }

    @Override
    public void onClickApplyDialogCloseItem(Service apply) {

    }

    @Override
    public String getParkId() {
        return parkId;
    }

    @Override
    public void onClickMessageItem(Message message) {
        MessageInfoActivity.open(getView().getContext(), message);
    }
}
