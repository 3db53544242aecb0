package cn.aldevia.workgo.common.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilUpgradeTest {

    @Test
    public void downloadsTheApkAndOpensTheInstallerOnAFileProviderUri() throws Exception {
        final byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apk/workgo-9.9.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ContextUtil.upgradeDownloadNewapk(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/workgo-9.9.apk");
            Intent intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(intent);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            Uri uri = intent.getData();
            assertEquals("content", uri.getScheme());
            assertEquals("cn.aldevia.workgo.fileprovider", uri.getAuthority());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            File saved = new File(new File(app.getCacheDir(), "apk"), "workgo-9.9.apk");
            assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        } finally {
            server.stop(0);
        }
    }
}
