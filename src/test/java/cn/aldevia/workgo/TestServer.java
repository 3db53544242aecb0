package cn.aldevia.workgo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiHost;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * A rule for screen tests: for each test, the backend stand-in on a free port with the app pointed
 * at it, direct calls to it, activities built (and destroyed after the test, so presenters leave
 * EventBus), and waiting for the app's requests by running the main looper.
 */
public final class TestServer extends ExternalResource {
    public BackendServer backend;
    private String base;
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Override
    protected void before() throws IOException {
        backend = BackendServer.start(0);
        base = "http://127.0.0.1:" + backend.port();
        System.setProperty(ApiHost.PROPERTY, base);
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : built) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        System.clearProperty(ApiHost.PROPERTY);
        backend.stop();
    }

    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c.get();
    }

    public <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** POSTs the form k1,v1,k2,v2... (token may be null); returns the data, failing unless code 200. */
    public JsonElement post(String token, String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        okhttp3.Request.Builder rq = new okhttp3.Request.Builder().url(base + path).post(form.build());
        if (token != null) rq.header("x-fr-token", token);
        try (Response r = new OkHttpClient().newCall(rq.build()).execute()) {
            JsonObject env = new JsonParser().parse(r.body().string()).getAsJsonObject();
            if (!"200".equals(env.get("code").getAsString())) throw new AssertionError(path + ": " + env);
            return env.get("data");
        }
    }

    /** Logs in through the API and keeps token, user id and user where the app's own login keeps them. */
    public String login(String mobile, String password) throws IOException {
        JsonObject data = post(null, "/fr/login/mobile", "mobile", mobile, "password", password).getAsJsonObject();
        String token = data.get("token").getAsString();
        UserManager.getInstance().setUserToken(token);
        UserManager.getInstance().setUserId(data.get("userId").getAsLong());
        UserManager.getInstance().setLoginUsername(mobile);
        UserManager.getInstance().save(new Gson().fromJson(post(token, "/fr/user/detail"), UserInfo.class));
        return token;
    }

    /** A new account, made through the API with the SMS code the stand-in sent. */
    public void register(String mobile, String password) throws IOException {
        post(null, "/fr/main/getVerifyCode", "mobile", mobile, "source", "1");
        post(null, "/fr/register/mobile", "mobile", mobile, "password", password,
                "verifyCode", backend.smsCode(mobile), "regChannel", "1");
    }

    /** What the server holds for the user now (a fresh login). */
    public JsonObject detail(String mobile, String password) throws IOException {
        String token = post(null, "/fr/login/mobile", "mobile", mobile, "password", password)
                .getAsJsonObject().get("token").getAsString();
        return post(token, "/fr/user/detail").getAsJsonObject();
    }

    /** A private field of o or of its superclasses (e.g. an activity's presenter). */
    public static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void type(Activity a, int id, String text) {
        ((OnekeyEditTextView) a.findViewById(id)).getEtContent().setText(text);
    }

    /** Clicks, then runs the main looper (ButterKnife ignores a second click until it has run). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where request callbacks land) until done, for up to 10 s. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the app starts cls and returns that intent; other starts before it are dropped. */
    public static Intent started(final Class<?> cls) throws Exception {
        final Intent[] hit = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    hit[0] = i;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }
}
