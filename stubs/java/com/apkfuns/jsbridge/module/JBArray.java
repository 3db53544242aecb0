// Stand-in for JsBridge (com.apkfuns.jsbridge), written for this project: only what the app calls.
package com.apkfuns.jsbridge.module;

/** A JavaScript array; toString() gives its JSON. */
public interface JBArray {
    int size();

    int getInt(int index);
}
