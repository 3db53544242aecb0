/*
 * Passes a Message as a parcelable extra to MessageInfoActivity and checks that its title,
 * formatted time and content appear in the three text views.
 */
package cn.aldevia.workgo.modules.apply;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.domain.apply.Message;

@RunWith(RobolectricTestRunner.class)
public class MessageInfoActivityTest {

    @Test
    public void showsTheMessagePassedIn() {
        Calendar at = Calendar.getInstance();
        // Calendar months are zero-based constants, yet the expected text shows the calendar month
        // number; the seconds and milliseconds kept from the current time do not matter because
        // the shown time stops at minutes.
        at.set(2026, Calendar.MARCH, 7, 14, 5);
        Message m = new Message();
        m.setTitle("停车场检修");
        m.setContent("今晚 22 点起 B1 暂停使用");
        m.setTime(at.getTimeInMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class)
                .putExtra(MessageInfoActivity.KEY_DATA, m);

        MessageInfoActivity a = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();

        assertEquals("停车场检修", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("03/07 14:05", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("今晚 22 点起 B1 暂停使用", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
    }
}
