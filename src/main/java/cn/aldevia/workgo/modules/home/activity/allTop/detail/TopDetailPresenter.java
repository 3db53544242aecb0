/*
 * Loads a headline detail for TopDetailActivity. initData posts to the detail endpoint with the id
 * appended to the path. On success it parses the response data with Gson into TopDetailBean, keeps
 * it and hands it to the view's refreshUi.
 */
package cn.aldevia.workgo.modules.home.activity.allTop.detail;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;

import com.google.gson.Gson;

public class TopDetailPresenter extends BaseActivityPresenter<TopDetailActivity> {

    private TopDetailBean mTopDetailBean;

    public TopDetailPresenter(TopDetailActivity view) {
        super(view);
    }

    public void initData(String headLineId){
        // A null id becomes the literal text "null" in the path through string concatenation.
        Request.build("/fr/content-headline/detail/" + headLineId).setMethod(Request.HTTP_METHOD_POST)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        LogUtil.e(TAG,"top_detail:" + result.getData().toString());
                        Gson gson = new Gson();
                        mTopDetailBean = gson.fromJson(result.getData(),TopDetailBean.class);
                        getView().refreshUi(mTopDetailBean);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        LogUtil.e(TAG,"top_detail_fail:" + msg);
                    }
                });
    }

}
