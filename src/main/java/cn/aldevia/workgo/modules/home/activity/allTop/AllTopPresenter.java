/*
 * Fetches headline pages from the server for AllTopActivity and keeps every page loaded so far in
 * one list. initData posts the park id, the page size and currentPage. refresh and loadMore adjust
 * currentPage and the list before calling it. On success the rows are parsed with Gson, appended,
 * and the whole list is handed to the view. Both spinners are stopped whether the request succeeds
 * or fails.
 */
package cn.aldevia.workgo.modules.home.activity.allTop;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AllTopPresenter extends BaseActivityPresenter<AllTopActivity> {

    private final String pageSize = "10";
    /**
     * Page number sent as pageFrom, starting at 1.
     */
    private int currentPage = 1;
    private List<AllTopBean.RowsBean> mBeanList;
    private boolean isLoadSuccess;

    public AllTopPresenter(AllTopActivity activity) {
        super(activity);
        mBeanList = new ArrayList<>();
    }


    public void initData() {
        Request.build("/fr/content-headline/list")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("parkId", ParkManager.getInstance().getParkId())
                .addBodyParams("pageSize", pageSize)
                .addBodyParams("pageFrom", currentPage + "")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        LogUtil.e(TAG, "topList:" + result.getData().toString());
                        Gson gson = new Gson();
                        // Rows from each page are added after the earlier ones, so an empty page
                        // leaves the list unchanged.
                        AllTopBean allTopBean = gson.fromJson(result.getData(), AllTopBean.class);
                        List<AllTopBean.RowsBean> rows = allTopBean.getRows();
                        if (rows.size() > 0) {
                            mBeanList.addAll(rows);
                        }
                        getView().finishLoadMore();
                        getView().finishRefresh();
                        getView().refreshTopRv(mBeanList);
                        isLoadSuccess = true;
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        isLoadSuccess = false;
                        // Stepping the page number back makes the next load-more request the same
                        // page again.
                        currentPage--;
                        LogUtil.e(TAG, "top_list:" + msg);
                        getView().finishLoadMore();
                        getView().finishRefresh();
                    }
                });

    }

    public void loadMore() {
        currentPage++;
        initData();
    }

    public void refresh() {
        // Starts again from page 1 with an empty list, so the response rebuilds the list from its
        // first page.
        currentPage = 1;
        mBeanList.clear();
        initData();
    }
}
