// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only what the app calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Where WeChat returns after a sign-in or share; no WeChat app is reached here, so it just closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
