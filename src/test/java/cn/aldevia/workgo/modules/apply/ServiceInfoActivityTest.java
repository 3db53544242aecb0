package cn.aldevia.workgo.modules.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.aldevia.workgo.R;
import cn.aldevia.workgo.http.ApiHost;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiHost.PROPERTY);
    }

    @Test
    public void openedByIdItFetchesTheServiceAndOffersTheScanButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceInfoActivity.class)
                .putExtra(ServiceInfoActivity.SERVICE_ID, 101L);
        ServiceInfoActivity a = Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        for (long end = System.currentTimeMillis() + 10000; name.length() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("智能门禁", name.getText().toString());
        assertEquals("手机开门，访客授权", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_scan).getVisibility());
    }
}
