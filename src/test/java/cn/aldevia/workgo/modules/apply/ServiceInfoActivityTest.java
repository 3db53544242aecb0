/*
 * Opens ServiceInfoActivity with service id 101, waits for the fetched service to fill the name
 * view, and checks the name, the description and the scan button from TestServer's backend.
 */
package cn.aldevia.workgo.modules.apply;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void openedByIdItFetchesTheServiceAndOffersTheScanButton() throws Exception {
        Intent intent = new Intent(TestServer.app(), ServiceInfoActivity.class)
                .putExtra(ServiceInfoActivity.SERVICE_ID, 101L);
        ServiceInfoActivity a = server.open(ServiceInfoActivity.class, intent);
        TextView name = a.findViewById(R.id.tv_name);
        // The name stays empty until the response arrives, so its length is the ready signal.
        TestServer.waitUntil(() -> name.length() > 0);

        assertEquals("智能门禁", name.getText().toString());
        assertEquals("手机开门，访客授权", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_scan).getVisibility());
    }
}
