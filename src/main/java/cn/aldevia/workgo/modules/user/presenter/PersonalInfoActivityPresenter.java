/*
 * Backs the personal-info screen: it shows the cached user at once, then refreshes it from the
 * server, and it turns taps on sex, name, location and logout into dialogs, requests or
 * navigation. Sex changes and the profile fetch both save the returned user in UserManager before
 * pushing it to the view, so the cache and the screen stay in step. The presenter registers itself
 * on the default EventBus in the constructor so it can receive a chosen Park, and detachView
 * unregisters it; that pair must stay balanced.
 */
package cn.aldevia.workgo.modules.user.presenter;


import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.common.widget.ActionSheetDialog;
import cn.aldevia.workgo.common.widget.AppDialog;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.user.EditPersonalInfoActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;
import cn.aldevia.workgo.modules.user.PersonalInfoActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;
import cn.aldevia.workgo.modules.user.contract.PersonalInfoActivityContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivityPresenter extends BaseActivityPresenter<PersonalInfoActivity> implements PersonalInfoActivityContract.Presenter {


    /**
     * Last park delivered through onLocationEvent; its id is what the last-park update request
     * sends.
     */
    private Park park;

    public PersonalInfoActivityPresenter(PersonalInfoActivity personalInfoActivity) {
        super(personalInfoActivity);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cached user is shown first so the screen is filled before the detail request
        // returns; with no cache the view waits for the request.
        if (UserManager.getInstance().getUserInfo() != null) {
            getView().setUserInfo(UserManager.getInstance().getUserInfo());
        }

        Request.build("/fr/user/detail").sendRequest(new AbsSingleTypeCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {

                LogUtil.e(TAG, data.getNickName());
                // The fresh server copy replaces the cache before the view is updated, so later
                // reads such as onClickSex see the same values as the screen.
                UserManager.getInstance().save(data);

                getView().setUserInfo(data);
            }

            @Override
            public void onFail(String error_msg) {
            }
        });
    }


    @Override
    public void onClickSex() {
        // 0 is used when no user is cached; each option is marked by comparing this value with the
        // contract's sex constants.
        int sex = 0;
        if (UserManager.getInstance().getUserInfo() != null) {
            sex = UserManager.getInstance().getUserInfo().getSex();
        }

        // Each sheet item passes whether it matches the current sex, so the dialog opens with the
        // stored choice marked; picking an item calls saveSex with that constant.
        new ActionSheetDialog(getView())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Black, R.drawable.signin_male, sex == PersonalInfoActivityContract.SEX_MALE, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        saveSex(PersonalInfoActivityContract.SEX_MALE);
                    }
                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Black, R.drawable.signin_female, sex == PersonalInfoActivityContract.SEX_FEMALE, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                saveSex(PersonalInfoActivityContract.SEX_FEMALE);

            }
        }).show();
    }

    /**
     * Shows loading until the update answers; on success the returned user is cached and shown, on
     * failure the server message is shown in an alert.
     */
    public void saveSex(int sex) {
        showLoading();

        Request.build("/fr/user/update")
                .addBodyParams("sex", String.valueOf(sex))
                .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        dismissLoading();
                        UserManager.getInstance().save(data);
                        getView().setUserInfo(data);
                    }

                    @Override
                    public void onFail(String error_msg) {
                        dismissLoading();
                        getView().showTextAlertDialog(error_msg);
                    }
                });
    }

    @Override
    public void onClickName() {
        EditPersonalInfoActivity.open(getView(), EditPersonalInfoActivity.EDIT_USERNAME);
    }

    @Override
    public void onClickPhone() {
    }

    /**
     * Receives any Park posted on EventBus, delivered on the main thread so the view can be
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onLocationEvent(Park park) {
        if (park != null) {
            this.park = park;
            getView().setLocation(park.getParkName());

            // Posted sticky so a subscriber that registers later still gets the latest event.
            EventBus.getDefault().postSticky(new MainFragmentEvent(3));

            // The last-park update's outcome is ignored either way; the screen already shows the
            // new name.
            Request.build("/fr/user/updateLastPark")
                    .addBodyParams("parkId", this.park.getParkId())
                    .sendRequest(new AbsAutoRequestCallback() {
                        @Override
                        protected void onSuccess(ApiResult result) {

                        }

                        @Override
                        protected void onFail(Exception e, String msg) {

                        }
                    });


        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Only unregisters when registered, matching the guarded register in the constructor.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClickLocation() {
        // The park picker opens only when the isBlack request succeeds; a failed request leaves
        // the screen as it is.
        Request.build("/fr/user/isBlack").sendRequest(new AbsAutoRequestCallback() {

            @Override
            protected void onSuccess(ApiResult result) {
                SelectParkActivity.open(getView(), 0);
            }

            @Override
            protected void onFail(Exception e, String msg) {

            }
        });

    }


    @Override
    public void onClickLoginOut() {
        AppDialog.textDoubleButton(getView(),
                getString(R.string.ensure_quit_account),
                getString(R.string.cancel),
                getString(R.string.ensure),
                new AppDialog.DoubleButtonOnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // On confirm, every activity in the app's list is finished before the
                        // login screen is opened.
                        for (int i = 0; i < MyApp.getInstance().getAllActivity().size(); i++) {
                            MyApp.getInstance().getAllActivity().get(i).finish();
                        }
                        LoginActivity.openFromLoginOut(getView());

                    }
                }).show();
    }


    /**
     * Re-reads the cached user and shows it; does nothing when no user is cached.
     */
    public void updataUi(){
        if (UserManager.getInstance().getUserInfo() != null) {
            getView().setUserInfo(UserManager.getInstance().getUserInfo());
        }
    }


}
