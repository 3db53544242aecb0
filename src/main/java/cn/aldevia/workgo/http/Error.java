/*
 * Maps server error codes to user-facing handling on the current activity. handleGlobalError
 * checks the code against known constants and shows either a short alert dialog or, for 401, a
 * blocking relogin dialog. It returns whether the code was one it recognised.
 */
package cn.aldevia.workgo.http;

import android.view.View;

import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.widget.AppDialog;
import cn.aldevia.workgo.common.widget.TextAlertDialog;
import cn.aldevia.workgo.modules.user.LoginActivity;

public class Error {

    public static final String ERROR_401 = "401";  // token过期.
    public static final String ERROR_400 = "400";
    public static final String ERROR_30008 = "30008";
    public static final String ERROR_30001 = "30001"; // 30001-该手机号不存在
    public static final String ERROR_30006 = "30006";
    public static final String ERROR_30005 = "30005";
    public static final String ERROR_40311015 = "40311015"; // 验证码错误
    public static final String ERROR_40311016 = "40311016";
    private String errorCode;

    public Error(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns true only for 401, 400, 30001, 30008, 30006 and 40311015. Other codes, including
     * 30005 and 40311016, return false and show errorMsg only when isHandleUnknownError is set.
     */
    public boolean handleGlobalError(boolean isHandleUnknownError, String errorMsg) {
        LogUtil.e("get error: " + getErrorCode() + ", " + errorMsg);
        boolean isHandle = true;
        String errorCode = getErrorCode();
        if (ERROR_401.equals(errorCode)) {// token过期.
            tokenError();
        } else if (ERROR_400.equals(errorCode)) {
            // For 400 the server's own message is shown; the other known codes show fixed text.
            failedToast(errorMsg);
        }  else if (ERROR_30001.equals(errorCode)) {
            failedToast("该手机号未注册，请注册后登录");
        }  else if (ERROR_30008.equals(errorCode)) {
            failedToast("登录异常，请联系管理员");
        } else if (ERROR_30006.equals(errorCode)) {
            failedToast("该手机号已被其它账号绑定请更换手机号后尝试");
        } else if (ERROR_40311015.equals(errorCode)) {
            failedToast("验证码错误");
        } else {
            isHandle = false;
            if (isHandleUnknownError) {
                failedToast(errorMsg);
            }
        }
        return isHandle;
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the only way out is the
     * button, which opens the login screen from the activity that is current at click time.
     */
    private void tokenError() {
        AppDialog dialog = AppDialog.doubleTextOneButton(ContextUtil.getInstance().getCurrentActivity(), "登录已失效", "请重新登录", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.openFinishSource(ContextUtil.getInstance().getCurrentActivity());
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void failedToast(String error) {
        // Shows the text in an alert on the current activity and schedules its dismissal through
        // delayed2000Dismiss.
        TextAlertDialog.show(ContextUtil.getInstance().getCurrentActivity(), error).delayed2000Dismiss();
    }
}
