/*
 * Refresh and load-more data callback that also reports when no data remains.
 */
package cn.aldevia.workgo.http.interfaces;

/**
 * 下拉刷新和上拉加载请求时使用的独立接口
 */

public interface IRefreshAndLoadMoreApi<T> extends IRefreshAndLoadMoreData<T> {
    void onNoMoreData();
}
