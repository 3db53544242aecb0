/*
 * Network layer contract: sending and downloading each return a cancel handle; the connect timeout
 * is 7000 ms.
 */
package cn.aldevia.workgo.http.interfaces;

import cn.aldevia.workgo.http.DownloadRequest;
import cn.aldevia.workgo.http.Request;

/**
 * 网络层处理器
 */

public interface INetHandler {
    //超时
    int HTTP_TIMEOUT = 7000;

    ICancel sendRequest(Request request);

    ICancel download(DownloadRequest request);
}
