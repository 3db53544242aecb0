/*
 * Opens ServiceActivity through TestServer as user 5 on park 1 and reads group names straight from
 * the list adapter once the refresh layout stops refreshing. One test refreshes a second time and
 * expects each park group exactly once. The other points the host at a closed port and expects the
 * refresh to end on the empty picture.
 */
package cn.aldevia.workgo.modules.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.domain.apply.ServiceGroup;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiHost;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() {
        // Signed in on park 1 with a token the server does not know, so the favourites call fails.
        UserManager.getInstance().save(new Gson().fromJson("{\"userId\":5,\"lastParkId\":\"1\"}", UserInfo.class));
        UserManager.getInstance().setUserId(5);
    }

    private static void settle(CanRefreshLayout refresh) throws Exception {
        // Only waits for refreshing to be false; it does not prove that a refresh ever started.
        TestServer.waitUntil(() -> !refresh.isRefreshing());
    }

    private static List<String> groupNames(ServiceActivity a) {
        RecyclerView list = a.findViewById(R.id.can_content_view);
        List<String> names = new ArrayList<>();
        // getList returns the adapter's items, each cast to ServiceGroup for its name.
        for (Object g : ((com.canyinghao.canadapter.CanRVAdapter<?>) list.getAdapter()).getList()) {
            names.add(((ServiceGroup) g).getGroupName());
        }
        return names;
    }

    @Test
    public void parkGroupsAreListedOnceEvenAfterAnotherRefresh() throws Exception {
        ServiceActivity a = server.open(ServiceActivity.class);
        CanRefreshLayout refresh = a.findViewById(R.id.refresh);
        settle(refresh);

        // A second load over the same list; exactly two names afterwards shows the results replace
        // the earlier ones and are not appended.
        refresh.autoRefresh();
        settle(refresh);

        List<String> expected = new ArrayList<>();
        expected.add("生活服务");
        expected.add("办公服务");
        assertEquals(expected, groupNames(a));
    }

    @Test
    public void whenTheServerCannotBeReachedTheRefreshEndsOnTheEmptyPicture() throws Exception {
        // Port 1 on loopback refuses the connection, so the load fails without waiting for a
        // timeout.
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:1");
        ServiceActivity a = server.open(ServiceActivity.class);
        CanRefreshLayout refresh = a.findViewById(R.id.refresh);
        settle(refresh);

        assertFalse(refresh.isRefreshing());
        // The failed load leaves the empty picture visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_empty).getVisibility());
    }
}
