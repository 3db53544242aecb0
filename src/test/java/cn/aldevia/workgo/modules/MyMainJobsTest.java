/*
 * Runs MyMainActivity and its web-tab fragments against TestServer, a JUnit rule that provides a
 * backend and opens activities. The first test uses field() to reach the backend's version catalog
 * by reflection and prepends a newer optional version. It then follows the update dialog through
 * the download to the installer intent. The other two tests check that each web tab loads its URL
 * only once shown, both through the tab bar and when marked visible before its view exists.
 * TestServer.waitUntil polls the asynchronous steps.
 */
package cn.aldevia.workgo.modules;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.modules.Residence.ResidenceFragment;
import cn.aldevia.workgo.modules.community.CommunityFragment;
import cn.aldevia.workgo.modules.useless.UselessFragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import static cn.aldevia.workgo.TestServer.field;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMainJobsTest {
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Expected URLs in tab order; tab i in the second test uses index i - 1, and fragment i in the
     * third uses index i.
     */
    private static final String[] WEB_TAB_URLS = {"http://h5.example/html/house", "https://app.example/doorGuard/index.html",
            "https://community-h5.example/rent/index.html"};

    /** The backend's newest version equal to ours (1.1.0) shows no dialog; a newer optional one a cancelable dialog whose button downloads it from its /apk path and opens the installer on it. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        // The dialog exists even when it is not shown; waiting until it reads 1.1.0 makes sure the
        // version check has answered before isShowing is tested.
        Dialog same = server.open(MyMainActivity.class).getDialog();
        waitUntil(() -> "1.1.0".equals(((TextView) same.findViewById(R.id.tv_new_version)).getText().toString()));
        assertFalse(same.isShowing());

        List<JsonObject> versions = (List<JsonObject>) field(field(server.backend, "catalog"), "versions");
        // A deep copy of the existing entry keeps every other field valid, and only version,
        // description, force flag and path are changed.
        JsonObject newer = versions.get(0).deepCopy();
        newer.addProperty("version", "1.2.0");
        newer.addProperty("versionDesc", "修复问题");
        // isForce 0 makes the update optional, which is why the dialog is expected to be
        // cancelable.
        newer.addProperty("isForce", 0);
        newer.addProperty("path", "{base}/apk/workgo-1.2.0.apk");
        versions.add(0, newer);
        // A second open repeats the version check against the modified catalog.
        Dialog dialog = server.open(MyMainActivity.class).getDialog();
        waitUntil(dialog::isShowing);
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_update).performClick();
        // The toast confirms that the download has started.
        waitUntil(() -> ShadowToast.showedToast("正在下载新版本"));

        Intent[] install = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, since the installer
        // starts only after the download finishes.
        waitUntil(() -> (install[0] = shadowOf(TestServer.app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI from the app's FileProvider, with a read grant
        // so the installer can open it.
        assertEquals("cn.aldevia.workgo.fileprovider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file lands under cacheDir/apk with the name from the path; opening it as a zip and
        // finding the manifest entry shows the whole archive arrived.
        File apk = new File(new File(TestServer.app().getCacheDir(), "apk"), "workgo-1.2.0.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/MANIFEST.MF"));
        }
    }

    /** The 智居, door and 生活 tabs load their page only once shown. */
    @Test
    @SuppressWarnings("unchecked")
    public void eachWebTabLoadsItsPageWhenShown() throws Exception {
        MyMainActivity main = server.open(MyMainActivity.class);
        // mTabBar and mFragments are read by reflection, since the test needs the activity's own
        // tab row and page list.
        ViewGroup tabs = (ViewGroup) field(main, "mTabBar");
        List<Fragment> pages = (List<Fragment>) field(main, "mFragments");
        String[] titles = {"智居", "门锁", "生活"};
        for (int i = 1; i <= 3; i++) {
            View page = pages.get(i).getView();
            WebView web = page.findViewById(R.id.webView);
            // Null before the click shows that nothing loads while the tab is hidden.
            assertNull(shadowOf(web).getLastLoadedUrl());
            tabs.getChildAt(i).performClick();
            assertEquals(WEB_TAB_URLS[i - 1], shadowOf(web).getLastLoadedUrl());
            assertEquals(titles[i - 1], ((TextView) page.findViewById(R.id.top_toolbar)).getText().toString());
        }
        // The last tab clicked keeps its visible hint.
        assertTrue(pages.get(3).getUserVisibleHint());
    }

    /** A web tab the pager marks shown before its view exists, as its current page after a rebuild, loads once the view is there. */
    @Test
    public void aWebTabShownBeforeItsViewLoadsOnceBuilt() throws Exception {
        // A bare host activity, so the fragments are added without the pager.
        AppCompatActivity host = server.open(AppCompatActivity.class);
        Fragment[] tabs = {new ResidenceFragment(), new UselessFragment(), new CommunityFragment()};
        for (int i = 0; i < tabs.length; i++) {
            // The hint is set while the fragment has no view yet, so the load has to wait until
            // the view is created during commitNow.
            tabs[i].setUserVisibleHint(true);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            assertEquals(WEB_TAB_URLS[i], shadowOf((WebView) tabs[i].getView().findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
