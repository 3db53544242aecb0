/*
 * Checks that PingUtil.onActivityResult hands a PayResult to the callback only when the request
 * code is Pingpp.REQUEST_CODE_PAYMENT.
 */
package cn.aldevia.workgo.common.utils;

import android.app.Activity;
import android.content.Intent;

import cn.aldevia.workgo.domain.pay.PayResult;

import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PingUtilTest {

    /** Only the SDK's own request code yields a PayResult; another screen's result is ignored. */
    @Test
    public void onlyThePaymentResultIsReported() {
        List<String> results = new ArrayList<>();
        // Both calls get the same Intent with "pay_result", so only the request code tells them
        // apart.
        Intent data = new Intent().putExtra("pay_result", "cancel");
        // 1001 stands for another screen's request. If this callback ran, "other" would appear in
        // the list.
        PingUtil.getInstance().onActivityResult(1001, Activity.RESULT_OK, data, r -> results.add("other"));
        PingUtil.getInstance().onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data,
                (PayResult r) -> results.add(r.getResult()));
        // The result text comes straight from the "pay_result" extra.
        assertEquals("[cancel]", results.toString());
    }
}
