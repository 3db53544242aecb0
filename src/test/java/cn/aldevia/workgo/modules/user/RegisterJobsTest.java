/*
 * Robolectric tests walk the register, password-reset, result and profile screens against the
 * TestServer backend. They read SMS and picture-captcha codes straight from server.backend instead
 * of a phone. Each test types into fields, clicks, waits for the background request with
 * waitUntil, and checks which activity was started next. Several tests then call server.detail,
 * which logs in with the given phone and password, so it proves the password as well as reading
 * the stored account.
 */
package cn.aldevia.workgo.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.modules.MyMainActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.aldevia.workgo.TestServer.app;
import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.field;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.type;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    @Rule
    public final TestServer server = new TestServer();

    /** A second SMS within minutes needs the picture captcha (40311016); then the code registers the phone. */
    @Test
    public void registerWithSmsCodeAndPictureCaptcha() throws Exception {
        String phone = "13900000003";
        // This request, sent directly, records an SMS for the phone, so the app's own send at the
        // click below falls in the window that demands the picture captcha.
        server.post(null, "/fr/main/getVerifyCode", "mobile", phone, "source", "1");
        RegisterActivity reg = server.open(RegisterActivity.class);
        type(reg, R.id.phone, phone);
        click(reg, R.id.tv_send_captcha);
        // The captcha picture appears only after the app's first send is refused, so its
        // visibility shows that the refusal came back.
        waitUntil(() -> reg.findViewById(R.id.verify_img).getVisibility() == View.VISIBLE);
        // The key of the picture the app fetched is read by reflection from the private presenter
        // field and its verifyImgKey field, so the backend can give the matching code.
        String key = (String) field(field(reg, "presenter"), "verifyImgKey");
        type(reg, R.id.verify_img, server.backend.captchaCode(key));
        // The earlier code is kept so the wait below can tell when the captcha-backed send has
        // replaced it.
        String first = server.backend.smsCode(phone);
        click(reg, R.id.tv_send_captcha);
        waitUntil(() -> !first.equals(server.backend.smsCode(phone)));
        type(reg, R.id.captcha, server.backend.smsCode(phone));
        type(reg, R.id.passwords, "secret1");
        click(reg, R.id.btn_enter);
        started(RegisterResultActivity.class);
        // Registering through the app leaves the nickname equal to the phone, both in the cached
        // user and on the server.
        assertEquals(phone, UserManager.getInstance().getUserInfo().getNickName());
        assertEquals(phone, server.detail(phone, "secret1").get("nickName").getAsString());
    }

    /** A forgotten password is reset with the SMS code; the result screen opens and the new password works. */
    @Test
    public void resetForgottenPassword() throws Exception {
        Activity forget = server.open(ForgetPasswordsActivity.class);
        type(forget, R.id.phone, "13800000000");
        click(forget, R.id.tv_send_captcha);
        waitUntil(() -> server.backend.smsCode("13800000000") != null);
        type(forget, R.id.captcha, server.backend.smsCode("13800000000"));
        type(forget, R.id.passwords, "newpass1");
        // The confirmation is first mistyped on purpose, to check the dialog text before the
        // matching retry.
        type(forget, R.id.confirm_pwd, "newpass2");
        click(forget, R.id.btn_enter);
        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_alert);
        assertEquals("密码不相同，请确认密码", alert.getText().toString());
        type(forget, R.id.confirm_pwd, "newpass1");
        click(forget, R.id.btn_enter);
        // key_result 2 is the reset outcome of the result screen, and -1 here would mean the extra
        // was missing.
        assertEquals(2, started(RegisterResultActivity.class).getIntExtra("key_result", -1));
        // Logging in with newpass1 proves that the reset reached the server.
        server.detail("13800000000", "newpass1");
    }

    /** Reset with a code and phone passed in. */
    @Test
    public void resetWithCodePassedIn() throws Exception {
        // source 3 sends the forgotten-password code directly, and the phone and code are then
        // handed to the reset screen as extras.
        server.post(null, "/fr/main/getVerifyCode", "mobile", "13800000000", "source", "3");
        Intent in = new Intent(app(), ResetPwdActivity.class)
                .putExtra("phone", "13800000000").putExtra("code", server.backend.smsCode("13800000000"));
        Activity reset = server.open(ResetPwdActivity.class, in);
        type(reset, R.id.input_pwd, "newpass1");
        type(reset, R.id.confirm_pwd, "newpass1");
        click(reset, R.id.btn_enter);
        assertEquals(2, started(RegisterResultActivity.class).getIntExtra("key_result", -1));
        server.detail("13800000000", "newpass1");
    }

    /** Register-succeed leads on to filling in the profile; reset-succeed goes back to login. */
    @Test
    public void resultScreensLeadOn() throws Exception {
        RegisterResultActivity.openRegisterSucceed(app());
        // openRegisterSucceed only starts the activity, so the test opens it from the started
        // intent to click through.
        Activity ok = server.open(RegisterResultActivity.class, started(RegisterResultActivity.class));
        click(ok, R.id.btn_enter);
        started(PerfectUserInfoActivity.class);

        RegisterResultActivity.openResetPasswordSucced(app());
        Activity reset = server.open(RegisterResultActivity.class, started(RegisterResultActivity.class));
        click(reset, R.id.btn_enter);
        started(LoginActivity.class);
        // Both result screens must finish after their button, so neither is left on the back
        // stack.
        assertTrue(ok.isFinishing() && reset.isFinishing());
    }

    /** After registering, the name, sex and chosen park are sent and main opens. */
    @Test
    public void fillInUserInfoAfterRegistering() throws Exception {
        server.register("13900000004", "secret1");
        // Logging in after registering gives the profile screen a session to send the update with.
        server.login("13900000004", "secret1");
        Activity info = server.open(PerfectUserInfoActivity.class);
        // The nickname field starts as the phone, and concatenating with "" turns the CharSequence
        // into a String for the comparison.
        assertEquals("13900000004", "" + ((TextView) info.findViewById(R.id.tv_nickname)).getText());
        click(info, R.id.rl_sex);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        // The 女 row picked here is what the sex 2 check at the end relies on.
        items.getChildAt(2).performClick(); // 女 (row, divider, row)
        click(info, R.id.rl_location);
        started(SelectParkActivity.class);
        // what the picker posts (its own jobs are in ParkJobsTest)
        EventBus.getDefault().post(new Gson().fromJson("{parkId:'2',parkName:'徐汇滨江公寓'}", Park.class));
        click(info, R.id.btn_enter);
        started(MyMainActivity.class);
        // Reading through a fresh login confirms that sex and park were both stored on the server,
        // not only in the app.
        JsonObject user = server.detail("13900000004", "secret1");
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("2", user.get("lastParkId").getAsString());
    }
}
