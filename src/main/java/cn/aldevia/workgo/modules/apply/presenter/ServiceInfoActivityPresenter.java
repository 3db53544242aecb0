/*
 * Fills the service detail screen from a Service parcel in the intent or, when none was passed,
 * fetches it by id from the server behind a loading indicator. The constructor runs refresh once.
 * The scan action checks login first, then calls the blacklist endpoint and opens the scanner only
 * when that call succeeds.
 */
package cn.aldevia.workgo.modules.apply.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.apply.contract.ServiceInfoActivityContract;
import cn.aldevia.workgo.modules.scan.ScanActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

public class ServiceInfoActivityPresenter extends BaseActivityPresenter<ServiceInfoActivity> implements ServiceInfoActivityContract.Presenter {

    /**
     * Either the parceled service or the fetched one; null while a fetch by id is still pending or
     * after it fails.
     */
    private Service apply;

    public ServiceInfoActivityPresenter(ServiceInfoActivity view) {
        super(view);
        refresh();
    }

    @Override
    public void refresh() {
        apply = getView().getIntent().getParcelableExtra(ServiceInfoActivity.KEY_DATA);
        //未传入服务时按id请求详情
        if (apply == null) {
            showLoading();
            // A missing SERVICE_ID extra defaults to 0, and that 0 is still sent as the serviceId
            // parameter.
            long serviceId = getView().getIntent().getLongExtra(ServiceInfoActivity.SERVICE_ID, 0);
            Request.build("/fr/service/detail")
                    .addUrlParams("serviceId", String.valueOf(serviceId))
                    .sendRequest(new AbsSingleTypeCallback<Service>() {
                        @Override
                        public void onSuccess(Service data) {
                            // Loading is dismissed on both outcomes so the indicator never
                            // outlives the request.
                            dismissLoading();
                            apply = data;
                            getView().setInfo(apply);
                        }

                        @Override
                        public void onFail(String msg) {
                            // On failure only the indicator is dismissed and the view gets no
                            // service info.
                            dismissLoading();
                        }
                    });
        } else {
            getView().setInfo(apply);
        }

    }


    @Override
    public void onClickScan() {
        //判断是否登录
        if (UserManager.getInstance().isLogin()) {
            Request.build("/fr/user/isBlack")
                    .sendRequest(new AbsAutoRequestCallback() {
                        @Override
                        protected void onSuccess(ApiResult result) {
                            ScanActivity.open(getView());
                        }

                        // A failed check leaves the user on this screen without opening the
                        // scanner.
                        @Override
                        protected void onFail(Exception exception, String msg) {
                        }
                    });
        } else {
            LoginActivity.open(getView());
        }
    }

}
