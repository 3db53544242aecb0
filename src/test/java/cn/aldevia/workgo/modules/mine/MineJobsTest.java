/*
 * Drives the mine tab inside MyMainActivity and the MineActivity screen through the TestServer
 * rule, logged in as the demo user in setUp. Each test opens a screen with server.open, taps an
 * entry, and reads the Intent of the screen that entry started with started(...). mineTab and tap
 * keep the tab tests short. Server state is prepared first, with server.post or with ParkManager
 * for the park, so the screens pick it up when they are created.
 */
package cn.aldevia.workgo.modules.mine;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.feedback.FeedbackActivity;
import cn.aldevia.workgo.modules.h5.H5Activity;
import cn.aldevia.workgo.modules.mine.activity.MyOrderActivity;
import cn.aldevia.workgo.modules.mine.activity.SettingActivity;
import cn.aldevia.workgo.modules.mine.activity.VersionInfoActivity;
import cn.aldevia.workgo.modules.user.PersonalInfoActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen and the MineActivity profile screen, for the demo user. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * A fresh TestServer rule runs for each test, and every server call in this class goes through
     * it.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Session token from the login, needed for the authenticated nickname update in the first
     * test.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen opens with the demo user already logged in.
        token = server.login("13800000000", "demo123");
    }

    /**
     * Searches the fragments MyMainActivity has added and returns the root view of the
     * MineFragment. It throws an AssertionError when there is none, so a tab test fails at once
     * rather than tapping into nothing.
     */
    private View mineTab() {
        MyMainActivity main = server.open(MyMainActivity.class);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * Clicks the view and then drains the main looper, so the work the click posts, such as
     * starting the next activity or showing a dialog, has run before the caller checks for it.
     */
    private static void tap(View tab, int id) {
        tab.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab shows the name from the user detail; its entries open their screens, about us the park's page. */
    @Test
    public void mineTabShowsProfileAndOpensEntries() throws Exception {
        // The rename happens on the server before the tab opens, so the tab's user-detail load
        // returns the new name.
        server.post(token, "/fr/user/update", "nickName", "新名字");
        // The park is saved locally before the tab is built, because the about-us check below
        // expects the page of park 1.
        ParkManager.getInstance().savePark(new Gson().fromJson(server.post(null, "/fr/park/detail/1"), Park.class));
        View tab = mineTab();
        TextView user = tab.findViewById(R.id.tv_user);
        // The name arrives from an asynchronous request, so the test polls for it instead of
        // reading it once.
        waitUntil(() -> "新名字".equals(user.getText().toString()));

        tap(tab, R.id.tv_my_order);
        started(MyOrderActivity.class);
        tap(tab, R.id.tv_account);
        // The account entry must pass key_result 3; the default of -1 would show that the extra
        // was missing.
        assertEquals(3, started(RegisterResultActivity.class).getIntExtra("key_result", -1));
        tap(tab, R.id.tv_feed_back);
        started(FeedbackActivity.class);
        tap(tab, R.id.tv_setting);
        started(SettingActivity.class);
        tap(tab, R.id.tv_version);
        started(VersionInfoActivity.class);
        tap(tab, R.id.tv_about_us);
        // The expected URL is read from the same aboutUs endpoint, so the check does not depend on
        // what the backend stores.
        String url = server.post(null, "/fr/aboutUs/detail", "parkId", "1").getAsJsonObject().get("aboutUs").getAsString();
        assertEquals(url, started(H5Activity.class).getStringExtra(H5Activity.KEY_URL));
    }

    /** The hidden test entry stores the typed URL and opens it. */
    @Test
    public void testUrlEntryStoresAndOpensTheUrl() throws Exception {
        View tab = mineTab();
        tap(tab, R.id.tv_test);
        // The tap opens an input dialog. The URL is typed into it, and the dialog's left button
        // confirms it.
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_dialog_input).setText("http://example.com/t");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_left).performClick();
        // The URL is persisted under TEST_URL as well as being opened.
        assertEquals("http://example.com/t", SharedPreferencesUtil.queryValue("TEST_URL", ""));
        assertEquals("http://example.com/t", started(H5Activity.class).getStringExtra(H5Activity.KEY_URL));
    }

    /** With no valid test URL stored, the profile screen's test entry opens the page the app bundles. */
    @Test
    public void testEntryFallsBackToTheBundledPage() throws Exception {
        Activity mine = server.open(MineActivity.class);
        // A fresh MineActivity has no valid TEST_URL stored, so the entry falls back to the asset
        // page.
        TestServer.click(mine, R.id.tv_test);
        assertEquals("file:///android_asset/index.html", started(H5Activity.class).getStringExtra(H5Activity.KEY_URL));
        // Reads the whole asset, since the \\A delimiter makes next() return the full stream, to
        // prove the fallback URL points at a real page.
        try (Scanner page = new Scanner(mine.getAssets().open("index.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>"));
        }
    }

    /** The MineActivity profile screen shows the nickname; tapping the avatar opens personal info. */
    @Test
    public void mineActivityShowsNameAndOpensPersonalInfo() throws Exception {
        Activity mine = server.open(MineActivity.class);
        // The nickname comes from the server's demo user data, which this test leaves unchanged.
        assertEquals("演示用户", ((TextView) mine.findViewById(R.id.tv_user)).getText().toString());
        TestServer.click(mine, R.id.iv_icon);
        started(PersonalInfoActivity.class);
    }
}
