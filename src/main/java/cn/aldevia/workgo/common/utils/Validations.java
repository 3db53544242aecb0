package cn.aldevia.workgo.common.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.regex.Pattern;

/**
 * 输入校验规则。null 一律不通过（checkSpecialCode 视为不含特殊字符）。
 */
public class Validations {
    /** Mainland mobile: 11 digits, "1" then 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Password characters: letters and digits only; the 6-16 length is checked by callers. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
    /** Anything but Chinese characters, ASCII letters, digits and underscore counts as special. */
    private static final Pattern SPECIAL = Pattern.compile("[^\\p{IsHan}A-Za-z0-9_]");
    /** http(s) URL with a host (name, IPv4 or localhost), optional port, path, query and fragment. */
    private static final Pattern URL = Pattern.compile(
            "^https?://[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(:\\d{1,5})?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    private Validations() {
    }

    public static boolean matchesPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** True when the password holds only letters and digits (no special characters, no blanks). */
    public static boolean matchesPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** True when text contains a special character (punctuation, symbols, blanks, emoji). */
    public static boolean checkSpecialCode(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    /** True for a non-empty string of digits, e.g. a customer's pay code. */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    /** True when the scanned text is a JSON object carrying a non-null "qrCodeId" (a service QR code). */
    public static boolean isServiceQrcode(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return false;
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() && element.getAsJsonObject().has("qrCodeId")
                    && !element.getAsJsonObject().get("qrCodeId").isJsonNull();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
