/*
 * Drives the home screen fragment by loading the current park's detail first and then starting the
 * park services, headline section, carousel and activity requests, each of which pushes its parsed
 * result to the fragment. The other content loads start only after the park detail succeeds, and
 * the headline list is requested only from the headline section's success callback. The callbacks
 * share the parkId field, the activity page counter and the isRefreshAll flag, so refreshAll
 * resets paging before reloading and loadMore advances it. Nearby beacon devices are turned into
 * discovered services separately, and the stored requests can be cancelled together.
 */
package cn.aldevia.workgo.modules.home;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;
import cn.aldevia.workgo.common.eventbus.ScanIbeaconEvent;
import cn.aldevia.workgo.common.manager.DeviceInfoManager;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceBean;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.home.bean.ActivityBean;
import cn.aldevia.workgo.modules.home.bean.BannerBean;
import cn.aldevia.workgo.modules.home.bean.TopListBean;
import cn.aldevia.workgo.modules.home.bean.TopParkBean;
import cn.aldevia.workgo.modules.scan.ScanActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends BaseFragmentPresenter<HomeFragment> {

    /**
     * Full service list from the last park-services response; it is kept whole even though at most
     * six entries are shown.
     */
    private List<Service> parkApplyList = new ArrayList<>();
    /**
     * Cleared and rebuilt on each initDiscover call from the device map.
     */
    private List<Service> findApplyList = new ArrayList<>();
    private List<Message> messageList = new ArrayList<>();
    /**
     * Service sections keyed by ServiceBean type; initDiscover keeps type 1 here only while it
     * holds at least one discovered service.
     */
    private SparseArray<ServiceBean> beanSparseArray = new SparseArray<>();
    /**
     * Park whose data is loaded; set from the user's last park in initParkInfo and also read
     * directly by initTopList and loadMore.
     */
    private String parkId;
    /**
     * Activity page to request next; reset to 1 by refreshAll, advanced by loadMore and stepped
     * back when a page request fails.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * Activity rows accumulated across pages; cleared only when a response arrives while
     * isRefreshAll is set.
     */
    private List<ActivityBean.RowsBean> mActivityBeans;
    /**
     * Kept so cancelAllRequest can cancel in-flight calls; each stays null until its load first
     * runs.
     */
    private Request RqParkService;
    private Request RqParkDetail;
    private Request RqTop;
    private Request RqTopList;
    private Request RqBanner;
    private Request RqActivity;
    private final String TAG = "copycat";
    private BannerBean mBannerBean;
    private TopParkBean mTopParkBean;
    private TopListBean mTopListBean;
    /**
     * Set by refreshAll so the next activity response replaces the list instead of appending to
     * it; cleared once that response is handled.
     */
    private boolean isRefreshAll;
    private boolean onlyOneScan = true;

    public HomePresenter(HomeFragment view) {
        super(view);
        // The field has no initializer, so this always creates the empty list that activity
        // responses append to.
        if (mActivityBeans == null) mActivityBeans = new ArrayList<>();
    }

    public void initData() {
        initParkInfo();
    }

    /**
     * Reads the user's last park; with no user or an empty park id nothing is requested and no
     * scan event is posted. On success the park is cached and made current, the refresh indicator
     * stops, and the four content loads start with the parkId field as it stands when the response
     * arrives.
     */
    private void initParkInfo() {
        //查询园区详细信息：用于刷新园区名称的显示
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null != userInfo) {
            //获取用户的parkId
            parkId = userInfo.getLastParkId();
            if (TextUtils.isEmpty(parkId)) return;
            // The beacon scan event is posted right after this request is sent, without waiting
            // for its result.
            RqParkDetail = Request.build("/fr/park/detail")
                    .setMethod(Request.HTTP_METHOD_GET)
                    .addUrlParams("parkId", parkId)
                    .sendRequest(new AbsSingleTypeCallback<Park>() {
                        @Override
                        public void onSuccess(Park data) {
                            //缓存当前园区
                            ParkManager.getInstance().savePark(data);
                            UserManager.getInstance().setPark(data.getParkId());
                            //更新UI
                            getView().finishRefresh();
                            getView().refreshParkName(data.getParkName());
                            //更新园区内的数据
                            initParkService(HomePresenter.this.parkId);
                            initTop(HomePresenter.this.parkId);
                            initBanner(HomePresenter.this.parkId);
                            initActivitys(HomePresenter.this.parkId);
                        }

                        @Override
                        public void onFail(String msg) {
                            // Stops the refresh indicator on failure too, so it does not keep
                            // spinning; the content sections keep their old data.
                            getView().finishRefresh();
                        }

                    });
            /**执行扫码**/
            EventBus.getDefault().post(new ScanIbeaconEvent());
        }
    }

    /**
     * Turns each non-faulty device in the device map into a Service named by its device name, or
     * by its address when the name is null. Keys are split on '|' into major and minor, so key
     * "10001|5" gives major 10001 and minor 5. The section map is updated either way; isNotify
     * only decides whether the fragment is told.
     */
    public void initDiscover(boolean isNotify) {
        findApplyList.clear();
        Iterator<Map.Entry<String, Device>> iter = DeviceInfoManager.getInstance().getDeviceMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Device> entry = iter.next();
            String key = entry.getKey();
            Device device = entry.getValue();
            if (null != device && !device.isErrorDevice()) {
                Service service = new Service();
                if (null != device.getDeviceName())
                    service.setServiceName(device.getDeviceName());
                else
                    service.setServiceName(device.getAddr());
                service.setMajor(Integer.valueOf(key.split("\\|")[0]));
                service.setMinor(Integer.valueOf(key.split("\\|")[1]));
                service.setUrl(device.getDeviceUrl());
                service.setIconUrl(device.getServiceIcon());
                List<Integer> majorList = getView().getMajorList();
                if (null == majorList || !majorList.contains(service.getMajor() + service.getMinor()))
                    findApplyList.add(service);
            }
        }
        // Type 1 marks the discovered-services section; an empty result removes it so no blank
        // section is left behind.
        ServiceBean bean = new ServiceBean(1);
        bean.setFindApplyList(findApplyList);
        if (bean.getFindApplyList().size() > 0)
            beanSparseArray.put(bean.getType(), bean);
        else
            beanSparseArray.remove(bean.getType());
        if (isNotify) getView().refreshDiscover(findApplyList);
    }

    /**
     * 获取园区服务列表
     **/
    public void initParkService(String parkId) {
        RqParkService = Request.build("/fr/park/services")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("parkId", parkId)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        // The response replaces parkApplyList wholesale; with nine services the
                        // view gets a subList of the first six while all nine stay stored.
                        parkApplyList = result.getSuccessList(new TypeToken<List<Service>>() {
                        }.getType());
                        //只展示6条
                        if (parkApplyList.size() > 6)
                            getView().refreshParkService(parkApplyList.subList(0, 6));
                        else getView().refreshParkService(parkApplyList);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        // Failure only logs, so the view keeps the services it last showed.
                        LogUtil.e(TAG, "park_fail:");
                    }
                });
    }

    /**
     * 查询头条专区信息
     **/
    public void initTop(String parkId) {
        // The park id goes in the URL path here rather than in the body.
        RqTop = Request.build("/fr/content-headline/section/detail/" + parkId)
                .setMethod(Request.HTTP_METHOD_POST)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        LogUtil.e(TAG, "top:" + result.getData().toString());
                        Gson gson = new Gson();
                        mTopParkBean = gson.fromJson(result.getData(), TopParkBean.class);

                        // Chained here so mTopParkBean is set before initTopList's response passes
                        // it to the view.
                        initTopList();
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        LogUtil.e(TAG, "top_fail:" + msg);
                    }
                });
    }

    /**
     * 查询头条列表
     **/
    public void initTopList() {
        // Uses the parkId field rather than a parameter and always asks for the first three
        // headlines.
        RqTopList = Request.build("/fr/content-headline/list")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("parkId", parkId)
                .addBodyParams("pageFrom", "1")
                .addBodyParams("pageSize", "3")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        LogUtil.e(TAG, "topList:" + result.getData().toString());
                        Gson gson = new Gson();
                        mTopListBean = gson.fromJson(result.getData(), TopListBean.class);
                        /**这里把带非热门标签的条目放到最后**/
                        List<TopListBean.RowsBean> temp = new ArrayList<>();
                        List<TopListBean.RowsBean> rows = mTopListBean.getRows();
                        Iterator<TopListBean.RowsBean> iterator = rows.iterator();
                        while (iterator.hasNext()) {
                            TopListBean.RowsBean bean = iterator.next();
                            if (bean.getLabelName().length() > 0 && !bean.getLabelName().equals("热门")) {
                                temp.add(bean);
                                // Removal goes through the iterator so that walking the rows stays
                                // valid while they shrink.
                                iterator.remove();
                            }
                        }
                        rows.addAll(temp);
                        getView().refreshTop(mTopParkBean, mTopListBean);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        LogUtil.e(TAG, "top_list_fail:" + msg);
                    }
                });
    }

    /**
     * 查询轮播图列表
     **/
    public void initBanner(String parkId) {
        RqBanner = Request.build("/fr/content-carousel/list")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("parkId", parkId)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        LogUtil.e(TAG, "banner:" + result.getData().toString());
                        Gson gson = new Gson();
                        // Each load replaces the stored banner bean before it is handed to the
                        // view.
                        mBannerBean = gson.fromJson(result.getData(), BannerBean.class);
                        getView().refreshBanner(mBannerBean);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        LogUtil.e(TAG, "banner_fail:" + msg);
                    }
                });
    }

    /**
     * 查询活动列表
     **/
    public void initActivitys(String parkId) {
        // Requests page number 'page' with five rows per page. On success the rows are appended to
        // mActivityBeans, or replace them when isRefreshAll is set, and the whole accumulated list
        // goes to the view.
        RqActivity = Request.build("/fr/content-activity/list")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("parkId", parkId)
                .addBodyParams("pageFrom", page + "")
                .addBodyParams("pageSize", pageSize + "")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        LogUtil.e(TAG, "Activity:" + result.getData().toString());
                        Gson gson = new Gson();
                        ActivityBean activityBean = gson.fromJson(result.getData(), ActivityBean.class);
                        List<ActivityBean.RowsBean> rows = activityBean.getRows();
                        // The list is cleared only once a fresh page has arrived, so a failed
                        // refresh leaves the old activities visible.
                        if (isRefreshAll)
                            mActivityBeans.clear();
                        if (rows.size() > 0)
                            mActivityBeans.addAll(rows);
                        getView().refreshActivity(mActivityBeans);
                        getView().finishLoadMore();
                        // Resetting here makes later loadMore pages append.
                        isRefreshAll = false;
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        LogUtil.e(TAG, "Activity_fail:" + msg);
                        // Undoes loadMore's increment so the next load retries the same page: if
                        // page 3 fails it goes back to 2 and the next loadMore asks for 3 again;
                        // page 1 stays at 1.
                        if (page > 1) page--;
                        getView().finishLoadMore();
                    }
                });
    }

    /**
     * 刷新全部
     **/
    public void refreshAll() {
        // Activities reload only after the park detail succeeds, because initParkInfo starts them
        // from its success callback.
        page = 1;
        isRefreshAll = true;
        initParkInfo();
    }

    /**
     * 加载更多
     **/
    public void loadMore() {
        // The page is incremented before the request, and the failure path in initActivitys
        // decrements it again.
        page++;
        isRefreshAll = false;
        initActivitys(parkId);
    }

    /**
     * 取消加载更多网络请求
     **/
    public void cancelLoadMore() {
        // RqActivity is assigned only in initActivitys; before that there is nothing to cancel.
        if (RqActivity != null) RqActivity.cancel(getContext());
    }

    /**
     * 跳转扫码界面
     **/
    public void scan() {
        // Logged-in users must first pass the isBlack request while a loading overlay is shown;
        // the scan screen opens only on success, and failure just hides the overlay. Users who are
        // not logged in are sent to login instead.
        if (UserManager.getInstance().isLogin()) {
            ((MyMainActivity) getView().getActivity()).showLoading();
            Request.build("/fr/user/isBlack")
                    .sendRequest(new AbsAutoRequestCallback() {
                        @Override
                        protected void onSuccess(ApiResult result) {
                            ((MyMainActivity) getView().getActivity()).dismissLoading();
                            ScanActivity.open(getView().getContext());
                        }

                        @Override
                        protected void onFail(Exception e, String msg) {
                            ((MyMainActivity) getView().getActivity()).dismissLoading();
                        }
                    });
        } else {
            LoginActivity.open(getView().getContext());
        }
    }

    /**
     * Cancels each request that an earlier load has made.
     */
    public void cancelAllRequest() {
        // The null check skips requests whose load has not yet run in this presenter.
        for (Request rq : new Request[]{RqParkDetail, RqParkService, RqTop, RqTopList, RqBanner, RqActivity}) {
            if (rq != null) rq.cancel(getContext());
        }

    }
}
