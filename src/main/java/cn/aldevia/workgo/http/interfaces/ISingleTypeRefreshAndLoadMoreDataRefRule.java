/*
 * Paging rule: turns an ApiResult into target data and judges, from possibly null data, whether
 * paging has ended.
 */
package cn.aldevia.workgo.http.interfaces;

import android.support.annotation.Nullable;

import cn.aldevia.workgo.http.ApiResult;

/**
 * 这是为下拉刷新和上来加载数据而所用
 */

public interface ISingleTypeRefreshAndLoadMoreDataRefRule<T> {
    boolean isNoMoreData(@Nullable T data);

    T parseToTargetData(ApiResult originData);
}
