package cn.aldevia.workgo.common.utils;

/**
 * 显示用格式化。
 */
public class FormatUtil {

    private FormatUtil() {
    }

    /** Masks the middle of a phone number: "13812345678" becomes "138****5678"; shorter than 7 characters stays as is, null gives "". */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 7) {
            return p;
        }
        StringBuilder sb = new StringBuilder(p.substring(0, 3));
        for (int i = 3; i < p.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(p.substring(p.length() - 4)).toString();
    }
}
