/*
 * Checks that SelectChannelPayActivity returns the channel the user tapped, not the one it was
 * opened with. Both tests open it with "wx" in CHANNEL_TYPE and tap the Alipay row. They then
 * leave through the enter button or through back, and read the result Intent from the Robolectric
 * activity shadow.
 */
package cn.aldevia.workgo.modules.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.aldevia.workgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectChannelPayActivityTest {

    /** The enter button hands the tapped channel back to the caller and closes the screen. */
    @Test
    public void enterReturnsTappedChannel() {
        Intent intent = new Intent().putExtra(SelectChannelPayActivity.CHANNEL_TYPE, "wx");
        SelectChannelPayActivity activity = Robolectric.buildActivity(SelectChannelPayActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_channel_alipay).performClick();
        // Runs the tap's posted work, so the selection is stored before the screen is left.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_enter).performClick();
        // Lets ButterKnife's shared click debounce re-enable, or later tests' clicks are dropped.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Enter sets RESULT_OK along with the result Intent.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("alipay", shadow.getResultIntent().getStringExtra(SelectChannelPayActivity.CHANNEL_TYPE));
    }

    /** Back hands the tapped channel back too, not the one passed in. */
    @Test
    public void backReturnsTappedChannel() {
        Intent intent = new Intent().putExtra(SelectChannelPayActivity.CHANNEL_TYPE, "wx");
        SelectChannelPayActivity activity = Robolectric.buildActivity(SelectChannelPayActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_channel_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly on the activity; the back path must set the result before the screen
        // finishes.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals("alipay", shadowOf(activity).getResultIntent().getStringExtra(SelectChannelPayActivity.CHANNEL_TYPE));
    }
}
