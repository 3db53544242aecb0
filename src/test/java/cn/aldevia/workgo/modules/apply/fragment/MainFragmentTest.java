/*
 * Hosts MainFragment in a bare AppCompatActivity as user 5 on park 1 and checks the home list. The
 * list has two rows: the park with its services first, and the stored messages second. One test
 * recreates the activity to check that the restored fragment sets up and loads its list again.
 * Both tests wait for the refresh layout to stop refreshing before they read the adapter.
 */
package cn.aldevia.workgo.modules.apply.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.domain.user.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() {
        UserManager.getInstance().save(new Gson().fromJson("{\"userId\":5,\"lastParkId\":\"1\"}", UserInfo.class));
        UserManager.getInstance().setUserId(5);
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /** Rebuilt from saved state, as after a rotation, the list is set up again and loads. */
    @Test
    public void aRestoredHomeSetsUpItsListAgain() throws Exception {
        // Built directly, not through server.open; the rule still runs for this test.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainFragment.newInstance()).commitNow();
        TestServer.waitUntil(() -> !((CanRefreshLayout) c.get().findViewById(R.id.refresh)).isRefreshing());
        // recreate destroys the activity and builds a new one from saved state, so the fragment
        // and its views are new and are looked up again below.
        c.recreate();
        CanRefreshLayout refresh = c.get().findViewById(R.id.refresh);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
        RecyclerView rows = c.get().findViewById(R.id.can_content_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Takes the rebuilt activity through the rest of its lifecycle.
        c.pause().stop().destroy();
    }

    @Test
    public void homeShowsTheParkItsServicesAndTheStoredMessages() throws Exception {
        Message m = new Message();
        m.setTitle("停车场检修");
        m.setTime(1000);
        // Saved before the fragment opens, so the message row has it to show.
        MessageManager.getInstance().saveMessage(m);

        AppCompatActivity host = server.open(AppCompatActivity.class);
        MainFragment f = MainFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        CanRefreshLayout refresh = f.getView().findViewById(R.id.refresh);
        TestServer.waitUntil(() -> !refresh.isRefreshing());
        RecyclerView rows = f.getView().findViewById(R.id.can_content_view);
        // An exact 720 by 4000 size gives room for both rows to be laid out as children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);

        assertEquals(2, rows.getAdapter().getItemCount());
        View park = rows.getChildAt(0);
        assertEquals("张江", text(park, R.id.tv_location_name).getText().toString());
        assertEquals("智慧园", text(park, R.id.tv_location_name2).getText().toString());
        // The park row's nested list holds five services.
        assertEquals(5, ((RecyclerView) park.findViewById(R.id.rv_location_service)).getAdapter().getItemCount());
        RecyclerView messages = rows.getChildAt(1).findViewById(R.id.rv_message);
        assertEquals(1, messages.getAdapter().getItemCount());
        // The nested message list needs its own measure and layout before getChildAt returns a
        // row.
        messages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 720, 600);
        assertEquals("停车场检修", text(messages.getChildAt(0), R.id.tv_msg_title).getText().toString());
    }
}
