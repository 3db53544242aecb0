/*
 * Checks the fallbacks of TypeParseUtil.parseFloat with four inputs.
 */
package cn.aldevia.workgo.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TypeParseUtilTest {

    /** Missing or unreadable amounts give 0; the "¥" prefix is ignored. */
    @Test
    public void parseFloatGivesZeroForNonNumbersAndSkipsYuanSign() {
        // A delta of 0f demands exact floats. 12.5 is exact in binary, so the comparison holds.
        assertEquals(0f, TypeParseUtil.parseFloat(null), 0f);
        assertEquals(0f, TypeParseUtil.parseFloat(""), 0f);
        assertEquals(0f, TypeParseUtil.parseFloat("abc"), 0f);
        assertEquals(12.5f, TypeParseUtil.parseFloat("¥12.5"), 0f);
    }
}
