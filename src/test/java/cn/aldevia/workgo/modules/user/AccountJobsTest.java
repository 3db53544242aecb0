/*
 * Runs the logged-in demo user's account screens through the TestServer rule. It covers account
 * security with a phone change, the sex sheet and nickname editor of personal info, and the order
 * list. Each flow is driven by clicks and typed text, and each next screen is opened from the
 * Intent that started(...) returns. Results are checked both on screen and by querying the server
 * with the login token, since a screen alone could show a change the server never stored.
 */
package cn.aldevia.workgo.modules.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;
import cn.aldevia.workgo.common.list.BackTitleBarContainerActivity;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.modules.mine.activity.ChangeInfoSuccessActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static cn.aldevia.workgo.TestServer.app;
import static cn.aldevia.workgo.TestServer.click;
import static cn.aldevia.workgo.TestServer.started;
import static cn.aldevia.workgo.TestServer.type;
import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The logged-in demo user's account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final TestServer server = new TestServer();
    private String token;

    @Before
    public void setUp() throws Exception {
        token = server.login("13800000000", "demo123");
    }

    /**
     * Reads a view's text by passing the activity's decor view to the View overload.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Account security shows the bound phone; its button leads to changing it with an SMS code to the new one. */
    @Test
    public void accountSecurityChangesPhone() throws Exception {
        RegisterResultActivity.openAccountSecurity(app());
        Activity security = server.open(RegisterResultActivity.class, started(RegisterResultActivity.class));
        // The bound number is shown masked, keeping its first three and last four digits:
        // 13800000000 becomes 138****0000.
        assertTrue(text(security, R.id.tv_content).contains("138****0000"));
        click(security, R.id.btn_enter);
        Activity change = server.open(ChangePhoneActivity.class, started(ChangePhoneActivity.class));
        type(change, R.id.phone, "13900000005");
        click(change, R.id.tv_send_captcha);
        // The SMS code exists only after the send request has reached the backend, so the test
        // polls for it before typing it.
        waitUntil(() -> server.backend.smsCode("13900000005") != null);
        type(change, R.id.captcha, server.backend.smsCode("13900000005"));
        click(change, R.id.btn_enter);
        // After a phone change, the success screen is started with type "1".
        assertEquals("1", started(ChangeInfoSuccessActivity.class).getStringExtra("type"));
        // Both the local user cache and the server must hold the new number.
        assertEquals("13900000005", UserManager.getInstance().getUserInfo().getMobile());
        assertEquals("13900000005", server.post(token, "/fr/user/detail").getAsJsonObject().get("mobile").getAsString());
    }

    /** Personal info shows the user; choosing 女 in the sex sheet is saved on the server and shown. */
    @Test
    public void personalInfoChangesSex() throws Exception {
        Activity info = server.open(PersonalInfoActivity.class);
        assertEquals("演示用户", text(info, R.id.et_username));
        assertEquals("13800000000", text(info, R.id.tv_phone_info));
        // This is the demo user's stored sex before the change.
        assertEquals("男", text(info, R.id.tv_sex_info));
        click(info, R.id.rl_sex);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        items.getChildAt(2).performClick(); // 女 (row, divider, row)
        waitUntil(() -> "女".equals(text(info, R.id.tv_sex_info)));
        // Choosing 女 is stored on the server as sex 2.
        assertEquals(2, server.post(token, "/fr/user/detail").getAsJsonObject().get("sex").getAsInt());
    }

    /** The nickname editor starts from the current name and saves the new one. */
    @Test
    public void editNickname() throws Exception {
        Activity info = server.open(PersonalInfoActivity.class);
        click(info, R.id.rl_username);
        Activity edit = server.open(EditPersonalInfoActivity.class, started(EditPersonalInfoActivity.class));
        assertEquals("演示用户", ((OnekeyEditTextView) edit.findViewById(R.id.edittext)).getEtContent().getText().toString());
        type(edit, R.id.edittext, "小明");
        click(edit, R.id.tv_right);
        // Saving is asynchronous and the editor closes when it is done, so the test waits for
        // that.
        waitUntil(edit::isFinishing);
        assertEquals("小明", server.post(token, "/fr/user/detail").getAsJsonObject().get("nickName").getAsString());
        // The local user cache is updated as well as the server.
        assertEquals("小明", UserManager.getInstance().getUserInfo().getNickName());
    }

    /** My orders lists the user's orders with name, amount and status. */
    @Test
    public void myIndentsListsOrders() throws Exception {
        // Creates an unpaid order of 1250 fen for the list to show.
        server.post(token, "/pay/api/dopay", "appKey", "demo-app", "payType", "wx", "outTradeNo", "T1", "totalFee", "1250");
        MyIndentActivity.open(app());
        Activity list = server.open(BackTitleBarContainerActivity.class, started(BackTitleBarContainerActivity.class));
        RecyclerView rv = list.findViewById(R.id.can_content_view);
        waitUntil(() -> rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        // 1250 fen is shown as yuan with two decimals, since 1250 / 100 = 12.50.
        assertEquals("¥12.50", text(row, R.id.tv_money));
        // The order was never paid, so it shows the unpaid status.
        assertEquals("等待支付", text(row, R.id.tv_status));
    }
}
