package cn.aldevia.workgo.modules.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiHost;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + server.port());
        UserManager.getInstance().save(new Gson().fromJson("{\"userId\":5,\"lastParkId\":\"1\"}", UserInfo.class));
        UserManager.getInstance().setUserId(5);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiHost.PROPERTY);
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void homeShowsTheParkItsServicesAndTheStoredMessages() throws Exception {
        Message m = new Message();
        m.setTitle("停车场检修");
        m.setTime(1000);
        MessageManager.getInstance().saveMessage(m);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment f = MainFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        CanRefreshLayout refresh = f.getView().findViewById(R.id.refresh);
        for (long end = System.currentTimeMillis() + 10000; refresh.isRefreshing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView rows = f.getView().findViewById(R.id.can_content_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);

        assertEquals(2, rows.getAdapter().getItemCount());
        View park = rows.getChildAt(0);
        assertEquals("张江", text(park, R.id.tv_location_name).getText().toString());
        assertEquals("智慧园", text(park, R.id.tv_location_name2).getText().toString());
        assertEquals(5, ((RecyclerView) park.findViewById(R.id.rv_location_service)).getAdapter().getItemCount());
        RecyclerView messages = rows.getChildAt(1).findViewById(R.id.rv_message);
        assertEquals(1, messages.getAdapter().getItemCount());
        messages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 720, 600);
        assertEquals("停车场检修", text(messages.getChildAt(0), R.id.tv_msg_title).getText().toString());
    }
}
