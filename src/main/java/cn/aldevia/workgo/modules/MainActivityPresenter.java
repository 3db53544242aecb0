/*
 * Presenter for MainActivity that puts the main fragment in place on creation and routes tab taps.
 * The apply and scan taps check login first and send logged-out users to LoginActivity. The scan
 * tap also waits for a server request, showing a loading state until the request finishes.
 */
package cn.aldevia.workgo.modules;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.apply.ServiceActivity;
import cn.aldevia.workgo.modules.apply.fragment.MainFragment;
import cn.aldevia.workgo.modules.mine.MineActivity;
import cn.aldevia.workgo.modules.scan.ScanActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

public class MainActivityPresenter extends BaseActivityPresenter<MainActivity> implements MainActivityContract.Presenter {

    public MainActivityPresenter(MainActivity view) {
        super(view);
        // Calling init from the constructor means the first fragment is placed as soon as the
        // activity creates its presenter.
        init();
    }

    @Override
    public void init() {
        getView().switchFragment(null, MainFragment.newInstance());
    }

    @Override
    public void onClickApplyTab() {
        if (UserManager.getInstance().isLogin()) {
            ServiceActivity.open(getView());
        } else {
            LoginActivity.open(getView());
        }
    }

    /**
     * Scanning opens only after the /fr/user/isBlack request succeeds. On failure the loading
     * state is cleared and nothing opens.
     */
    @Override
    public void onClickScanTab() {
        if (UserManager.getInstance().isLogin()) {
            getView().showLoading();
            Request.build("/fr/user/isBlack").sendRequest(new AbsAutoRequestCallback() {
                @Override
                protected void onSuccess(ApiResult result) {
                    getView().dismissLoading();
                    ScanActivity.open(getView());
                }
                @Override
                protected void onFail(Exception e, String msg) {
                    getView().dismissLoading();
                }
            });
        } else {
            LoginActivity.open(getView());
        }
    }

    @Override
    public void onClickMe() {
        // Unlike the other tabs, this one opens without a login check.
        MineActivity.open(getView());
    }
}
