/*
 * Robolectric tests drive the park picker against the TestServer rule's backend, with a GPS fix
 * and fine-location permission set up in setUp before each test. Each test gets a session, either
 * through the login screen or server.login, opens the picker from the intent the app started,
 * waits for the list to load, clicks the header or a search result, and then checks lastParkId in
 * UserManager or on the server. The last and list helpers find the RecyclerView of the newest
 * fragment, because search results and a rebuilt picker show their list in a later fragment.
 * Static state that outlives a test, the LocationUtil singleton and SelectParkActivity.openStyle,
 * is reset in setUp so one test cannot leak into the next.
 */
package cn.aldevia.workgo.modules.user;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LocationUtil;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.user.fragment.SelectParkFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static cn.aldevia.workgo.TestServer.app;
import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.type;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park picker, with the device placed (GCJ-02) inside 张江智慧园 and location allowed. */
@RunWith(RobolectricTestRunner.class)
public class ParkJobsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own TestServer rule.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // LocationUtil is an app-wide singleton; each test has a new Application and LocationManager.
        Field f = LocationUtil.class.getDeclaredField("instance");
        // Setting the static field to null drops any LocationUtil left by an earlier test. The
        // next one built then uses this test's LocationManager rather than a manager from a
        // torn-down Application.
        f.setAccessible(true);
        f.set(null, null);
        // openStyle is static, and the first test asserts that login sets it to 1. Resetting it to
        // 0 stops a value left by another test from passing that check.
        SelectParkActivity.openStyle = 0;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The fix below is stored on the GPS provider, so that provider is enabled here as well.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.203);
        here.setLongitude(121.5945);
        // The time is set to now so the fix carries a current timestamp rather than zero.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * This returns the last entry of the fragment manager's list, which after a search is the
     * results fragment. It throws if no fragment has been added.
     */
    private static Fragment last(SelectParkActivity a) {
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    /**
     * The fragment must already have a view; otherwise getView gives null and this throws.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.can_content_view);
    }

    /** A first login (no park yet) opens the picker, whose header is the park around the user; picking it opens main. */
    @Test
    public void firstLoginPicksTheParkAroundTheUser() throws Exception {
        // The account is created on the server without going through the app, so the login below
        // is a first login with no park chosen.
        server.register("13900000006", "secret1");
        LoginActivity login = server.open(LoginActivity.class);
        type(login, R.id.phone, "13900000006");
        type(login, R.id.passwords, "secret1");
        click(login, R.id.btn_login);
        // started returns the intent the app launched, and the picker is opened with that same
        // intent so it gets the extras the login flow set.
        SelectParkActivity picker = server.open(SelectParkActivity.class, started(SelectParkActivity.class));
        assertEquals(1, SelectParkActivity.openStyle);
        RecyclerView rv = picker.findViewById(R.id.can_content_view);
        // Loading is asynchronous, so the test waits until more than three children are bound
        // before reading child 0 as the header.
        waitUntil(() -> rv.getChildCount() > 3);
        View header = rv.getChildAt(0);
        assertEquals("张江智慧园", ((TextView) header.findViewById(R.id.tv_location_top)).getText().toString());
        header.findViewById(R.id.ll_select_top).performClick();
        started(MyMainActivity.class);
        assertEquals("1", UserManager.getInstance().getUserInfo().getLastParkId());
        // server.detail logs in with the phone and password, so this reads the stored value from
        // the server rather than the app's cache.
        assertEquals("1", server.detail("13900000006", "secret1").get("lastParkId").getAsString());
    }

    /** Searching finds a listed park by part of its name; picking it saves it and closes the picker. */
    @Test
    public void searchFindsAParkAndPicksIt() throws Exception {
        // The token is kept so the saved park can be read straight from /fr/user/detail at the
        // end.
        String token = server.login("13800000000", "demo123");
        SelectParkActivity.open(app(), 0);
        SelectParkActivity picker = server.open(SelectParkActivity.class, started(SelectParkActivity.class));
        RecyclerView near = picker.findViewById(R.id.can_content_view);
        // near is kept so the wait below can tell the search results list apart from the nearby
        // list.
        waitUntil(() -> near.getChildCount() > 3);
        EditText box = picker.findViewById(R.id.search_et_content);
        box.setText("滨江");
        // The search action fires the search as the keyboard's search key would; typing alone does
        // not.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results show in a later fragment, so the test waits until the newest fragment's list is
        // not near and has at least one row.
        waitUntil(() -> list(last(picker)) != near && list(last(picker)).getChildCount() > 0);
        RecyclerView found = list(last(picker));
        // Only one park matches 滨江.
        assertEquals(1, found.getAdapter().getItemCount());
        View row = found.getChildAt(0);
        assertEquals("徐汇滨江公寓", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
        row.performClick();
        waitUntil(picker::isFinishing);
        // The id of 徐汇滨江公寓 is 2, and reading it with the token shows the pick reached the server.
        assertEquals("2", server.post(token, "/fr/user/detail").getAsJsonObject().get("lastParkId").getAsString());
    }

    /** Rebuilt from saved state, or restored by the system after the process died, the picker keeps one list, whose header still picks. */
    @Test
    public void aRebuiltPickerKeepsOneListWhoseHeaderPicks() throws Exception {
        String token = server.login("13800000000", "demo123");
        SelectParkActivity.open(app(), 0);
        // setup runs the picker through create, start and resume, and recreate then rebuilds it
        // from saved state.
        ActivityController<SelectParkActivity> c = Robolectric.buildActivity(SelectParkActivity.class, started(SelectParkActivity.class)).setup();
        c.recreate();
        Field host = SelectParkFragment.class.getDeclaredField("refreshAndLoadMoreFragment");
        host.setAccessible(true);
        // The static field is set to null after the rebuild, so the rebuilt picker has to manage
        // without it.
        host.set(null, null); // as after process death, where newInstance never ran
        SelectParkActivity picker = c.get();
        // Exactly one list fragment must be attached; a rebuild that added a second would give 2.
        assertEquals(1, picker.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RefreshAndLoadMoreFragment).count());
        RecyclerView rv = list(last(picker));
        waitUntil(() -> rv.getChildCount() > 3);
        rv.getChildAt(0).findViewById(R.id.ll_select_top).performClick();
        waitUntil(picker::isFinishing);
        assertEquals("1", server.post(token, "/fr/user/detail").getAsJsonObject().get("lastParkId").getAsString());
        // The controller is run through pause, stop and destroy so the activity ends before the
        // next test.
        c.pause().stop().destroy();
    }
}
