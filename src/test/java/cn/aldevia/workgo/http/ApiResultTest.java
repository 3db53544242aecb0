/*
 * Checks ApiResult.parseApiResult and its accessors. Success means the string code "200", and the
 * message is kept on failure. An empty body throws JsonParseException. getSuccessList reads data,
 * or one field of data, as the given Type, and gives null for a failed result.
 */
package cn.aldevia.workgo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ApiResultTest {

    /**
     * An anonymous TypeToken subclass keeps the generic List<Integer> type, which erasure would
     * otherwise lose.
     */
    private static final Type INTS = new TypeToken<List<Integer>>() {
    }.getType();

    @Test
    public void onlyCode200IsSuccess() {
        assertTrue(ApiResult.parseApiResult("{\"code\":\"200\",\"message\":\"ok\",\"data\":null}").isSuccess());
        // The code is a string, and any value but "200" is a failure.
        ApiResult fail = ApiResult.parseApiResult("{\"code\":\"40311016\",\"message\":\"need captcha\",\"data\":null}");
        assertFalse(fail.isSuccess());
        assertEquals("need captcha", fail.getMessage());
    }

    @Test(expected = JsonParseException.class)
    public void emptyBodyIsAParseError() {
        ApiResult.parseApiResult("");
    }

    @Test
    public void getSuccessListReadsDataAsTheGivenType() {
        List<Integer> list = ApiResult.parseApiResult("{\"code\":\"200\",\"data\":[1,2]}").getSuccessList(INTS);
        assertEquals(Arrays.asList(1, 2), list);
    }

    @Test
    public void getSuccessListWithKeyReadsThatFieldOfData() {
        // The key "rows" selects data.rows; "total" is ignored.
        List<Integer> rows = ApiResult.parseApiResult("{\"code\":\"200\",\"data\":{\"rows\":[3],\"total\":1}}")
                .getSuccessList(INTS, "rows");
        assertEquals(Arrays.asList(3), rows);
    }

    @Test
    public void getSuccessListIsNullForAFailedResult() {
        // data is present, but code 500 makes the list null.
        assertNull(ApiResult.parseApiResult("{\"code\":\"500\",\"data\":[1]}").getSuccessList(INTS));
    }
}
