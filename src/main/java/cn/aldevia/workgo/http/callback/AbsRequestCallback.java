/*
 * Base callback for API requests. Its final try methods wrap the overridable hooks so that any
 * exception thrown inside them ends in tryFail. trySuccess either hands the raw Response to
 * onSuccess(Response) or parses it into an ApiResult and separates success from server-reported
 * failure. The package-private before-hooks let subclasses in this package, such as
 * AbsAutoRequestCallback, run shared handling before the subclass hooks. onFinally runs at the end
 * of both the success and failure paths.
 */
package cn.aldevia.workgo.http.callback;

import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.ApiException;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.Response;

/**
 * 功能：客户端请求回调
 */
public abstract class AbsRequestCallback {

    /**
     * TAG LOG
     */
    private static final String TAG = "AbsRequestCallback";

    /**
     * CONSTRUCTOR
     */

    public AbsRequestCallback() {
    }

    /**********************************************INTERFACE****************************************************************/

    protected void onStart() {

    }

    protected void onProcess(long current, long total) {

    }

    protected abstract void onSuccess(ApiResult result);

    protected abstract void onFail(Exception ex,String excMsg);

    // return true to handle the raw response yourself and skip the ApiResult parsing
    protected boolean onSuccess(Response result){

        return false;
    }

    protected void onCancel() {

    }

    protected void onFinally() {

    }

    /**********************************************INNER CALLBACK****************************************************************/

    void beforeSuccessProcessor(ApiResult result){


    }


    /**
     * These hooks do nothing here. They are package-private, so only classes in this package can
     * override them.
     */
    void beforeApiFailProcessor(ApiResult result){


    }


    void beforeExceptionProcessor(Exception ex){

    }

    /**********************************************INNER CALLBACK****************************************************************/

    public final void tryStart() {

        try {

            onStart();

        } catch (Exception ex) {

            tryFail(ex,ex.getMessage());

        }
    }

    public final void tryProcess(long current, long total) {

        try {

            onProcess(current, total);

        } catch (Exception ex) {

            tryFail(ex,ex.getMessage());

        }

    }

    public final void trySuccess(final Response result) {

        try {
                // If the raw handler returns true, parsing and the ApiResult hooks are skipped,
                // but onFinally at the end still runs.
                if(!onSuccess(result)){

                    final ApiResult apiResult = ApiResult.parseApiResult(result.result);

                    // A server-reported failure becomes an ApiException sent through tryFail,
                    // which already runs onFinally. The return prevents a second call.
                    if (!apiResult.isSuccess()) {

                        beforeApiFailProcessor(apiResult);

                        ApiException apiException = new ApiException(apiResult);

                        tryFail(apiException, apiException.getLocalizedMessage());

                        return;
                    }

                    beforeSuccessProcessor(apiResult);

                    AbsRequestCallback.this.onSuccess(apiResult);
                    LogUtil.e("select333",result.result);
                }
                onFinally();

        } catch (Exception e) {

            // An exception from parsing, from the hooks or from onSuccess ends here and is
            // reported through onFail.
            tryFail(e,e.getMessage());
        }
    }


    public final void tryFail(Exception ex,String excMsg) {

        try {

            LogUtil.e(TAG,  "Call api but exception==" + ex);

            beforeExceptionProcessor(ex);

            // An exception thrown while handling a failure is only logged, so tryFail never throws
            // to its caller.
            onFail(ex,excMsg);

        } catch (Exception exc) {

            LogUtil.e(TAG,  "try fail and throw an new exception...==" + exc);

        } finally {

            onFinally();
        }
    }

    public final void tryCancel() {

        try {

            LogUtil.d(TAG,  "cancel api request");

            onCancel();

        } catch (Exception ex) {

            tryFail(ex,ex.getMessage());
        }
    }

}
