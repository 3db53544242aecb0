/*
 * Fills the edit-name screen and saves a new nickname. The constructor shows the stored nickname;
 * without one it leaves the field empty and shows the stored mobile number, or else the login
 * username, as a hint. onClickSave rejects an empty name or one Validations.checkSpecialCode
 * flags, posts the name to /fr/user/update, saves the returned UserInfo and closes the screen.
 */
package cn.aldevia.workgo.modules.user.presenter;

import android.text.TextUtils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.Validations;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.user.EditPersonalInfoActivity;
import cn.aldevia.workgo.modules.user.contract.EditPersonalInfoActivityContract;

public class EditPersonalInfoActvityPresenter extends BaseActivityPresenter<EditPersonalInfoActivity> implements EditPersonalInfoActivityContract.Presenter{

    public EditPersonalInfoActvityPresenter(EditPersonalInfoActivity view) {
        super(view);
        getView().setTitle(R.string.text_edit_name);
        // Hint fallback order: nickname as content, then mobile, then login username; a null
        // UserInfo goes straight to the login username.
        if(UserManager.getInstance().getUserInfo()!=null) {
            UserInfo user = UserManager.getInstance().getUserInfo();
            if(!TextUtils.isEmpty(user.getNickName())){
                getView().setContent(user.getNickName());
            }else if(!TextUtils.isEmpty(user.getMobile())){
                getView().setContent("");
                getView().setHint(user.getMobile());
            }else{
                getView().setContent("");
                getView().setHint(UserManager.getInstance().getLoginUsername());
            }

        }else{
            getView().setContent("");
            getView().setHint(UserManager.getInstance().getLoginUsername());
        }
    }

    @Override
    public void onClickSave(){
        if(TextUtils.isEmpty(getView().getContent())){
            getView().showTextAlertDialog("用户名不能为空").delayed1000Dismiss();
            return;
        }


        // A true result from checkSpecialCode means the name is rejected.
        if(Validations.checkSpecialCode(getView().getContent())){
            getView().showTextAlertDialog("用户名不可包含特殊符号").delayed1000Dismiss();
            return;
        }

        // Loading is shown only after both checks pass, and each callback below dismisses it.
        showLoading();

        Request.build("/fr/user/update").addBodyParams("nickName",getView().getContent())
                .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                dismissLoading();
                // The UserInfo returned by the server is saved, not a local edit, so the cache
                // holds whatever the server sent back.
                UserManager.getInstance().save(data);
                getView().supportFinishAfterTransition();
            }

            @Override
            public void onFail(String errorMessage) {
                // On failure only the loading indicator is hidden; the screen stays open with the
                // typed name.
                dismissLoading();
            }
        });
    }

}
