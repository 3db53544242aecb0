/*
 * Carries the app's Request and DownloadRequest over one shared OkHttp client. sendRequest
 * converts the request with parseToOkRequest, calls tryStart on the caller's thread and enqueues
 * the call. When it completes, headers, status and body text are copied into the app's Response,
 * and trySuccess or tryFail is posted to the main thread. download does the same with only the
 * URL, but reads the body as bytes and calls trySuccess on OkHttp's background thread. Each method
 * returns an OkHttpCancel around its call so the caller can cancel it.
 */
package cn.aldevia.workgo.http.okhttp;

import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.DownloadRequest;
import cn.aldevia.workgo.http.Head;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.interfaces.ICancel;
import cn.aldevia.workgo.http.interfaces.INetHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于okhttp的网络请求处理器
 */

public class OkHttpNetHandler implements INetHandler {
    /**
     * Created lazily by getInstance; the second check under the class lock keeps racing threads
     * from each building a handler and client.
     */
    private static OkHttpNetHandler handler;

    /**
     * One client serves every call from this handler, so connections are reused through its pool.
     */
    private OkHttpClient okHttpClient;

    public static OkHttpNetHandler getInstance() {
        if (handler == null) {
            synchronized (OkHttpNetHandler.class) {
                if (handler == null) {
                    handler = new OkHttpNetHandler();
                }
            }
        }
        return handler;
    }

