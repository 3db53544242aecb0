/*
 * Drives ShareUtil from a bare Robolectric activity, using a fixed ShareMode and a listener that
 * sets the reported flag. It checks the outgoing share Intent, the failure dialog, and that the
 * WeChat and Weibo callback activities finish at once. share() idles the main looper after
 * building ShareUtil so that work it posted has run before the assertions.
 */
package cn.aldevia.workgo.common.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.aldevia.workgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * A one-element array lets the lambda set it. JUnit makes a new instance for each test, so it
     * starts false every time.
     */
    private final boolean[] reported = {false};

    private Activity share(int platform) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Building ShareUtil starts the share; the instance is not kept.
        new ShareUtil(host, new ShareMode().setPlatform(platform).setTitle("周五音乐节").setContent("园区活动报名中")
                .setImgUrl("http://img.example/act-1.png").setUrl("https://act.example/1"), () -> reported[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The link and its text go to the platform, and the success reaches the listener. */
    @Test
    public void sharingALinkReportsSuccess() {
        // With platform 3, the share starts an activity. The started Intent carries the share
        // Intent in EXTRA_INTENT, as a chooser does.
        Activity host = share(3);
        Intent sent = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The content and the URL are joined with a newline.
        assertEquals("园区活动报名中\nhttps://act.example/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(reported[0]);
    }

    /** A failed share (no platform) tells the user instead of the listener. */
    @Test
    public void failedShareIsShownNotReported() {
        // Platform 9 matches no platform, so the share fails.
        share(9);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg);
        assertEquals("分享失败", msg.getText().toString());
        assertFalse(reported[0]);
    }

    /** WeChat and Weibo come back to these screens (both build variants); each closes itself. */
    @Test
    public void wechatAndWeiboCallbackScreensClose() {
        // Both build variants, formal and test, have their own WeChat and Weibo callback
        // activities.
        for (Class<? extends Activity> c : java.util.Arrays.asList(com.norrolia.formal.wxapi.WXEntryActivity.class,
                com.norrolia.test.wxapi.WXEntryActivity.class, com.norrolia.formal.wbapi.WBShareActivity.class,
                com.norrolia.test.wbapi.WBShareActivity.class)) {
            assertTrue(c.getName(), Robolectric.buildActivity(c).setup().get().isFinishing());
        }
    }
}
