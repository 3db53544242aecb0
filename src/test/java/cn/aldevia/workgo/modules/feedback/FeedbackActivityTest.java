/*
 * Drives the feedback screen under Robolectric against the stub backend held by the TestServer
 * rule. setUp logs in, opens the screen, waits for the type grid and fills in the phone and
 * comment fields. Each test then attaches pictures, clicks commit and waits for a toast or an
 * alert dialog. It finishes by reading what the backend stored through feedbackJson, checking
 * either the sent fields or that nothing was stored. The InetAddresses shadow is set for the whole
 * class so the upload client reaches the local endpoint by host name.
 */
package cn.aldevia.workgo.modules.feedback;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.TestServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static cn.aldevia.workgo.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class FeedbackActivityTest {
    @Rule
    public final TestServer server = new TestServer();
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        server.login("13800000000", "demo123");
        activity = server.open(FeedbackActivity.class);
        // The types load asynchronously; waiting here ensures they exist before any test commits,
        // since the first test checks that the first type is sent.
        waitUntil(() -> activity.gvFeedBackType.getAdapter() != null);
        activity.etFeedBackPhone.getEtContent().setText("13800000000");
        activity.etFeedBackComment.setText("启动时会闪退");
    }

    /** Each picture goes up through OSS, then the feedback is sent with the first type and the pictures' urls. */
    @Test
    public void commitUploadsThePicturesThenSendsTheFeedback() throws Exception {
        activity.setAddPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture("a.png").getPath());
        activity.setAddPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture("b.png").getPath());
        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // feedbackJson holds the stored feedback as a JSON array; index 0 is read as the one this
        // test sent.
        JsonArray all = new JsonParser().parse(server.backend.feedbackJson()).getAsJsonArray();
        JsonObject sent = all.get(0).getAsJsonObject();
        assertEquals("功能异常", sent.get("feedbackTypeName").getAsString());
        assertEquals("启动时会闪退", sent.get("info").getAsString());
        String[] imgs = sent.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        // Two different urls show that each picture got its own upload result.
        assertTrue(imgs[0].startsWith("http://") && !imgs[0].equals(imgs[1]));
    }

    /** An upload that fails (here: the picture file is gone) ends the loading and shows the failure. */
    @Test
    public void failedUploadShowsTheFailure() throws Exception {
        File gone = picture("c.png");
        activity.setAddPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), gone.getPath());
        // The file is deleted after it is attached but before commit, so the preview stays while
        // the upload of that path fails.
        assertTrue(gone.delete());
        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(R.id.tv_text_alert);
            return t != null && "反馈失败".contentEquals(t.getText());
        });
        // An empty array shows the feedback request is not sent once an upload fails.
        assertEquals(0, new JsonParser().parse(server.backend.feedbackJson()).getAsJsonArray().size());
    }

    /**
     * Writes 300 zero bytes plus the name, so each picture file has distinct content and a
     * non-trivial size.
     */
    private File picture(String name) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[300]);
            out.write(name.getBytes("UTF-8"));
        }
        return f;
    }
}
