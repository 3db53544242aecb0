package cn.aldevia.workgo.http.callback;

import com.google.gson.Gson;

import cn.aldevia.workgo.http.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Hands a successful result's data on as T, the type argument the anonymous subclass gives, e.g.
 * new AbsSingleTypeCallback<List<Park>>() {...}; null data gives null. Failures come to
 * onFail(String) with the message.
 * Declares no members that anonymous subclasses mean to reach on their enclosing presenter
 * (showLoading, getView, TAG ...): the helpers below are private.
 */
public abstract class AbsSingleTypeCallback<T> extends AbsAutoRequestCallback {

    private static final Gson GSON_PARSER = new Gson();

    public abstract void onSuccess(T data);

    public abstract void onFail(String msg);

    @Override
    protected void onSuccess(ApiResult result) {
        T data = GSON_PARSER.fromJson(result.getData(), dataType());
        onSuccess(data);
    }

    @Override
    protected void onFail(Exception ex, String excMsg) {
        onFail(excMsg);
    }

    /**
     * T as written in the subclass's "extends" clause, generic arguments included.
     */
    private Type dataType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
