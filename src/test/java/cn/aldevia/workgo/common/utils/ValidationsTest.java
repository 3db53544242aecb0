/*
 * Pins accept and reject cases for Validations' phone, password, special-character, URL, numeric
 * and service-QR checks, with one test per check.
 */
package cn.aldevia.workgo.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules of the login, register, profile, test-URL and scan screens. */
public class ValidationsTest {

    @Test
    public void phoneIsElevenDigitMainlandMobile() {
        // Numbers starting 13 and 19 are accepted.
        assertTrue(Validations.matchesPhoneNumber("13812345678"));
        assertTrue(Validations.matchesPhoneNumber("19900000000"));
        // A second digit of 2 is rejected, as are 10 and 12 digits and a trailing letter.
        assertFalse(Validations.matchesPhoneNumber("12812345678"));
        assertFalse(Validations.matchesPhoneNumber("1381234567"));
        assertFalse(Validations.matchesPhoneNumber("138123456789"));
        assertFalse(Validations.matchesPhoneNumber("1381234567a"));
        // null gives false rather than throwing.
        assertFalse(Validations.matchesPhoneNumber(null));
    }

    @Test
    public void passwordTakesOnlyLettersAndDigits() {
        assertTrue(Validations.matchesPassword("Abc123"));
        assertFalse(Validations.matchesPassword("abc@123"));
        assertFalse(Validations.matchesPassword("abc 123"));
        // Chinese characters count as neither letters nor digits here.
        assertFalse(Validations.matchesPassword("密码123456"));
    }

    /**
     * checkSpecialCode has the opposite sense to the matches methods: true means a disallowed
     * character was found.
     */
    @Test
    public void specialCodeIsAnythingButChineseLettersDigitsUnderscore() {
        assertFalse(Validations.checkSpecialCode("张三abc_9"));
        assertTrue(Validations.checkSpecialCode("张三!"));
        assertTrue(Validations.checkSpecialCode("a b"));
        // The surrogate pair is a single emoji, and it counts as special.
        assertTrue(Validations.checkSpecialCode("名字\uD83D\uDE00"));
    }

    @Test
    public void urlNeedsHttpSchemeAndHost() {
        assertTrue(Validations.isUrl("https://h5.example/html/index.html?a=1#top"));
        // An IP address host with a port is accepted.
        assertTrue(Validations.isUrl("http://127.0.0.1:8080/page"));
        assertFalse(Validations.isUrl(""));
        assertFalse(Validations.isUrl("h5.example/index.html"));
        // A scheme with no host is rejected, and so is a space inside the host.
        assertFalse(Validations.isUrl("http://"));
        assertFalse(Validations.isUrl("http://exa mple.com"));
    }

    @Test
    public void numericIsDigitsOnly() {
        assertTrue(Validations.isNumeric("0281234567890123"));
        // An empty string is not numeric, and neither is a minus sign.
        assertFalse(Validations.isNumeric(""));
        assertFalse(Validations.isNumeric("12a4"));
        assertFalse(Validations.isNumeric("-12"));
    }

    @Test
    public void serviceQrcodeIsJsonWithQrCodeId() {
        // The text must parse as JSON and hold a non-null qrCodeId. Cut-off JSON, plain URLs and
        // digit strings are rejected.
        assertTrue(Validations.isServiceQrcode("{\"qrCodeId\":\"A1001\",\"type\":2}"));
        assertFalse(Validations.isServiceQrcode("{\"deviceId\":3}"));
        assertFalse(Validations.isServiceQrcode("{\"qrCodeId\":null}"));
        assertFalse(Validations.isServiceQrcode("{\"qrCodeId\":"));
        assertFalse(Validations.isServiceQrcode("https://pay.example/pay/qrPay?merchantCode=9"));
        assertFalse(Validations.isServiceQrcode("1234567"));
    }
}
