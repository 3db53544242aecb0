// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

/** A module whose methods sit directly on the protocol object: protocol.method. */
public abstract class JsStaticModule extends JsModule {
    @Override
    public String getModuleName() {
        return "";
    }
}
