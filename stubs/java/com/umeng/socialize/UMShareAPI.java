// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only what the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * No platform app is reached. Signing in completes, on the main thread after the call returns, with
 * an account that stands for this device: the openid/uid is "device_" + Settings.Secure.ANDROID_ID
 * (or a hash of the build fingerprint when there is none), the name is the device model, the gender and
 * picture are unknown (""), and the tokens are derived from the id and platform.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;
    private UMShareConfig config = new UMShareConfig();  // no sign-in step to skip here

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new UMShareAPI(app == null ? context : app);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config == null ? new UMShareConfig() : config;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener, account(platform, false));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener, account(platform, true));
    }

    /** Results come back directly, so nothing waits for an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener, final Map<String, String> data) {
        if (listener == null) return;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    private Map<String, String> account(SHARE_MEDIA platform, boolean profile) {
        String id = deviceAccountId();
        String token = UUID.nameUUIDFromBytes((id + "/" + platform).getBytes()).toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id);
        data.put("accessToken", token);
        data.put("access_token", token);
        data.put("refreshToken", new StringBuilder(token).reverse().toString());
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 7200000L));
        if (profile) {
            data.put("name", Build.MODEL);
            data.put("screen_name", Build.MODEL);
            data.put("gender", "");
            data.put("iconurl", "");
        }
        return data;
    }

    private String deviceAccountId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "device_" + (TextUtils.isEmpty(id) ? Integer.toHexString(Build.FINGERPRINT.hashCode()) : id);
    }
}
