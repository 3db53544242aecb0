/*
 * Loads the current park's grouped services and passes them to AllServiceActivity.refresh. The
 * park id is read from ParkManager when initData runs. A failure does nothing, so the list stays
 * empty.
 */
package cn.aldevia.workgo.modules.home.activity.allService;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AllServicePresenter extends BaseActivityPresenter<AllServiceActivity> {

    private List<AllServiceBean> mAllServiceBean;

    public AllServicePresenter(AllServiceActivity view) {
        super(view);
    }

    public void initData() {
        Request.build("/fr/park/services-group")
                .addBodyParams("parkId",ParkManager.getInstance().getParkId())
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                            mAllServiceBean = result.getSuccessList(new TypeToken<List<AllServiceBean>>() {
                            }.getType());
                            getView().refresh(mAllServiceBean);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {

                    }
                });
    }
}
