package cn.aldevia.workgo.http;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.modules.user.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.SocketTimeoutException;

import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-wide UI for error codes and network failures, over the current activity. */
@RunWith(RobolectricTestRunner.class)
public class ErrorTest {
    @Rule
    public final TestServer server = new TestServer();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = server.open(FragmentActivity.class);
    }

    /** 401 (here an unknown token): a non-cancelable dialog whose button opens login and finishes the screen. */
    @Test
    public void code401OpensLoginOverTheCurrentActivity() throws Exception {
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", "expired");
        Request.build("/fr/user/detail").sendRequest(quiet());
        waitUntil(() -> text(R.id.tv_dialog_title) != null);
        assertEquals("登录已失效", text(R.id.tv_dialog_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A fixed-text code shows the app's text, not the server's message. */
    @Test
    public void code30001ShowsTheAppsText() throws Exception {
        Request.build("/fr/main/getVerifyCode").addBodyParams("mobile", "13912345678").addBodyParams("source", "3").sendRequest(quiet());
        waitUntil(() -> text(R.id.tv_text_alert) != null);
        assertEquals("该手机号未注册，请注册后登录", text(R.id.tv_text_alert));
    }

    /** A reply without a code (e.g. a server's own error page in JSON) shows its message like any unknown code. */
    @Test
    public void missingCodeShowsTheMessage() {
        assertEquals(false, new Error(null).handleGlobalError(true, "Internal Server Error"));
        assertEquals("Internal Server Error", text(R.id.tv_text_alert));
    }

    /** OkHttp reports a connect timeout as SocketTimeoutException: it asks to check the network like ConnectException. */
    @Test
    public void connectTimeoutAsksToCheckTheNetwork() {
        quiet().tryFail(new SocketTimeoutException("connect timed out"), "connect timed out");
        assertEquals("请检查网络设置", text(R.id.tv_text_alert));
    }

    private static String text(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    private static AbsAutoRequestCallback quiet() {
        return new AbsAutoRequestCallback() {
            protected void onSuccess(ApiResult result) { }
            protected void onFail(Exception ex, String msg) { }
        };
    }
}
