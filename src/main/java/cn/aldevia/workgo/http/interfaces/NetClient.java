/*
 * Process-wide singleton that forwards requests and downloads to the handler built by
 * NetHandlerFactory. init must run before getInstance, which otherwise throws, and init builds the
 * client and its handler only once.
 */
package cn.aldevia.workgo.http.interfaces;

import cn.aldevia.workgo.http.DownloadRequest;
import cn.aldevia.workgo.http.NetHandlerFactory;
import cn.aldevia.workgo.http.Request;

/**
 * 网络请求客户端，业务使用唯一的网络请求实例
 */

public class NetClient {
    private static NetClient netClient;

    private INetHandler netHandler;

    public static void init() {
        if (netClient == null) {
            // The second null check inside the lock keeps two threads that both passed the first
            // check from each building a client.
            synchronized (NetClient.class) {
                if (netClient == null) {
                    netClient = new NetClient();
                    netClient.netHandler = NetHandlerFactory.createNetHandler();
                }
            }
        }
    }

    public static NetClient getInstance() {
        if (netClient == null) {
            throw new RuntimeException("You should call NetClient.init() to init NetClient.");
        }
        return netClient;
    }

    private NetClient() {

    }

    public INetHandler getNetHandler() {
        return netHandler;
    }

    public ICancel sendRequest(Request request) {
        return netHandler.sendRequest(request);
    }

    public ICancel download(DownloadRequest request) {
        return netHandler.download(request);
    }
}
