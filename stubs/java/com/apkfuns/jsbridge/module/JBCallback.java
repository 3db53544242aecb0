// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

/** A JavaScript function passed to a bridge method; apply calls it with the given arguments. */
public interface JBCallback {
    void apply(Object... args);
}
