/*
 * Exercises SettingActivity, ChangePwdActivity with its success screen, and VersionInfoActivity
 * through the TestServer rule, with the demo user logged in before each test. Navigation is
 * checked by clicking a row and reading the started Intent. The password test also reopens the
 * success screen with that Intent so it can read the message. The two version tests differ only in
 * the installed versionName, which decides whether the server's 1.1.0 entry counts as newer.
 */
package cn.aldevia.workgo.modules.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.modules.mine.activity.ChangeInfoSuccessActivity;
import cn.aldevia.workgo.modules.mine.activity.ChangePwdActivity;
import cn.aldevia.workgo.modules.mine.activity.SettingActivity;
import cn.aldevia.workgo.modules.mine.activity.VersionInfoActivity;
import cn.aldevia.workgo.modules.user.PersonalInfoActivity;
import cn.aldevia.workgo.modules.user.RegisterResultActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.aldevia.workgo.TestServer.app;
import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.type;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, change password and version info for the logged-in demo user. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Only the login matters here; no test in this class posts with the token.
        server.login("13800000000", "demo123");
    }

    /** Settings shows the park; its rows open personal info, password, and (past the isBlack check) account and park. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // Saved before the screen is created, so the park field is filled from it on start.
        ParkManager.getInstance().savePark(new Gson().fromJson(server.post(null, "/fr/park/detail/1"), Park.class));
        Activity settings = server.open(SettingActivity.class);
        // This is the name of park 1 as the test backend returns it.
        assertEquals("张江智慧园", ((TextView) settings.findViewById(R.id.et_park)).getText().toString());
        click(settings, R.id.rl_personal);
        started(PersonalInfoActivity.class);
        click(settings, R.id.rl_pwd);
        started(ChangePwdActivity.class);
        click(settings, R.id.rl_account);
        started(RegisterResultActivity.class);
        click(settings, R.id.rl_park);
        started(SelectParkActivity.class);
    }

    /** A new password is set on the server and the success screen says so. */
    @Test
    public void changePasswordShowsSuccess() throws Exception {
        Activity form = server.open(ChangePwdActivity.class);
        // The confirm button stays unclickable until the form is filled.
        assertFalse(form.findViewById(R.id.btn_enter).isClickable());
        type(form, R.id.oldPwd, "demo123");
        type(form, R.id.newPwd1, "newpass1");
        type(form, R.id.newPwd2, "newpass1");
        click(form, R.id.btn_enter);
        // A successful change starts ChangeInfoSuccessActivity and finishes the form.
        Intent done = started(ChangeInfoSuccessActivity.class);
        assertTrue(form.isFinishing());
        // Opened with the exact Intent the form sent, so the message shown is the one the form
        // chose.
        Activity success = server.open(ChangeInfoSuccessActivity.class, done);
        assertEquals(app().getString(R.string.msg_change_pwd_success),
                ((TextView) success.findViewById(R.id.tv_content)).getText().toString());
        // Final check against the server using the new password.
        server.detail("13800000000", "newpass1");
    }

    /** An older installed version is offered the latest from the list; the update entry starts the download. */
    @Test
    public void olderVersionOffersUpdate() throws Exception {
        // Uses Robolectric's package manager shadow to set the installed versionName to 1.0.0.
        // That is older than the 1.1.0 in the version list, so the screen offers the update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.0";
        Activity a = server.open(VersionInfoActivity.class);
        TextView info = a.findViewById(R.id.tv_version_info);
        // The version list loads asynchronously, so the label is polled.
        waitUntil(() -> "请更新至版本1.1.0".equals(info.getText().toString()));
        click(a, R.id.ll_explain);
        // The explain row shows a dialog holding the version's release notes.
        assertEquals("首个版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
        click(a, R.id.ll_check);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) update.findViewById(R.id.tv_new_version)).getText().toString());
        update.findViewById(R.id.tv_update).performClick();
        // Confirming the update shows the download toast, which the assertion reads from
        // ShadowToast.
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The installed latest version is shown as up to date and the check row does nothing. */
    @Test
    public void latestVersionIsUpToDate() throws Exception {
        Activity a = server.open(VersionInfoActivity.class);
        TextView info = a.findViewById(R.id.tv_version_info);
        waitUntil(() -> "当前已是最新版本".equals(info.getText().toString()));
        click(a, R.id.ll_check);
        // Passes when no dialog was ever shown, or when the latest one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