    /**
     * Each instance builds its own client. Only the connect timeout uses HTTP_TIMEOUT, so read and
     * write timeouts keep OkHttp's defaults. The pool keeps up to 15 idle connections for up to 5
     * minutes each.
     */
    protected OkHttpNetHandler() {
        okHttpClient = new OkHttpClient
                .Builder()
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(15, 5, TimeUnit.MINUTES))
                .build();
    }

    /**
     * Gives other code this same client, and with it the same connection pool and timeout
     * settings.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @Override
    public ICancel sendRequest(final Request request) {
        // The OkHttp request is built before tryStart, so a malformed URL throws here before the
        // callback is told of any start.
        Call call = okHttpClient.newCall(parseToOkRequest(request));
        if (request.getRequestCallback() != null) {
            // tryStart runs on whatever thread called sendRequest, unlike the later success and
            // failure calls.
            request.getRequestCallback().tryStart();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on its worker thread, so the result is moved to the main
                // thread before the request's callback is touched.
                ContextUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(getClass().getName(), "onFail:" + request.getUrl() + "\nerror:" + e.toString());
                        if (request.getRequestCallback() != null) {
                            request.getRequestCallback().tryFail(e, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Fully qualified because the short name Response already refers to
                // okhttp3.Response.
                final cn.aldevia.workgo.http.Response apiResponse = new cn.aldevia.workgo.http.Response();
                Headers headers = response.headers();
                apiResponse.head = new Head();
                // Headers are copied by index, so a repeated header name keeps each of its values.
                for (int i = 0; i < headers.size(); i++) {
                    String key = headers.name(i);
                    String value = headers.value(i);
                    apiResponse.head.addHead(key, value);
                }
                // Any status, 404 or 500 included, goes to trySuccess; only transport errors and
                // body read failures go to tryFail.
                apiResponse.status = response.code();
                // string() blocks and can be read once, so it runs on this background thread. If
                // reading throws, the failure goes the way of onFailure, to tryFail.
                try {
                    apiResponse.result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Logs the whole body at error level under a fixed tag, before the switch to the
                // main thread.
                LogUtil.e("copycat","result:" + apiResponse.result);
                ContextUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(getClass().getName(), "onSuccess:" + request.getUrl() + "\nresult:" + apiResponse.result);
                        if (request.getRequestCallback() != null) {
                            request.getRequestCallback().trySuccess(apiResponse);
                        }
                    }
                });
            }
        });
        // The cancel handle wraps the same call that was enqueued.
        return new OkHttpCancel(call);
    }

    @Override
    public ICancel download(final DownloadRequest request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl());
        // A download uses only the URL, with no headers or body, so it is always sent as a GET.
        Call call = okHttpClient.newCall(builder.build());

        if (request.getRequestCallback() != null) {
            request.getRequestCallback().tryStart();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ContextUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(getClass().getName(), "onFail:" + request.getUrl() + "\nerror:" + e.toString());
                        if (request.getRequestCallback() != null) {
                            request.getRequestCallback().tryFail(e, e.getMessage());
                            // A download failure triggers both tryFail and then onDownloadFailed.
                            request.getRequestCallback().onDownloadFailed();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final cn.aldevia.workgo.http.Response apiResponse = new cn.aldevia.workgo.http.Response();
                Headers headers = response.headers();
                apiResponse.head = new Head();
                for (int i = 0; i < headers.size(); i++) {
                    String key = headers.name(i);
                    String value = headers.value(i);
                    apiResponse.head.addHead(key, value);
                }
                apiResponse.status = response.code();
                // The whole file is read into memory. contentLength is -1 when the server sends no
                // length. If reading throws, the failure goes the way of onFailure.
                try {
                    apiResponse.bytes = response.body().bytes();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                apiResponse.contentLength = response.body().contentLength();
                // Adding a byte array to a string logs its type and identity hash, not its
                // content.
                LogUtil.d(getClass().getName(), "onSuccess:" + request.getUrl() + "\nresult:" + apiResponse.bytes);
                // Unlike in sendRequest, trySuccess runs here on OkHttp's background thread, so
                // the callback must post any UI work itself.
                if (request.getRequestCallback() != null) {
                    request.getRequestCallback().trySuccess(apiResponse, request.getSaveDir(), request.getUrl());
                }
            }
        });
        return new OkHttpCancel(call);
    }

    /**
     * Maps the app's Request onto an OkHttp request in order: URL, headers, then a multipart or
     * form body, then the method.
     */
    private okhttp3.Request parseToOkRequest(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl());
        if (request.getHead() != null) {
            Head head = request.getHead();
            Set<String> headKeys = head.getAllHeadKey();
            for (String key : headKeys) {
                List<String> values = head.getHeads(key);
                if (values != null && values.size() > 0) {
                    // A single value uses header(), which replaces any earlier one; several values
                    // use addHeader(), so each becomes its own header line. A null or empty list
                    // sends nothing.
                    if (values.size() == 1) {
                        builder.header(key, values.get(0));
                    } else {
                        for (String value : values) {
                            builder.addHeader(key, value);
                        }
                    }
                }
            }
        }
        // Stays null when the request has neither a file map nor body params.
        RequestBody body = null;
        //上传数据
        if (request.getFileParams() != null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            //put file to form
            Set<String> fileKeys = request.getFileParams().keySet();
            for (String key : fileKeys) {
                File file = request.getFileParams().get(key);
                // Null entries, directories and missing files are skipped without error, so the
                // request still goes out without that part.
                if (file != null && file.isFile() && file.exists()) {
                    multipartBuilder.addFormDataPart(key,
                            file.getName(),
                            RequestBody.create(MediaType.parse("*/*"), file));
                }
            }

            //put params to form
            if (request.getBodyParams() != null) {
                Set<String> keys = request.getBodyParams().keySet();
                for (String key : keys) {
                    String value = request.getBodyParams().get(key);
                    multipartBuilder.addFormDataPart(key, value);
                }
            }
            body = multipartBuilder.build();
        } else if (request.getBodyParams() != null) {
            // Without a file map, the params are sent URL-encoded as a form body.
            FormBody.Builder formBuilder = new FormBody.Builder();
            Set<String> keys = request.getBodyParams().keySet();
            for (String key : keys) {
                String value = request.getBodyParams().get(key);
                formBuilder.add(key, value);
            }
            body = formBuilder.build();
        }
        //处理方法
        switch (request.getMethod()) {
            case Request.HTTP_METHOD_POST:
                // A POST needs files or body params, because OkHttp rejects a POST whose body is
                // null.
                builder.post(body);
                break;
            case Request.HTTP_METHOD_DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    // With no argument, OkHttp sends the DELETE with an empty body.
                    builder.delete();
                }
                break;
            // Any other method, GET included, keeps the builder's default GET, and the body built
            // above is dropped.
            default:
                break;
        }
        return builder.build();
    }
}
