package cn.aldevia.workgo.modules.feedback;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.http.ApiHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class FeedbackActivityTest {
    private BackendServer backend;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        String base = "http://127.0.0.1:" + backend.port();
        System.setProperty(ApiHost.PROPERTY, base);
        try (Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(base + "/fr/login/mobile")
                .post(new FormBody.Builder().add("mobile", "13800000000").add("password", "demo123").build()).build()).execute()) {
            JsonObject data = new JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonObject("data");
            SharedPreferencesUtil.keepShared("ACCESS_TOKEN", data.get("token").getAsString());
            SharedPreferencesUtil.keepShared("userid", data.get("userId").getAsLong());
        }
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitUntil(() -> activity.gvFeedBackType.getAdapter() != null);
        activity.etFeedBackPhone.getEtContent().setText("13800000000");
        activity.etFeedBackComment.setText("启动时会闪退");
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiHost.PROPERTY);
        backend.stop();
    }

    /** Each picture goes up through OSS, then the feedback is sent with the first type and the pictures' urls. */
    @Test
    public void commitUploadsThePicturesThenSendsTheFeedback() throws Exception {
        activity.setAddPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture("a.png").getPath());
        activity.setAddPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture("b.png").getPath());
        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray all = new JsonParser().parse(backend.feedbackJson()).getAsJsonArray();
        JsonObject sent = all.get(0).getAsJsonObject();
        assertEquals("功能异常", sent.get("feedbackTypeName").getAsString());
        assertEquals("启动时会闪退", sent.get("info").getAsString());
        String[] imgs = sent.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        assertTrue(imgs[0].startsWith("http://") && !imgs[0].equals(imgs[1]));
    }

    /** An upload that fails (here: the picture file is gone) ends the loading and shows the failure. */
    @Test
    public void failedUploadShowsTheFailure() throws Exception {
        File gone = picture("c.png");
        activity.setAddPic(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), gone.getPath());
        assertTrue(gone.delete());
        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_text_alert);
            return t != null && "反馈失败".contentEquals(t.getText());
        });
        assertEquals(0, new JsonParser().parse(backend.feedbackJson()).getAsJsonArray().size());
    }

    private File picture(String name) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[300]);
            out.write(name.getBytes("UTF-8"));
        }
        return f;
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
