package cn.aldevia.workgo.http;

import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.callback.AbsAutoRequestCallback;
import cn.aldevia.workgo.http.interfaces.IRefreshAndLoadMoreData;

/**
 * Pages through one endpoint. currentPage is the last page that loaded and tempPage is the page in
 * flight. isRequest keeps only one refresh or loadMore outstanding at a time.
 */
public class PagingRequest extends Request {

    private static final String TAG = "PagingRequest";
    private final Object lock = new Object();
    private IRefreshAndLoadMoreData<ApiResult> listener;
    private boolean isRequest = false;
    private int currentPage = 1;
    private Integer tempPage = 1;
    private int pageSize = 10;

    /**
     * 分页请求封装类, the pageSize parameter is put in with the default value, call setPageSize to change it
     *
     * @param url the request url
     * @return the paging request instance
     */
    public static PagingRequest build(String url) {
        PagingRequest pagingRequest = new PagingRequest();
        //default page size, you can change this value with the setPageSize method
        pagingRequest.setPageSize(10);
        pagingRequest.setUrl(url);
        return pagingRequest;
    }

    /**
     * set the data listener
     * the pageSize and pageFrom params are put in the url params if the request method is GET,
     * otherwise in the body params
     *
     * @param listener the data listener
     * @return instance
     */
    public PagingRequest setListener(IRefreshAndLoadMoreData<ApiResult> listener) {
        this.listener = listener;
        // refresh and loadMore send whichever callback is stored. A later setRequestCallback call
        // replaces this one, and the page bookkeeping stops.
        setRequestCallback();
        return this;
    }

    // save the common callback
    private PagingRequest setRequestCallback() {
        setRequestCallback(new AbsAutoRequestCallback() {
            @Override
            public void onSuccess(ApiResult result) {

                // The page is committed only on success. With currentPage 3, a failed loadMore
                // leaves it at 3, so the next loadMore asks for page 4 again.
                currentPage = tempPage;

                if (listener != null) {
                    // Only refresh sends page 1, since currentPage starts at 1 and loadMore always
                    // asks for currentPage + 1.
                    if (currentPage == 1) {
                        listener.onRefreshSuccess(result);
                    } else {
                        listener.onLoadMoreSuccess(result);
                    }
                }

                // Cleared after the listener returns, so a refresh or loadMore started from inside
                // the listener is dropped as busy.
                isRequest = false;
            }

            @Override
            protected void onFail(Exception ex, String msg) {

                // Cleared before the listener runs, so onFail can start a new request right away.
                isRequest = false;
                if (listener != null) listener.onFail();
            }
        });

        return this;
    }

    @Override
    public PagingRequest setUrl(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public PagingRequest setMethod(int method) {
        super.setMethod(method);
        return this;
    }

    @Override
    public PagingRequest setJsonType() {
        isJsonType = true;
        return this;
    }

    @Override
    public PagingRequest addHead(String key, String value) {
        super.addHead(key, value);
        return this;
    }

    @Override
    public PagingRequest setUserId() {
        super.setUserId();
        return this;
    }

    @Override
    public PagingRequest addUrlParams(String key, String value) {
        super.addUrlParams(key, value);
        return this;
    }

    @Override
    public PagingRequest addBodyParams(String key, String value) {
        super.addBodyParams(key, value);
        return this;
    }

    /**
     * set the page size, default is 10; it is put in the url params if the method is GET,
     * otherwise in the body params
     *
     * @param pageSize the size of one page display
     * @return instance
     */
    public PagingRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;

        // The map is chosen by the method at call time, so change the method first. Either map
        // also writes the key into the json params.
        if (getMethod() == Request.HTTP_METHOD_GET) {

            addUrlParams("pageSize", String.valueOf(pageSize));
        } else {

            addBodyParams("pageSize", String.valueOf(pageSize));
        }


        return this;
    }

    /**
     * get the page size
     *
     * @return page size
     */
    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * set page to the certain number which means skip to the certain page,
     * the pageFrom param is put in the url params if the method is GET, otherwise in the body params
     *
     * @param page the page you want request
     */
    public PagingRequest setPage(int page) {

        // Put replaces the earlier pageFrom, so only the latest page is sent.
        if (getMethod() == Request.HTTP_METHOD_GET) {
            //get方式
            addUrlParams("pageFrom", String.valueOf(page));
        } else {
            addBodyParams("pageFrom", String.valueOf(page));
        }

        return this;
    }

    /**
     * get the current page which just have been successfully requested
     *
     * @return the current page number already requested successfully
     */
    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * refresh the data
     * the actual result will be responded by the onRefreshSuccess method of IRefreshAndLoadMoreData interface
     * if an error occurs, the onFail method of IRefreshAndLoadMoreData will tell of this information
     * btw the request will be dropped if the request system is busy please invoke method isRequesting to check
     */
    public PagingRequest refresh() {

        // The check and the set of isRequest happen under one lock, so two callers can't both
        // start a request.
        synchronized (lock) {
            if (!isRequest) {
                //标记开始请求
                isRequest = true;

                tempPage = 1;
                setPage(tempPage);

                sendRequest(getRequestCallback());
            } else {
                LogUtil.d(TAG, "setData: The request is busy...");
            }

            return this;
        }

    }

    /**
     * load more data
     * if the data are load successfully, the onLoadMoreSuccess will be called
     * if an error occurs, the onFail method of IRefreshAndLoadMoreData will tell of this information
     * btw the request will be dropped if the request system is busy please invoke method isRequesting to check
     */
    public PagingRequest loadMore() {
        synchronized (lock) {
            if (!isRequest) {
                //标记开始请求
                isRequest = true;

                // For example, currentPage 2 sends pageFrom 3, and currentPage changes only when
                // that page succeeds.
                tempPage = currentPage + 1;
                setPage(tempPage);

                sendRequest(getRequestCallback() );
            } else {
                LogUtil.d(TAG, "load more: The request is busy...");
            }

            return this;
        }
    }

    public boolean isRequesting() {

        synchronized (lock) {
            return isRequest;
        }
    }
}
