/*
 * Opens PayResultActivity with key_result 1 and checks that it shows the fail text with the fail
 * icon.
 */
package cn.aldevia.workgo.modules.pay;

import android.content.Intent;
import android.widget.TextView;

import cn.aldevia.workgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    /** The failure screen shows the failure icon and text, not the success ones. */
    @Test
    public void failScreenShowsFailIcon() {
        Intent intent = new Intent().putExtra("key_result", 1);
        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();

        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(R.string.activity_pay_result_fail), status.getText().toString());
        // getCompoundDrawablesRelative returns start, top, end and bottom, so index 1 is the top
        // drawable. The shadow reports which resource it was created from.
        assertEquals(R.mipmap.icon_fail_pay, shadowOf(status.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
    }
}
