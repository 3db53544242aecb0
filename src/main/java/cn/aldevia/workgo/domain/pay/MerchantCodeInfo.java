package cn.aldevia.workgo.domain.pay;

/**
 * Reply of /pay/qrPay for a scanned merchant code.
 */
public class MerchantCodeInfo {
    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }
}
