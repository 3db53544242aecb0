/*
 * Adapts IRefreshAndLoadMoreData to paged lists of one type. The rule given to setRule turns each
 * ApiResult into T, which is then passed to the refresh or load-more hook. The rule also decides
 * whether onNoMoreData fires. Without a rule, both success paths throw a RuntimeException.
 */
package cn.aldevia.workgo.http.callback;

import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.interfaces.IRefreshAndLoadMoreData;
import cn.aldevia.workgo.http.interfaces.ISingleTypeRefreshAndLoadMoreDataRefRule;

public abstract class SingleTypeRefreshAndLoadMoreCallback<T> implements IRefreshAndLoadMoreData<ApiResult> {

    private ISingleTypeRefreshAndLoadMoreDataRefRule<T> rule;

    @Override
    public void onRefreshSuccess(ApiResult data) {
        if (rule != null) {

            T targetData=null;

            try {
                LogUtil.e("select111",String.valueOf(data.getData()));
                // If parsing or onRefreshDataSuccess throws, onFail is called and targetData may
                // still be null.
                targetData = rule.parseToTargetData(data);

                onRefreshDataSuccess(targetData);
            } catch (Exception e) {
                LogUtil.e("SingleTypeRefreshAndLoadMoreCallback","e=="+e);
                onFail();
            }

            // This check runs even after a failure, so the rule must accept a null targetData.
            if (rule.isNoMoreData(targetData)) {
                onNoMoreData();
            }

        } else {

            throw new RuntimeException("You should provide a SingleTypeRefreshAndLoadMoreDataRefRule");
        }
    }

    @Override
    public void onLoadMoreSuccess(ApiResult data) {
        if (rule != null) {

            T targetData=null;

            try {

                targetData = rule.parseToTargetData(data);

                onLoadMoreDataSuccess(targetData);
            } catch (Exception e) {
                LogUtil.e("SingleTypeRefreshAndLoadMoreCallback","e=="+e);
                onFail();
            }

            if (rule.isNoMoreData(targetData)) {

                onNoMoreData();
            }

        } else {

            throw new RuntimeException("You should provide a SingleTypeRefreshAndLoadMoreDataRefRule");
        }

    }

    /**
     * Empty by default. It is also called here when parsing or a data hook throws.
     */
    @Override
    public void onFail() {

    }

    public void setRule(ISingleTypeRefreshAndLoadMoreDataRefRule<T> rule) {
        this.rule = rule;
    }

    protected abstract void onRefreshDataSuccess(T result);

    protected abstract void onLoadMoreDataSuccess(T result);

    protected abstract void onNoMoreData();
}
