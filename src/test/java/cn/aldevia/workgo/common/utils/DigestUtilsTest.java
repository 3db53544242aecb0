package cn.aldevia.workgo.common.utils;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class DigestUtilsTest {

    /** MD5 (upper hex) of the non-empty params sorted by name as k=v&..., then "&key=" + secret. */
    @Test
    public void signSortsParamsSkipsEmptyAndSignAndAppendsSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("sign", "old");
        assertEquals("A04F7552D49B2A3937BD96F1BA46EF61", DigestUtils.getSign(params, "S"));
    }
}
