package cn.aldevia.workgo.domain.pay;

/**
 * Outcome of a payment as the pay SDK reports it: result is "success", "fail", "cancel" or
 * "invalid"; the two messages carry the SDK's error and extra text (may be null).
 */
public class PayResult {
    private final String result;
    private final String errorMsg;
    private final String extraMsg;

    public PayResult(String result, String errorMsg, String extraMsg) {
        this.result = result;
        this.errorMsg = errorMsg;
        this.extraMsg = extraMsg;
    }

    public String getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
