/*
 * Every call returns OkHttpNetHandler.getInstance(); no other INetHandler implementation is
 * picked, and nothing is built here.
 */
package cn.aldevia.workgo.http;

import cn.aldevia.workgo.http.interfaces.INetHandler;
import cn.aldevia.workgo.http.okhttp.OkHttpNetHandler;

/**
 * Chooses the handler NetClient sends through.
 */
public class NetHandlerFactory {

    public static INetHandler createNetHandler() {
        return OkHttpNetHandler.getInstance();
    }
}
