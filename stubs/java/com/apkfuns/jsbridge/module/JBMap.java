// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

/** A JavaScript object; toString() gives its JSON. */
public interface JBMap {
}
