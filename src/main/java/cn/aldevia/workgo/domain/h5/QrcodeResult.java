package cn.aldevia.workgo.domain.h5;

/**
 * A service QR code's JSON text, e.g. {"qrCodeId":"..."}.
 */
public class QrcodeResult {
    private String qrCodeId;

    public String getQrCodeId() {
        return qrCodeId;
    }
}
