/*
 * Checks for a different app release and drives MyMainActivity's update dialog. checkVersion shows
 * the loading state and posts a request for the first page of the version list. On success it
 * parses the first row and pushes that row's version and description to the view. It opens the
 * dialog only when that version differs from the installed one. The row's download path is kept in
 * mPath for update, which the dialog's button calls later.
 */
package cn.aldevia.workgo.modules;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.mine.bean.VersionInfoBean;

import com.google.gson.Gson;

public class MyMainPresenter extends BaseActivityPresenter<MyMainActivity> {

    private String mNewVersion;
    private String mInfo;
    private String mPath;
    /**
     * Set true only when the row's isForce equals 1; a failed request resets it to false.
     */
    private boolean isForce;

    public MyMainPresenter(MyMainActivity view) {
        super(view);
    }

    public void checkVersion() {
        getView().showLoading();
        // Requests page 1 with a page size of 10; only element 0 of the returned rows is read
        // below.
        Request.build("/fr/version-app/list")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("pageSize", "10")
                .addBodyParams("pageFrom", "1")
                .sendRequest(new AbsAutoRequestCallback() {

                    @Override
                    protected void onSuccess(ApiResult result) {
                        getView().dismissLoading();
                        LogUtil.e(TAG, "version:" + result.getData().toString());
                        Gson gson = new Gson();
                        VersionInfoBean infoBean = gson.fromJson(result.getData(), VersionInfoBean.class);
                        VersionInfoBean.RowsBean rowsBean = infoBean.getRows().get(0);
                        getView().setVersionContent(rowsBean.getVersion(),rowsBean.getVersionDesc());
                        String localVersion = ContextUtil.getVersionName();
                        String remoteVersion = rowsBean.getVersion();
                        LogUtil.e(TAG,"是否强迫更新：" + rowsBean.getIsForce());
                        // The dialog opens only when checkIfVersionEqual reports that the two
                        // versions differ; when they match, nothing is shown and mPath is not
                        // updated.
                        if (!ContextUtil.checkIfVersionEqual(remoteVersion,localVersion)){
                            mPath = rowsBean.getPath();
                            // An isForce of 1 keeps the dialog from being dismissed by back or by
                            // a tap outside, so the update button is the only way on; any other
                            // value allows both.
                            if (rowsBean.getIsForce() == 1){
                                isForce = true;
                                getView().getDialog().setCancelable(false);
                                getView().getDialog().setCanceledOnTouchOutside(false);
                            }else{
                                isForce = false;
                                getView().getDialog().setCancelable(true);
                                getView().getDialog().setCanceledOnTouchOutside(true);
                            }
                            getView().getDialog().show();
                        }
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {
                        LogUtil.e(TAG, "error:" + msg);
                        // On failure the loading state is also cleared, and no dialog is shown.
                        getView().dismissLoading();
                        isForce = false;
                    }
                });
    }

    public void update() {
        // Uses mPath from the last successful check that found a different version; before such a
        // check the field is still null.
        ContextUtil.upgradeDownloadNewapk(getContext(),mPath);
    }
}
