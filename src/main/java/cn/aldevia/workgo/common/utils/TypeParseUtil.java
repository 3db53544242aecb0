package cn.aldevia.workgo.common.utils;

/**
 * 类型转换工具：解析失败返回 0
 */
public class TypeParseUtil {

    private TypeParseUtil() {
    }

    /**
     * Parses an amount such as "12.5" or "¥12.5" (the prefix setEditText adds). null, "" and
     * anything that is not a finite number give 0.
     */
    public static float parseFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            float f = Float.parseFloat(value.replace("¥", "").trim());
            return Float.isNaN(f) || Float.isInfinite(f) ? 0f : f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
