/*
 * Fetches the first page of app versions and compares its first row with the installed version to
 * show either an up-to-date notice or an update prompt. When they differ, it stores the newer
 * version's path, number and notes, and searches the returned rows for the notes of the installed
 * version. The view reads these through the getters, and update starts a download from the stored
 * path, so update has a path only after initData has found a newer version.
 */
package cn.aldevia.workgo.modules.mine.presenter;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.mine.activity.VersionInfoActivity;
import cn.aldevia.workgo.modules.mine.bean.VersionInfoBean;

import com.google.gson.Gson;

public class VersionInfoPresenter extends BaseActivityPresenter<VersionInfoActivity> {

    /**
     * These fields stay null until initData succeeds; mCurrentInfo can be set whether or not an
     * update exists, the other three only when one does.
     */
    private String mNewVersion;
    private String mPath;
    private String mInfo;
    private String mCurrentInfo;
    public VersionInfoPresenter(VersionInfoActivity activity) {
        super(activity);
    }

    public void initData() {
        Request.build("/fr/version-app/list")
                .setMethod(Request.HTTP_METHOD_POST)
                .addBodyParams("pageSize", "10")
                .addBodyParams("pageFrom", "1")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {

                        LogUtil.e(TAG, "version:" + result.getData().toString());

                        VersionInfoBean infoBean = new Gson().fromJson(result.getData(), VersionInfoBean.class);
                        // The first row is taken as the latest version; a missing or empty row
                        // list is shown the same as being up to date.
                        if (infoBean.getRows() != null && infoBean.getRows().size() > 0) {
                            VersionInfoBean.RowsBean rowsBean = infoBean.getRows().get(0);

                            String removeVersion = rowsBean.getVersion();

                            //当前版本号
                            String localVersion = getView().getVersion();

                            // Equality decides both the message and whether the version text can
                            // be tapped: it is tappable only when an update is offered.
                            if (ContextUtil.checkIfVersionEqual(removeVersion, localVersion)) {
                                mCurrentInfo = rowsBean.getVersionDesc();
                                getView().setVersionText("当前已是最新版本");
                                getView().setVersionColor(getContext().getResources().getColor(R.color.color_cc333333));
                                getView().setTextClickable(false);

                            } else {
                                // Green text and a tappable label mark the update case, the
                                // reverse of the grey, untappable up-to-date state.
                                getView().setVersionText("请更新至版本" + removeVersion);
                                getView().setVersionColor(getContext().getResources().getColor(R.color.colcor_82B935));
                                getView().setTextClickable(true);
                                mPath = rowsBean.getPath();
                                mNewVersion = removeVersion;
                                mInfo = rowsBean.getVersionDesc();
                                // Searches all rows, the first included, for the installed
                                // version's notes; return stops at the first match, and since this
                                // loop is the last step of onSuccess nothing else is skipped.
                                for (VersionInfoBean.RowsBean versionInfo : infoBean.getRows()) {
                                    if (ContextUtil.checkIfVersionEqual(versionInfo.getVersion(), localVersion)) {
                                        mCurrentInfo = versionInfo.getVersionDesc();
                                        return;
                                    }
                                }
                            }
                        } else {
                            getView().setVersionText("当前已是最新版本");
                            getView().setVersionColor(getContext().getResources().getColor(R.color.color_cc333333));
                            getView().setTextClickable(false);
                        }
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {

                    }
                });
    }

    public void update() {
        // Passes mPath, which is null unless initData found a newer version.
        ContextUtil.upgradeDownloadNewapk(getContext(), mPath);
    }

    /**
     * Null until initData finds a version that differs from the installed one.
     */
    public String getNewVersion() {
        return mNewVersion;
    }

    public String getInfo() {
        return mInfo;
    }

    public String getCurrentInfo() {
        return mCurrentInfo;
    }
}
