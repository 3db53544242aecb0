/*
 * Exercises the JavaScript bridge methods of the web screen as a page would. Each test opens the
 * screen through the TestServer rule, fires the WebView client's page-finished hook so the bridge
 * is installed, and takes the JsBridge out of the activity. Calls go in through JsBridge.call with
 * a JSON argument array in which a callback is an object naming an id. Answers come back as
 * JavaScript evaluated on the WebView, and answer parses the first argument of the last script
 * naming that id. Tests prepare their own outside state first: login and consent with the stub
 * backend, a saved park, permissions, shadowed system services or reset singletons.
 */
package cn.aldevia.workgo.modules.h5;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Vibrator;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.helper.bluetooth.BDEBLEHelper;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LocationUtil;
import cn.aldevia.workgo.common.widget.SwitchView;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.modules.feedback.ShadowInetAddresses;
import cn.aldevia.workgo.modules.pay.ChannelPayActivity;

import com.apkfuns.jsbridge.JsBridge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import static cn.aldevia.workgo.TestServer.app;
import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.field;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge methods a page calls, driven as the page would through the JsBridge; answers are read off the WebView. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeJobsTest {
    @Rule
    public final TestServer server = new TestServer();
    private H5Activity page;
    private JsBridge bridge;

    /**
     * Every test opens the screen here, so page and bridge are set before call or answer uses
     * them.
     */
    private void open(Intent intent) throws Exception {
        page = server.open(H5Activity.class, intent);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "about:blank"); // the bridge goes in
        bridge = (JsBridge) field(page, "jsBridge");
    }

    /**
     * A blank page is enough for bridge methods that need no device or service.
     */
    private void open() throws Exception {
        open(new Intent(app(), H5Activity.class).putExtra("key_url", "about:blank"));
    }

    /** The page calls method(args); in args 'x' stands for "x" and a callback is {'__jbcb':'id'}. */
    private void call(String method, String args) throws Exception {
        // For example ['demo-app',{'__jbcb':'a'}] becomes ["demo-app",{"__jbcb":"a"}]; as a
        // result, no argument passed this way can contain an apostrophe.
        bridge.call(method, args.replace('\'', '"'));
    }

    /** The first argument the page's callback id got (the last time it ran). */
    private JSONObject answer(String id) throws Exception {
        // A one-slot array lets the lambda hand the matched script out of waitUntil.
        String[] js = new String[1];
        // Matching ("id", ties the script to this callback, so a later answer to another id is not
        // mistaken for it.
        waitUntil(() -> (js[0] = shadowOf(page.webView).getLastEvaluatedJavascript()).contains("(\"" + id + "\","));
        // Cuts from the first ",[" to the last ")" and takes the array's first element; a script
        // ending ("s",[{"os":"Android"}]) yields {"os":"Android"}.
        return new JSONArray(js[0].substring(js[0].indexOf(",[") + 1, js[0].lastIndexOf(')'))).getJSONObject(0);
    }

    @Test
    public void systemInfoNamesOsAndVersions() throws Exception {
        open();
        call("getSystemInfo", "[{'__jbcb':'s'}]");
        JSONObject info = answer("s");
        assertEquals("Android", info.getString("os"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersion"));
        assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName, info.getString("appVersion"));
    }

    /** The first time, the user is asked; agreeing answers success and records the consent with the backend. */
    @Test
    public void authAsksOnceThenRecordsConsent() throws Exception {
        String token = server.login("13800000000", "demo123");
        open();
        call("getAuth", "['demo-app','demo-secret',{'__jbcb':'a'}]");
        // The consent dialog may appear after the call returns, so the test waits until it is
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.allow_auth_tips), ((TextView) ask.findViewById(R.id.tv_dialog_msg)).getText().toString());
        call("getUserInfo", "[{'__jbcb':'u'}]"); // asked, not yet agreed
        // While the dialog is still open the user info is refused, so being asked is not yet
        // consent.
        assertFalse(answer("u").getBoolean("success"));
        ask.findViewById(R.id.btn_dialog_right).performClick();
        JSONObject result = answer("a");
        assertTrue(result.getBoolean("success"));
        assertEquals("授权成功", result.getString("errMsg"));
        // The backend is polled until needAuth is false for this app key, showing the consent was
        // posted after the click.
        waitUntil(() -> !server.post(token, "/fr/auth/getAuth", "appKey", "demo-app", "appSecret", "demo-secret")
                .getAsJsonObject().get("needAuth").getAsBoolean());
    }

    /** Refused to a page without the user's consent; after it, the user and their park. */
    @Test
    public void userInfoCarriesTheUserAndTheirParkOnceAuthorised() throws Exception {
        String token = server.login("13800000000", "demo123");
        // Consent is recorded on the backend beforehand, yet the page is still refused below until
        // it calls getAuth itself.
        server.post(token, "/fr/auth/doAuth", "appKey", "demo-app");
        // The saved park is the one getUserInfo reports under park.
        ParkManager.getInstance().savePark(new Gson().fromJson(server.post(token, "/fr/park/detail/1"), Park.class));
        open();
        call("getUserInfo", "[{'__jbcb':'r'}]");
        JSONObject refused = answer("r");
        assertFalse(refused.getBoolean("success"));
        assertFalse(refused.has("mobile"));
        call("getAuth", "['demo-app','demo-secret',{'__jbcb':'a'}]");
        assertTrue(answer("a").getBoolean("success"));
        call("getUserInfo", "[{'__jbcb':'u'}]");
        JSONObject user = answer("u");
        assertEquals(String.valueOf(UserManager.getInstance().getUserId()), user.getString("userId"));
        assertEquals("演示用户", user.getString("nickName"));
        assertEquals("male", user.getString("sex"));
        assertEquals("13800000000", user.getString("mobile"));
        assertEquals("张江智慧园", user.getJSONObject("park").getString("parkName"));
    }

    /** A fix is answered with its coordinates and the park nearest to it. */
    @Test
    public void locationComesWithTheNearestPark() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clearing the cached manager makes LocationUtil look up this test's LocationManager,
        // which the lines below shadow.
        java.lang.reflect.Field cached = LocationUtil.class.getDeclaredField("locationManager");
        cached.setAccessible(true);
        cached.set(LocationUtil.getInstance(), null); // a singleton of an earlier test's application
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        // The request is made before any fix exists; the simulated fix below is what answers it.
        call("getGeoLocation", "[false,{'__jbcb':'g'}]");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.1881);
        fix.setLongitude(121.4372);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        JSONObject where = answer("g");
        // Coordinates come back as strings with six decimals, so 31.1881 reads as 31.188100.
        assertEquals("31.188100", where.getString("latitude"));
        assertEquals("121.437200", where.getString("longitude"));
        assertEquals("徐汇滨江公寓", where.getJSONObject("park").getString("parkName"));
    }

    /** The number is confirmed first; without the call permission it is asked for, and the call follows the grant. */
    @Test
    public void phoneCallIsConfirmedThenPlacedAfterThePermission() throws Exception {
        open();
        call("phonecall", "['000-55550101']");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("000-55550101", ((TextView) confirm.findViewById(R.id.tv_dialog_msg)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_left).performClick(); // 呼叫
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The permission result below is fed back with this same request code 100.
        assertEquals(100, asked.requestCode);
        int ok = PackageManager.PERMISSION_GRANTED;
        // Each entry grants one requested permission; the call is placed only once this result
        // arrives.
        page.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{ok, ok});
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:000-55550101", dial.getDataString());
    }

    /** A page's direct call asks the user the same way; nothing is dialled before the confirmation. */
    @Test
    public void directCallWaitsForTheUsersConfirmation() throws Exception {
        // With the permission already held, only the user's confirmation stands before dialling.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        open();
        call("callPhone", "['000-55550101']");
        // No started activity before the click shows the direct call does not dial by itself.
        assertNull(shadowOf(page).getNextStartedActivity());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("000-55550101", ((TextView) confirm.findViewById(R.id.tv_dialog_msg)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_left).performClick(); // 呼叫
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:000-55550101", dial.getDataString());
    }

    @Test
    public void vibratePlaysThePatternOnce() throws Exception {
        open();
        call("vibrate", "[]");
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds; repeat -1 means it plays
        // once.
        assertArrayEquals(new long[]{100, 400, 100, 400}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void pageSetsTheTitleAndClosesTheScreen() throws Exception {
        open();
        call("navSetTitle", "['我的账单']");
        assertEquals("我的账单", page.backTitleBar.getTitle().toString());
        call("navClose", "[]");
        // navClose finishes the activity, so isFinishing is true at once.
        assertTrue(page.isFinishing());
    }

    /** The state is answered at once, and later changes of the adapter reach the page. */
    @Test
    public void bluetoothStateIsAnsweredThenFollowed() throws Exception {
        // The helper is reset so it is made during this test, under the adapter state set next.
        java.lang.reflect.Field single = BDEBLEHelper.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null); // as in a fresh process: nothing has made the helper yet
        // The adapter is off before opening, so the first answer is poweredOff.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open();
        call("listenBluetoothState", "[{'__jbcb':'b'}]");
        assertEquals("poweredOff", answer("b").getString("state"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The state change is broadcast as the system would send it; the page's callback stays
        // registered and is answered again.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // answer is read again inside the wait because the new state reaches the page
        // asynchronously.
        waitUntil(() -> "poweredOn".equals(answer("b").getString("state")));
    }

    /** An order goes through the pay screen to the backend (amount in fen), and the SDK's unpaid answer reaches the page. */
    @Test
    public void payOrderIsPlacedAndItsFailReachesThePage() throws Exception {
        String token = server.login("13800000000", "demo123");
        server.post(token, "/fr/auth/doAuth", "appKey", "demo-app");
        open();
        call("getAuth", "['demo-app','demo-secret',{'__jbcb':'a'}]");
        assertTrue(answer("a").getBoolean("success"));
        // The fifth argument is the amount in fen: 1250 fen shows as 12.5 on the pay screen and is
        // stored as 1250.
        call("createPayOrder", "['T-77','SN-A1001','门禁','开门一次','1250','',{'__jbcb':'p'}]");
        // The pay screen the bridge started is opened from its recorded intent so it can be driven
        // here.
        ChannelPayActivity pay = server.open(ChannelPayActivity.class, started(ChannelPayActivity.class));
        assertEquals("12.5", ((TextView) pay.findViewById(R.id.et_money)).getText().toString());
        // Confirming goes to the pay SDK, whose unpaid answer is sent back to the page's callback
        // p.
        click(pay, R.id.btn_enter);
        JSONObject result = answer("p");
        assertFalse(result.getBoolean("success"));
        assertEquals("支付失败", result.getString("errMsg"));
        // Row 0 of the order list is read as the order just placed.
        JsonObject order = server.post(token, "/fr/order/list").getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("T-77", order.get("outTradeNo").getAsString());
        assertEquals(1250, order.get("orderAmount").getAsInt());
        assertEquals("智能门禁", order.get("serviceName").getAsString());
    }

    /** The file goes to OSS with the backend's credentials; the page gets the url that serves it. */
    @Test
    @Config(shadows = ShadowInetAddresses.class)
    public void uploadedFileIsServedAtTheAnsweredUrl() throws Exception {
        server.login("13800000000", "demo123");
        open();
        // The file content is passed as Base64; the served body is compared with its decoded text
        // below.
        call("uploadFile", "['a.txt','text/plain','aGVsbG8=',{'__jbcb':'f'}]");
        JSONObject result = answer("f");
        // The whole answer is the failure message, so an upload error shows up in the test report.
        assertTrue(result.toString(), result.getBoolean("success"));
        // A separate client fetches the url, checking that it really serves the uploaded bytes.
        try (Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(result.getString("url")).build()).execute()) {
            assertEquals("hello", r.body().string());
        }
    }

    /** From the more menu of a scanned device: un-favourite its service and switch its pushes off. */
    @Test
    public void moreMenuUnfavouritesAndSwitchesPushesOff() throws Exception {
        String token = server.login("13800000000", "demo123");
        // The service starts as a favourite so the menu has one to remove.
        server.post(token, "/fr/user/favorite/add", "serviceId", "101");
        Device device = new Device();
        device.setDeviceId(1001L);
        device.setServiceId(101L);
        // open builds the device intent; started takes it from the application and opens the
        // screen with it.
        H5Activity.open(app(), "about:blank", device);
        open(started(H5Activity.class));
        H5ActivityPresenter presenter = (H5ActivityPresenter) field(page, "h5Presenter");
        // The presenter loads favourite and push state from the backend; both must be true before
        // the menu switches them off.
        waitUntil(() -> presenter.isFavorite && presenter.isPushState);
        click(page, R.id.h5_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(menu, R.id.ll_service_favorite);
        waitUntil(() -> !presenter.isFavorite);
        assertEquals(0, server.post(token, "/fr/user/favorite/status", "serviceId", "101").getAsJsonObject().get("status").getAsInt());
        SwitchView push = menu.findViewById(R.id.switch_service_push);
        // The switch is clicked directly, and the wait below covers its asynchronous turn-off.
        push.performClick();
        waitUntil(() -> !push.isOpened());
        assertEquals(0, server.post(token, "/fr/provider/push-status", "deviceId", "1001").getAsJsonObject().get("status").getAsInt());
    }

    /**
     * Clicks a view in the dialog, then runs the main looper's queued tasks so work the click
     * posts has happened when tap returns.
     */
    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
