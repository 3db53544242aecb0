/*
 * Loads the user's orders page by page and pushes the growing list to MyOrderActivity. pageFrom
 * counts from 1, each successful page is appended to mList, and the whole accumulated list is
 * handed to the view every time. loadMore and the failure path keep pageFrom in step with the last
 * page that loaded.
 */
package cn.aldevia.workgo.modules.mine.presenter;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.mine.activity.MyOrderActivity;
import cn.aldevia.workgo.modules.mine.bean.MyOrderBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPresenter extends BaseActivityPresenter<MyOrderActivity> {
    private int pageFrom = 1;
    private String pageSize ="10";
    public MyOrderPresenter(MyOrderActivity activity) {
        super(activity);
    }
    /**
     * Holds the rows of every page loaded so far; nothing in this class clears it.
     */
    private List<MyOrderBean.RowsBean> mList = new ArrayList<>();

    public void initData(){
        getView().showLoading();
        Request.build("/fr/order/list")
                .addBodyParams("pageFrom",""+pageFrom)
                .addBodyParams("pageSize",pageSize)
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {

                        MyOrderBean myOrderBean = new Gson().fromJson(result.getData(), MyOrderBean.class);
                        // A null result, null rows or an empty page adds nothing, yet loading
                        // still ends and the view gets the same list again.
                        if(myOrderBean!=null&&myOrderBean.getRows()!=null&&myOrderBean.getRows().size()!=0){
                            mList.addAll(myOrderBean.getRows());
                        }
                        getView().finishLoadMore();
                        // The view receives the presenter's own list object, not a copy of the new
                        // page.
                        getView().setData(mList);
                        getView().dismissLoading();
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        // A failed page is asked for again by the next load-more.
                        if (pageFrom > 1) pageFrom--;
                        getView().finishLoadMore();
                        getView().dismissLoading();
                        getView().showTextAlertDialog(msg);
                    }
                });

    }

    public void loadMore() {
        // The page advances before the request; onFail steps it back.
        pageFrom++;
        initData();
    }
}
