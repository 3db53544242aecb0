package cn.aldevia.workgo.http;

import android.content.Context;
import android.text.TextUtils;

import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.SharedPreferencesUtil;
import cn.aldevia.workgo.http.callback.AbsRequestCallback;
import cn.aldevia.workgo.http.interfaces.ICancel;
import cn.aldevia.workgo.http.interfaces.NetClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：网络请求客户端封装
 */
public class Request {

    public static final int HTTP_METHOD_GET = 0;
    public static final int HTTP_METHOD_POST = 1;
    public static final int HTTP_METHOD_DELETE = 2;

    private static final String TAG = "Request";

    protected boolean isJsonType = false;

    private  boolean isAuthorization=true;
    private ICancel cancel;
    private String url;
    private String sourceUrl;
    /**
     * New requests default to POST, and build also sets it explicitly.
     */
    private int method = HTTP_METHOD_POST;
    private Head headers = new Head();
    private HashMap<String, String> urlParams = new HashMap<>();

    private HashMap<String, String> bodyParams = new HashMap<>();

    private HashMap<String, File> fileHashMap;

    private AbsRequestCallback requestCallback;

    private  Map<String,Object> jsonParams=new HashMap<>();

    protected Request() {
    }

    /**
     * 构建Request实例
     *
     * @param url 请求地址
     */
    public static Request build(String url) {

        Request request = new Request();
        request.setAuthorization(true);
        request.setMethod(HTTP_METHOD_POST);
        return request.setUrl(url);
    }

    /**
     * The path is appended with no separator, so relative paths need a leading slash.
     */
    public  String constructApi( String url) {
        return ApiHost.base("https://api.example")+url;
    }

    /**
     * 构建完整url
     *
     * @param url url
     * @return item url
     */
    public Request setUrl(String url) {

        //包含了完整的网络协议头
        if (url.contains("://")) {
            this.url = url;
        } else {
            this.url = constructApi(url);
        }

        // sourceUrl keeps the url without appended params. parseParamWithUrl rebuilds from it on
        // every send, so path segments are not added twice.
        this.sourceUrl = this.url;
        // Every setUrl call turns the JSON flag on, which also adds the Content-Type header in
        // createMAuth. A null url throws NullPointerException at the contains check above.
        this.setJsonType();
        return this;
    }

    /**
     * 获取生成完整url
     *
     * @return item url
     */
    public String getUrl() {

        return this.url;
    }

    /**
     * SET HTTP METHOD DEFAULT IS POST
     *
     * @param method HTTP METHOD
     * @return instance
     */
    public Request setMethod(int method) {
        this.method = method;
        return this;
    }

    public int getMethod() {
        return method;
    }

    /**
     * 是否授权
     *
     * @param isAuthorization whether the request is authorized
     * @return instance
     */
    public Request setAuthorization(boolean isAuthorization) {
        this.isAuthorization = isAuthorization;
        return this;
    }


    /**
     * 是否为Json请求类型
     *
     * @return instance
     */
    public Request setJsonType() {
        this.isJsonType = true;
        return this;
    }


    /**
     * add a head
     *
     * @return instance
     */
    public Request addHead(String key, String value) {
        // Null values are dropped with a log line rather than stored.
        if (value == null) {
            LogUtil.d(TAG, "addUrlParams: illegal null url head:" + key);

        } else {
            headers.addHead(key, value);
        }
        return this;
    }

    /**
     * add url param
     *
     * @param key   the key of url param
     * @param value the value of url param
     * @return instance
     */
    public Request addUrlParams(String key, String value) {
        // Url and body params share jsonParams, so if the same key is set in both, only the last
        // value is kept there.
        if (value == null) {
            LogUtil.d(TAG, "addUrlParams: illegal null url param:" + key);

        } else {
            urlParams.put(key, value);

            jsonParams.put(key,value);
        }
        return this;
    }

    /**
     * remove url param
     *
     * @param name name
     * @return instance
     */
    public  Request removeUrlParams(String name){
        // Also removes the key from jsonParams, even if it was set as a body param.
        urlParams.remove(name);

        jsonParams.remove(name);
        return this;
    }

