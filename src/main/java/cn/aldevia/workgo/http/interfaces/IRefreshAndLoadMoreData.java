package cn.aldevia.workgo.http.interfaces;

/**
 * Results of a paged request: page 1 comes to onRefreshSuccess, later pages to onLoadMoreSuccess.
 */
public interface IRefreshAndLoadMoreData<T> {

    void onRefreshSuccess(T data);

    void onLoadMoreSuccess(T data);

    void onFail();
}
