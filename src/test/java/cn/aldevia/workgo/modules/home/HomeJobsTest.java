/*
 * Drives the home tab and the screens it links to against the stub backend, after a login in
 * setUp. Tests either add activities or headlines to the backend catalog through the field helper,
 * or save local messages through MessageManager. They then open a screen through the TestServer
 * rule, wait for list adapters to reach expected counts and read rows laid out by row. Links are
 * checked by clicking and reading the next started intent. home opens the main activity and takes
 * its first fragment as the home tab.
 */
package cn.aldevia.workgo.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.widget.ObservableScrollView;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.home.activity.allService.AllServiceActivity;
import cn.aldevia.workgo.modules.home.activity.allTop.AllTopActivity;
import cn.aldevia.workgo.modules.home.activity.allTop.detail.TopDetailActivity;
import cn.aldevia.workgo.modules.home.activity.news.NewsActivity;
import cn.aldevia.workgo.modules.home.activity.news.NewsDetailActivity;
import cn.aldevia.workgo.modules.scan.ScanActivity;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.field;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.login("13800000000", "demo123");
    }

    /** The home tab shows park 1's name, services, headlines, banners and activities, loads more activities, and links on. */
    @Test
    @SuppressWarnings("unchecked")
    public void homeTabShowsTheParkAndLoadsMoreActivities() throws Exception {
        // Adding five copies of the first activity with new titles makes the list span two pages:
        // five rows at first, seven after loading more.
        List<JsonObject> acts = (List<JsonObject>) field(field(server.backend, "catalog"), "activities");
        for (int i = 0; i < 5; i++) acts.add(item(acts.get(0), "activityTitle", "活动" + i));
        View home = home().getView();
        RecyclerView services = home.findViewById(R.id.rv_park_service), tops = home.findViewById(R.id.rv_top),
                activities = home.findViewById(R.id.rv_activity);
        // Services, headlines and activities load separately, so all three counts are awaited
        // together.
        waitUntil(() -> count(services) == 5 && count(tops) == 3 && count(activities) == 5);
        assertEquals("张江智慧园", text(home, R.id.tv_park_name));
        assertEquals("张江头条", text(home, R.id.tv_top_title));
        assertEquals("A座电梯6月15日检修", text(row(tops, 0), R.id.tv_top_title));
        // The banner's first child is its ViewPager, whose adapter count is the number of banners.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.xbanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_activity).getVisibility());

        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load more appends the next page, five rows becoming seven, with the last added copy at
        // the end.
        waitUntil(() -> count(activities) == 7);
        assertEquals("活动4", text(row(activities, 6), R.id.tv_title));

        row(tops, 0).findViewById(R.id.ll_top).performClick();
        // The headline row passes its id as a string extra.
        assertEquals("501", started(TopDetailActivity.class).getStringExtra("headlineId"));
        home.findViewById(R.id.tv_all_top).performClick();
        assertEquals("张江头条", started(AllTopActivity.class).getStringExtra("mSectionName"));
        home.findViewById(R.id.tv_all_service).performClick();
        started(AllServiceActivity.class);
    }

    /** A scroll while the page reloads on being shown, with no pull running, lets the load finish. */
    @Test
    @SuppressWarnings("unchecked")
    public void scrollingWhileTheHomeLoadsKeepsTheLoad() throws Exception {
        HomeFragment f = home();
        RecyclerView activities = f.getView().findViewById(R.id.rv_activity);
        // The first load must finish so that shown is a settled count.
        waitUntil(() -> count(activities) > 0);
        int shown = count(activities);
        List<JsonObject> acts = (List<JsonObject>) field(field(server.backend, "catalog"), "activities");
        acts.add(item(acts.get(0), "activityTitle", "新活动"));
        // Becoming visible reloads the page; the scroll below arrives while that load runs and no
        // pull is active.
        f.setUserVisibleHint(true);
        ObservableScrollView scroll = f.getView().findViewById(R.id.scrollView);
        ((ObservableScrollView.OnScrollListener) field(scroll, "listener")).onScroll(scroll, true, 0, 10, 0, 0);
        // One more row shows the reload was kept rather than cancelled by the scroll.
        waitUntil(() -> count(activities) == shown + 1);
    }

    /** The header tabs scan (after the blacklist check), pay, repair and show the news. */
    @Test
    public void headerTabsOpenScanPayRepairAndNews() throws Exception {
        // Children 0 to 3 of mTabBar are scan, pay, repair and news; scan is clicked last.
        ViewGroup tabs = (ViewGroup) field(home(), "mTabBar");
        tabs.getChildAt(1).performClick();
        assertEquals("https://pay.example/southeast-join-pay/order.html", url(started(H5Activity.class)));
        tabs.getChildAt(2).performClick();
        assertEquals("https://room.example/norrolia/jump/repairMy", url(started(H5Activity.class)));
        tabs.getChildAt(3).performClick();
        started(NewsActivity.class);
        tabs.getChildAt(0).performClick();
        started(ScanActivity.class);
    }

    /** All services of the park by group; a web service opens its page, a native one its info. */
    @Test
    public void allServicesAreGroupedAndOpenTheirPages() throws Exception {
        Activity a = server.open(AllServiceActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_all_service);
        waitUntil(() -> count(rv) == 7); // 2 group heads + 3 + 2 services
        // Group heads sit at rows 0 and 4: the first group's three services fill rows 1 to 3, and
        // the second's two fill rows 5 and 6.
        assertEquals("生活服务", text(row(rv, 0), R.id.tv_group));
        assertEquals("办公服务", text(row(rv, 4), R.id.tv_group));
        row(rv, 2).findViewById(R.id.ll_service).performClick(); // 共享洗衣, mode 2
        Intent web = started(H5Activity.class);
        assertTrue(url(web).endsWith("/h5/svc-102"));
        // A web service passes its id along with the page url.
        assertEquals(102L, web.getLongExtra(H5Activity.KEY_SERVICE_ID, 0));
        row(rv, 1).findViewById(R.id.ll_service).performClick(); // 智能门禁, mode 1
        started(ServiceInfoActivity.class);
    }

    /** All headlines, newest first, ten a page; pull up adds the next page, pull down starts over; a tap opens the detail. */
    @Test
    @SuppressWarnings("unchecked")
    public void allHeadlinesLoadMoreRefreshAndOpenDetail() throws Exception {
        Map<String, JsonObject> heads = (Map<String, JsonObject>) field(field(server.backend, "catalog"), "headlines");
        // Eight copies of headline 504 are added under new ids with new update times, giving more
        // than one page of ten.
        for (int i = 0; i < 8; i++) heads.put("60" + i, item(heads.get("504"), "utime", "2019-05-0" + (i + 1) + " 09:00:00"));
        Activity a = server.open(AllTopActivity.class,
                new Intent(TestServer.app(), AllTopActivity.class).putExtra("mSectionName", "张江头条"));
        assertEquals("张江头条", text(a.getWindow().getDecorView(), R.id.tv_title_big));
        RecyclerView rv = a.findViewById(R.id.rv_all_top);
        // The first page holds ten rows, newest first.
        waitUntil(() -> count(rv) == 10);
        assertEquals("2019-06-12 08:30:00", text(row(rv, 0), R.id.tv_time));
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Loading more brings the remaining two, making twelve; waiting for isLoading to be false
        // lets the load settle.
        waitUntil(() -> count(rv) == 12 && !refresh.isLoading());
        refresh.autoRefresh();
        // Refresh starts over with the first page of ten.
        waitUntil(() -> count(rv) == 10 && !refresh.isRefreshing());
        row(rv, 1).findViewById(R.id.ll_item_all_top).performClick();
        // Row 1, the second newest, is headline 502.
        assertEquals("502", started(TopDetailActivity.class).getStringExtra("headlineId"));
    }

    /** A headline's detail shows its title, subtitle, time and rendered text; back closes it. */
    @Test
    public void headlineDetailShowsTheArticle() throws Exception {
        Activity a = server.open(TopDetailActivity.class,
                new Intent(TestServer.app(), TopDetailActivity.class).putExtra("headlineId", "501"));
        View v = a.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tv_title).equals("A座电梯6月15日检修"));
        assertEquals("检修期间请走B座连廊", text(v, R.id.tv_subtitle));
        assertEquals("2019-06-12 08:30:00", text(v, R.id.tv_time));
        // trim is needed because the rendered text may carry surrounding whitespace.
        assertEquals("6月15日9:00-12:00 A座电梯停运检修。", text(v, R.id.tv_content).trim());
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
    }

    /** The news list shows the user's and everyone's messages, not others'; a tap shows the message. */
    @Test
    public void newsListShowsTheUsersMessagesAndTheirDetail() throws Exception {
        // With no saved messages the empty view is shown instead of the list.
        Activity empty = server.open(NewsActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());
        long me = UserManager.getInstance().getUserId(), time = 1560000000000L;
        save(me, "停电通知", "<p>明天停电</p>", time);
        // User id 0 marks a message for everyone, so it is listed next to the user's own; the
        // message for another id is not.
        save(0, "全员公告", "周五放假", time - 1000);
        save(me + 1, "别人的消息", "-", time);
        Activity a = server.open(NewsActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_news);
        // Two rows: the user's message and the one for everyone.
        assertEquals(2, count(rv));
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty_view).getVisibility());
        // The user's message comes first because it has the later time of the two listed.
        assertEquals("停电通知", text(row(rv, 0), R.id.tv_news_title));
        row(rv, 0).performClick();
        Activity d = server.open(NewsDetailActivity.class, started(NewsDetailActivity.class));
        View v = d.getWindow().getDecorView();
        assertEquals("停电通知", text(v, R.id.tv_title));
        // The saved milliseconds are shown in local yyyy-MM-dd HH:mm:ss form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), text(v, R.id.tv_time));
        // The content is rendered as HTML, so the tags are gone from the shown text.
        assertEquals("明天停电", text(v, R.id.tv_content).trim());
    }

    private HomeFragment home() throws Exception {
        MyMainActivity main = server.open(MyMainActivity.class);
        // mFragments holds the main screen's tabs; index 0 is the home tab.
        return (HomeFragment) ((List<Fragment>) field(main, "mFragments")).get(0);
    }

    /**
     * Works on a deep copy so the catalog's original entry stays unchanged.
     */
    private static JsonObject item(JsonObject like, String key, String value) {
        JsonObject o = like.deepCopy();
        o.addProperty(key, value);
        return o;
    }

    private static void save(long userId, String title, String content, long time) {
        Message m = new Message();
        m.setUserId(userId);
        m.setTitle(title);
        m.setContent(content);
        m.setTime(time);
        MessageManager.getInstance().saveMessage(m);
    }

    private static String url(Intent i) {
        return i.getStringExtra(H5Activity.KEY_URL);
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The item view at position, after laying the list out. */
    private static View row(RecyclerView rv, int position) {
        // Idling first runs posted adapter updates; the 720-pixel-wide, unbounded-height layout
        // then gives rows further down view holders too.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so it must
        // follow the layout above.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
