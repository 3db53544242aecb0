/*
 * Checked exception carrying an ApiResult, taking its message and code from it.
 */
package cn.aldevia.workgo.http;

public class ApiException extends Exception {
    private ApiResult apiResult;

    public ApiException( ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public String getMessage() {
        // The constructor passes no message to Exception, so this fallback returns null when the
        // result or its message is absent.
        if (apiResult == null||apiResult.getMessage()==null)
            return super.getMessage();
        return apiResult.getMessage();
    }

    public ApiResult getApiResult() {
        return apiResult;
    }

    @Override
    public String toString() {
        return getClass().getName() + ":" + getMessage()+":"+(apiResult != null ? apiResult.getCode() : null);
    }
}
