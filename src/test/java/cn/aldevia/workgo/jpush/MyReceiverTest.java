/*
 * Drives MyReceiver directly with push intents built by push(), which carries the notification
 * title, alert text and an extra JSON string, and then inspects the outcome. For a received
 * notification the outcome is the message list in MessageManager; for an opened one it is the next
 * activity the application starts, which tap returns. Login state comes from UserManager's user
 * id, set to 5 in one test and not set in the others.
 */
package cn.aldevia.workgo.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.domain.apply.Message;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.apply.ServiceInfoActivity;
import cn.aldevia.workgo.modules.user.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * All intents go to the Robolectric application, so started activities are read from its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String action, String extra) {
        return new Intent(action)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "停车场检修")
                .putExtra("cn.jpush.android.ALERT", "今晚 B1 暂停使用")
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    private Intent tap(String extra) {
        // Uses the opened action; getNextStartedActivity returns null if the receiver starts
        // nothing, and the callers' assertions would then fail on that null.
        new MyReceiver().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNotificationReceivedWhileLoggedOutIsStoredForEveryone() {
        // A received notification while logged out is stored with userId 0, which is why
        // getMessageList(0) lists it.
        new MyReceiver().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"serviceIcon\":\"http://img/icon.png\",\"pushFrom\":\"1\",\"openType\":\"1\",\"openTypeMsg\":\"3\"}"));

        List<Message> stored = MessageManager.getInstance().getMessageList(0);
        assertEquals(1, stored.size());
        Message m = stored.get(0);
        assertEquals("停车场检修", m.getTitle());
        assertEquals("今晚 B1 暂停使用", m.getContent());
        assertEquals("http://img/icon.png", m.getIcon());
        assertEquals("1", m.getPushFrom());
        assertEquals(0, m.getUserId());
    }

    @Test
    public void aTappedServiceNotificationOpensThatServiceWhenLoggedIn() {
        UserManager.getInstance().setUserId(5);

        // openTypeMsg "3" selects the service page; serviceId arrives as the string "102" and is
        // expected as the long extra 102L.
        Intent started = tap("{\"openType\":\"1\",\"openTypeMsg\":\"3\",\"serviceId\":\"102\"}");

        assertEquals(ServiceInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(102L, started.getLongExtra(ServiceInfoActivity.SERVICE_ID, 0));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a receiver.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aTappedOrderNotificationAsksForLoginWhenLoggedOut() {
        // openTypeMsg "5" with no user id set leads to the login screen.
        Intent started = tap("{\"openType\":\"1\",\"openTypeMsg\":\"5\"}");

        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anyOtherTappedNotificationOpensTheMainScreenMarkedAsFromPush() {
        // openTypeMsg "6" matches neither case above and falls through to the main screen.
        Intent started = tap("{\"openType\":\"1\",\"openTypeMsg\":\"6\"}");

        assertEquals(MyMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("JPush", started.getStringExtra("source"));
        // assertEquals on the whole flag set means no flag beyond CLEAR_TOP and NEW_TASK is added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
