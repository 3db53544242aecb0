package cn.aldevia.workgo.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.guide.GuideActivity;
import cn.aldevia.workgo.modules.mine.activity.SettingActivity;
import cn.aldevia.workgo.modules.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public final TestServer server = new TestServer();

    /** The first launch shows the guide, a second after the splash, whose last page leads to login; the next launch goes straight to login. */
    @Test
    public void firstLaunchShowsGuideThenLogin() throws Exception {
        server.open(SplashActivity.class);
        assertNull(shadowOf(TestServer.app()).getNextStartedActivity()); // the splash's second has not passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GuideActivity guide = server.open(GuideActivity.class, started(GuideActivity.class));
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        click(guide, R.id.btn_guide_enter);
        started(LoginActivity.class);
        assertTrue(guide.isFinishing());

        server.open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(LoginActivity.class);
    }

    /** Phone and password log in, keep the session and the user, and open main (the demo user has a park). */
    @Test
    public void phoneAndPasswordLogInToMain() throws Exception {
        LoginActivity login = server.open(LoginActivity.class);
        type(login, R.id.phone, "13800000000");
        type(login, R.id.passwords, "demo123");
        click(login, R.id.btn_login);
        started(MyMainActivity.class);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("演示用户", UserManager.getInstance().getUserInfo().getNickName());
        assertEquals("13800000000", UserManager.getInstance().getUserPhone());
        assertFalse(SharedPreferencesUtil.queryValue("LOGIN_PASSWORD").contains("demo123"));
    }

    /** WeChat sign-in of an unbound account leads to binding a phone, after which that WeChat account logs in. */
    @Test
    public void wechatSignInBindsAPhone() throws Exception {
        LoginActivity login = server.open(LoginActivity.class);
        click(login, R.id.btn_wechat);
        Intent bindIntent = started(BindPhoneActivity.class);
        String openId = bindIntent.getStringExtra("openId");
        Activity bind = server.open(BindPhoneActivity.class, bindIntent);
        type(bind, R.id.phone, "13900000002");
        click(bind, R.id.tv_send_captcha);
        TestServer.waitUntil(() -> server.backend.smsCode("13900000002") != null);
        type(bind, R.id.captcha, server.backend.smsCode("13900000002"));
        type(bind, R.id.passwords, "secret1");
        click(bind, R.id.btn_enter);
        started(RegisterResultActivity.class);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13900000002", UserManager.getInstance().getUserInfo().getMobile());
        server.post(null, "/fr/login/openId", "openId", openId); // fails unless bound now
    }

    /** Log out from the settings clears the session and the cached user and opens login. */
    @Test
    public void logOutClearsTheSession() throws Exception {
        server.login("13800000000", "demo123");
        Activity settings = server.open(SettingActivity.class);
        click(settings, R.id.tv_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        started(LoginActivity.class);
        assertEquals(0, UserManager.getInstance().getUserId());
        assertEquals("", SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
        assertNull(UserManager.getInstance().getUserInfo());
    }
}
