/*
 * Handles three actions on the settings screen. Logging out asks for confirmation in a two-button
 * dialog; confirming finishes every activity the application tracks and opens the login screen.
 * Changing location and changing phone both first call the isBlack endpoint and open their screen
 * only when that request succeeds; a failed request opens nothing.
 */
package cn.aldevia.workgo.modules.mine.presenter;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.common.widget.AppDialog;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.mine.activity.SettingActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;

public class SettingPresenter extends BaseActivityPresenter<SettingActivity> {
    public SettingPresenter(SettingActivity activity) {
        super(activity);
    }

    public void onClickLoginOut() {
        AppDialog
                .textDoubleButton(getView(),
                        getString(R.string.ensure_quit_account),
                        getString(R.string.cancel),
                        getString(R.string.ensure),
                        new AppDialog.DoubleButtonOnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {


                                // Every tracked activity, this settings screen included, is
                                // finished; getView can still start the login screen because
                                // finish takes effect after this callback returns.
                                for(int i=0;i< MyApp.getInstance().getAllActivity().size();i++){
                                    MyApp.getInstance().getAllActivity().get(i).finish();
                                }
                                LoginActivity.openFromLoginOut(getView());
                            }
                        }
                ).show();
    }

    public void onClickLocation() {
        // The isBlack request gates the action: only its success path opens the park selection
        // screen.
        Request.build("/fr/user/isBlack")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        SelectParkActivity.open(getView(),0);
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {

                    }
                });

    }

    public void onClickChangePhone() {
        // Same gate as onClickLocation: the account security screen opens only when the isBlack
        // request succeeds.
        Request.build("/fr/user/isBlack")
                .sendRequest(new AbsAutoRequestCallback() {
                    @Override
                    protected void onSuccess(ApiResult result) {
                        RegisterResultActivity.openAccountSecurity(getView());
                    }

                    @Override
                    protected void onFail(Exception e, String msg) {

                    }
                });
    }
}
