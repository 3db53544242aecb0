// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

/** A group of bridge methods, reached from JavaScript as protocol.moduleName.method. */
public abstract class JsModule {
    public abstract String getModuleName();
}
