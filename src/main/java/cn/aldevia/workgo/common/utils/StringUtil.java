package cn.aldevia.workgo.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串格式化。
 */
public class StringUtil {

    private StringUtil() {
    }

    /** Yuan as money text with two decimals, rounded half up: 12.5 gives "¥12.50". */
    public static String formatRMB(double yuan) {
        return "¥" + new BigDecimal(String.valueOf(yuan)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