    /**
     * add body param
     *
     * @param key   the key of body param
     * @param value the value of body param
     * @return instance
     */
    public Request addBodyParams(String key, String value) {

        if (value == null) {
            LogUtil.d(TAG, "illegal null body param:" + key);
        } else {
            bodyParams.put(key, value);

            jsonParams.put(key,value);
        }
        return this;
    }

    /**
     * remove body param
     *
     * @param name name
     * @return instance
     */
    public Request removeBodyParams(String name){

        bodyParams.remove(name);
        jsonParams.remove(name);
        return this;
    }

    /**
     * add common request Callback
     *
     * @return instance
     */
    public Request setRequestCallback(AbsRequestCallback callback) {

        this.requestCallback = callback;
        return this;
    }

    /**
     * get the common request Callback
     *
     * @return callback
     */
    public AbsRequestCallback getRequestCallback() {
        return this.requestCallback;
    }

    /**
     * set the callback and send request
     */
    public Request sendRequest(AbsRequestCallback requestCallback) {

        // Replaces the stored callback, which cancel() and preSend also use.
        this.requestCallback = requestCallback;
        return sendRequest();
    }

    /**
     * get url params
     *
     * @return UrlParams
     */
    public HashMap<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * get body params
     *
     * @return body params
     */
    public HashMap<String, String> getBodyParams() {
        return bodyParams;
    }

    /**
     * get file params
     *
     * @return file params
     */
    public HashMap<String, File> getFileParams() {
        return fileHashMap;
    }

    /**
     * get  Post Params Of Json
     *
     * @return json params
     */
    public Map<String, Object> getJsonParams() {
        return jsonParams;
    }

    /**
     * get head map
     *
     * @return head map
     */
    public Head getHead() {
        return headers;
    }


    public Request sendRequest() {

        LogUtil.d(TAG, "sendRequest: call api:" + getUrl());

        Exception ex = preSend();

        if (ex != null) {
            if (requestCallback != null) {
                requestCallback.tryFail(ex, ex.getMessage());
            }
        } else {
            LogUtil.e(TAG, "call api:" + getUrl());
            // The returned handle is kept so cancel() can stop the task.
            this.cancel = NetClient.getInstance().sendRequest(this);
        }


        return this;
    }

    //检查参数是否正确，合并参数
    private Exception preSend() {
        Exception ex = null;

        if (TextUtils.isEmpty(this.url)) {
            ex = new Exception("url cannot be null");
            requestCallback.tryFail(ex, ex.getMessage());
        } else {
            parseParamWithUrl();
            // Url params are folded into the path for every method, but the token headers are
            // added only for GET and POST.
            switch (method) {
                case HTTP_METHOD_GET:
                case HTTP_METHOD_POST:
                    createMAuth();
                    break;
            }
        }

        return ex;
    }


    public Request setUserId() {

        switch (method) {
            case HTTP_METHOD_GET:
                break;
            case HTTP_METHOD_POST:
                break;
        }

        return this;
    }


    /**
     * cancel the request task
     *
     * @return instance
     */
    public Request cancel(Context context){
        if (this.cancel != null) {
            this.cancel.cancel();
        }
        // The callback is cleared after onCancel, so it must be set again before this request is
        // sent again.
        if (this.requestCallback != null) {
            this.requestCallback.tryCancel();
            this.requestCallback = null;
        }
        return this;
    }



    private void createMAuth(){
        // Replace rather than add, so resending the same request doesn't duplicate headers. The
        // token is read at send time.
        headers.replaceOrAddHead("x-fr-token", SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));
        headers.replaceOrAddHead("x-terminal-type", "android");

        if(isJsonType) headers.replaceOrAddHead("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
    }

    /**
     * 合并拼接参数
     *
     */
    public String parseParamWithUrl() {
        // Only the values are appended, as path segments, and the keys are dropped. With sourceUrl
        // ".../list" and params pageFrom=2, pageSize=10, the result is ".../list/2/10" or
        // ".../list/10/2", since HashMap iteration order is not defined.
        StringBuilder urlBuilder = new StringBuilder(this.sourceUrl);
        String value;

        for (String key : urlParams.keySet()) {
            value = urlParams.get(key);
            urlBuilder.append("/" + value);
        }

        this.url = urlBuilder.toString();

        return this.url;
    }

}
